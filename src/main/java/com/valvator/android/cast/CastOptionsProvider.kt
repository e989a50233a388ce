package com.valvator.android.cast

import android.content.Context
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

/**
 * Builds the Cast settings; the notification and the expanded controller both open
 * SafariExpandedControlsActivity.
 */
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions =
            NotificationOptions.Builder()
                .setTargetActivityClassName(SafariExpandedControlsActivity::class.java.name)
                .build()

        val mediaOptions =
            CastMediaOptions.Builder()
                .setImagePicker(CastImagePicker())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(SafariExpandedControlsActivity::class.java.name)
                .build()

        // The receiver stops when the session ends, and reconnection after a lost connection is
        // turned on.
        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .setStopReceiverApplicationWhenEndingSession(true)
            .setEnableReconnectionService(true)
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null

    private class CastImagePicker : ImagePicker() {

        /**
         * Without images there is none to pick. With images [a, b], the media route dialog's
         * background gets a and every other type gets b.
         */
        override fun onPickImage(mediaMetadata: MediaMetadata?, type: Int): WebImage? {
            val images = mediaMetadata!!.getImages()
            // a single image serves every type; otherwise the media route dialog's background takes the first image, any other type the second
            return if (images.isEmpty()) null else if (images.size == 1) images[0] else if (type == IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND) images[0] else images[1]
        }
    }
}
