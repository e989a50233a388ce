/*
 * Exercises HomeActivity's bottom navigation: the Live TV start, app foreground tracking, tab
 * switching and its event log, orientation handling, back navigation and key handling. setUp
 * starts the host before each test. start keeps the ActivityController so tests can recreate the
 * activity, change its configuration or pause and resume it. Tracked events are read from
 * ShadowLog under the tag EventTracker.
 */
package com.valvator.android.ui.home

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvator.android.AppRun
import com.valvator.android.R
import com.valvator.android.app.AppController
import com.valvator.android.fragments.AboutUsFragment
import com.valvator.android.fragments.LiveTvFragment
import com.valvator.android.fragments.ScheduleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() = AppRun.startHost()

    private fun start() = Robolectric.buildActivity(HomeActivity::class.java).setup()

    private fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    private fun HomeActivity.navigation() = findViewById<BottomNavigationView>(R.id.navigation)

    @Test
    fun appStartsOnLiveTvAndTracksForeground() {
        val controller = start()
        val app = RuntimeEnvironment.getApplication() as AppController
        assertNotNull(app.androidInjector)
        assertTrue(app.isForegrounded())
        assertTrue(controller.get().shown() is LiveTvFragment)
        // After recreation exactly one LiveTvFragment exists, so the restored fragment is not
        // joined by a second one.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is LiveTvFragment })

        controller.pause().stop()
        // The main looper is advanced one second of its clock before the foreground check, letting
        // delayed tasks queued during pause and stop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(app.isForegrounded())
    }

    @Test
    fun eachTabShowsItsFragmentAndEveryTapIsTracked() {
        val activity = start().get()
        // mapOf keeps insertion order, so tabs are visited as schedule, old episodes, more, then
        // live tv, matching the expected log.
        val tabs = mapOf(
            R.id.navigation_schedule to ScheduleFragment::class.java,
            R.id.navigation_old_episodes to OldEpisodesFragment::class.java,
            R.id.navigation_more to MoreFragment::class.java,
            R.id.navigation_live_tv to LiveTvFragment::class.java
        )
        for ((tab, fragmentClass) in tabs) {
            activity.navigation().selectedItemId = tab
            AppRun.idleUntil { fragmentClass.isInstance(activity.shown()) }
            // the schedule's answer must land before its fragment goes
            if (tab == R.id.navigation_schedule) AppRun.idleUntil { !ShadowDialog.getLatestDialog().isShowing }
            val shown = activity.shown()
            assertTrue(fragmentClass.isInstance(shown))
            // Selecting the current tab again must keep the same fragment instance while still
            // logging a second event, so each tab appears twice in the log.
            activity.navigation().selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(shown, activity.shown())
        }
        // Skipping the first entry leaves out the event logged when the activity first resumed on
        // Live TV, as the pause and resume check below shows.
        val logged = ShadowLog.getLogsForTag("EventTracker").map { it.msg }
        assertEquals(
            listOf("SCHEDULE", "SCHEDULE", "OLD_EPISODE", "OLD_EPISODE", "MORE", "MORE", "LIVE_TV", "LIVE_TV")
                .map { "HOME_SCREEN {SELECTED_TAB=$it}" },
            logged.drop(1)
        )
    }

    @Test
    fun orientationBackAndKeys() {
        val controller = start()
        val activity = controller.get()
        // The bars are looked up once and checked after each configuration change. The test
        // therefore expects these same views to be hidden in landscape and shown again in
        // portrait.
        val bars = listOf<View>(
            activity.findViewById<AppBarLayout>(R.id.app_bar), activity.navigation(),
            activity.findViewById(R.id.bottom_divider)
        )
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        bars.forEach { assertEquals(View.GONE, it.visibility) }
        // In landscape, back asks for portrait orientation instead of finishing.
        activity.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertFalse(activity.isFinishing)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        bars.forEach { assertEquals(View.VISIBLE, it.visibility) }

        val liveTv = activity.shown() as LiveTvFragment
        // A volume key press while Live TV is shown brings up its media controller.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertTrue(liveTv.mediaController.isShowing)

        ShadowLog.clear()
        controller.pause().resume()
        // Resuming logs one event for the tab already selected.
        assertEquals(listOf("HOME_SCREEN {SELECTED_TAB=LIVE_TV}"), ShadowLog.getLogsForTag("EventTracker").map { it.msg })

        activity.openAbout()
        assertTrue(activity.shown() is AboutUsFragment)
        activity.onBackPressed()
        AppRun.idleUntil { activity.shown() is LiveTvFragment }
        assertTrue(activity.shown() is LiveTvFragment)
        assertFalse(activity.isFinishing)
        // Once About Us has been popped and Live TV is back, a further back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
