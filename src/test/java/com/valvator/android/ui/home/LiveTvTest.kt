/*
 * Tests the Live TV fragment inside HomeActivity: the stream starts with a buffering dialog that
 * stays until the player is prepared, and the video is sized for each orientation.
 * Home.showbuffering is static and is cleared by a prepared player, so setUp sets it back to true
 * before each test.
 */
package com.valvator.android.ui.home

import android.app.ProgressDialog
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import com.valvator.android.AppRun
import com.valvator.android.Home
import com.valvator.android.R
import com.valvator.android.fragments.LiveTvFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class LiveTvTest {

    @Before
    fun setUp() {
        AppRun.startHost()
        Home.showbuffering = true
    }

    private fun start() = Robolectric.buildActivity(HomeActivity::class.java).setup()

    private fun liveTv(activity: HomeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container) as LiveTvFragment

    @Test
    fun playsTheStreamAndBuffersUntilPrepared() {
        val liveTv = liveTv(start().get())
        val video = shadowOf(liveTv.videoplayer)
        assertEquals("http://ott.example/live/playlist.m3u8", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        // progressBar is read from the LiveTvFragment class, so it is shared state rather than
        // belonging to one fragment instance.
        assertEquals(View.VISIBLE, LiveTvFragment.progressBar.visibility)

        val stream = DataSource.toDataSource("stream")
        // ShadowMediaPlayer needs media info registered for a data source before prepare() accepts
        // it. The prepared player is then handed to the listener directly, as if the stream had
        // loaded.
        ShadowMediaPlayer.addMediaInfo(stream, ShadowMediaPlayer.MediaInfo())
        video.onPreparedListener.onPrepared(MediaPlayer().apply { setDataSource("stream"); prepare() })
        assertFalse(dialog.isShowing)
        assertFalse(Home.showbuffering)
        assertEquals(View.GONE, LiveTvFragment.progressBar.visibility)
    }

    @Test
    fun videoTakesHalfTheScreenInPortraitAndAllOfItInLandscape() {
        val controller = start()
        val activity = controller.get()
        val liveTv = liveTv(activity)
        val display = activity.windowManager.defaultDisplay
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(display.width, liveTv.videoplayer.measuredWidth)
        // In portrait the video spans the display width and half its height; for example, a 480 px
        // tall display gives a 240 px tall video.
        assertEquals(display.height / 2, liveTv.videoplayer.measuredHeight)
        assertEquals(View.INVISIBLE, liveTv.revealonlandscape.visibility)

        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        // Layout is requested again and the looper idled, so the video is measured under the
        // landscape configuration.
        liveTv.videoplayer.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(display.width, liveTv.videoplayer.measuredWidth)
        // In landscape the video fills the whole display and revealonlandscape becomes visible.
        assertEquals(display.height, liveTv.videoplayer.measuredHeight)
        assertEquals(View.VISIBLE, liveTv.revealonlandscape.visibility)
    }
}
