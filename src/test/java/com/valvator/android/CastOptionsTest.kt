/*
 * Checks the Cast options the app gives the framework, reached the same way the framework reaches
 * them, and checks the expanded controls screen's route button. castOptions also asserts that the
 * provider adds no extra session providers before it returns its CastOptions.
 */
package com.valvator.android

import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.common.images.WebImage
import com.valvator.android.cast.SafariExpandedControlsActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CastOptionsTest {

    // As the Cast framework gets them: from the provider the manifest names, built by reflection.
    private fun castOptions() = RuntimeEnvironment.getApplication().let { app ->
        val name = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!
        val provider = Class.forName(name).getDeclaredConstructor().newInstance() as OptionsProvider
        assertTrue(provider.getAdditionalSessionProviders(app).isNullOrEmpty())
        provider.getCastOptions(app)
    }

    @Test fun optionsNameTheReceiverAndTheExpandedControls() {
        val options = castOptions()
        // The receiver id must match this fixed value exactly, and reconnection and stopping the
        // receiver at session end must both be on.
        assertEquals("CC1AD845", options.receiverApplicationId)
        assertTrue(options.stopReceiverApplicationWhenEndingSession)
        assertTrue(options.enableReconnectionService)
        val expanded = SafariExpandedControlsActivity::class.java.name
        // Both the expanded controller and the media notification open
        // SafariExpandedControlsActivity.
        assertEquals(expanded, options.castMediaOptions!!.expandedControllerActivityClassName)
        assertEquals(expanded, options.castMediaOptions!!.notificationOptions!!.targetActivityClassName)
    }

    @Test fun imagePickerTakesTheFirstImageForType0AndTheSecondOtherwiseAndNoneWithoutImages() {
        val picker = castOptions().castMediaOptions!!.imagePicker!!
        // Two distinct images let assertSame tell which one the picker returned.
        val (a, b) = listOf("a", "b").map { WebImage(Uri.parse("http://img.example/$it.png")) }
        val one = MediaMetadata().apply { addImage(a) }
        val two = MediaMetadata().apply { addImage(a); addImage(b) }
        // With a single image, every type from 0 to 4 yields that image.
        for (type in 0..4) assertSame(a, picker.onPickImage(one, type))
        assertSame(a, picker.onPickImage(two, 0))
        // With two images, type 0 gets the first and types 1 to 4 get the second; with no images
        // the picker returns null.
        for (type in 1..4) assertSame(b, picker.onPickImage(two, type))
        for (type in 0..1) assertNull(picker.onPickImage(MediaMetadata(), type))
    }

    @Test fun expandedControlsMenuBindsTheRouteButton() {
        // get() without setup leaves the activity uncreated, so onCreateOptionsMenu is called by
        // hand on a fresh MenuBuilder.
        val activity = Robolectric.buildActivity(SafariExpandedControlsActivity::class.java).get()
        val menu = MenuBuilder(activity)
        assertTrue(activity.onCreateOptionsMenu(menu))
        // The route item must carry a MediaRouteActionProvider, which is what shows the cast
        // button.
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item)) is MediaRouteActionProvider)
    }
}
