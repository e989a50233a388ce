/*
 * Drives the drawer-based Home screen and its HomePlayer variant under Robolectric, checking how
 * live video reacts to screen, network and call broadcasts, the power key, low memory and moving
 * between sections. Each test builds the activity, then alternates broadcasts or drawer taps with
 * assertions. Both send and choose wait on AppRun.idleUntil, so receivers and fragment
 * transactions have run before any check. Home.showbuffering is static and is set back to true
 * before each test.
 */
package com.valvator.android

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.valvator.android.fragments.*
import com.valvator.android.ui.more.FeedbackListFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView.START
import org.robolectric.shadows.ShadowVideoView.STOP

@RunWith(RobolectricTestRunner::class)
class HomeDrawerTest {
    @get:Rule val host = AppHost()
    /**
     * Each pair is an action that should pause the live video and the action that should resume
     * it; the tests always send the off action first.
     */
    private val offOn = listOf(Intent.ACTION_SCREEN_OFF to Intent.ACTION_SCREEN_ON,
        "INTERNET_LOST" to "INTERNET_GOT", "CALL_RECIEVE" to "CALL_END")

    @Before fun setUp() { Home.showbuffering = true }

    /**
     * Returns only after AppRun.idleUntil, so the broadcast has reached the activity's receivers
     * before the caller checks the player.
     */
    private fun FragmentActivity.send(action: String) = sendBroadcast(Intent(action)).also { AppRun.idleUntil { true } }

    /**
     * A selected drawer tab has the #febf10 background, a selected icon and a black label; an
     * unselected one has #3f3d4a, an unselected icon and a white label.
     */
    private fun FragmentActivity.assertTab(id: Int, on: Boolean) {
        val tab = findViewById<LinearLayout>(id)
        assertEquals(Color.parseColor(if (on) "#febf10" else "#3f3d4a"), (tab.background as ColorDrawable).color)
        assertEquals(on, tab.getChildAt(0).isSelected)
        assertEquals(if (on) Color.BLACK else Color.WHITE, (tab.getChildAt(1) as TextView).currentTextColor)
    }

    /**
     * Acts like a user picking a drawer item, opening and closing the drawer without animation. It
     * then checks the title, the colours of the new and previous tabs, and the fragment in
     * topcontents.
     */
    private fun FragmentActivity.choose(id: Int, title: String, fragment: Class<*>, previous: Int) {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        findViewById<LinearLayout>(id).performClick()
        drawer.closeDrawer(GravityCompat.START, false)
        AppRun.idleUntil { true }
        assertEquals(title, findViewById<TextView>(R.id.titletext).text.toString())
        assertTab(id, true)
        assertTab(previous, false)
        assertTrue(fragment.isInstance(supportFragmentManager.findFragmentById(R.id.topcontents)))
    }

    @Test fun homeOpensOnLiveTvFollowsBroadcastsAndShowsSections() {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        val live = home.supportFragmentManager.findFragmentById(R.id.videotopcontents) as LiveTvFragment
        assertTrue(home.findViewById<View>(R.id.titleimage).isShown)
        home.assertTab(R.id.livetv, true)
        val video = shadowOf(live.videoplayer)
        assertEquals(START, video.currentVideoState)
        for ((off, on) in offOn) {
            // The action string is the assertion message, so a failure names the broadcast that
            // left the player in the wrong state.
            home.send(off); assertEquals(off, STOP, video.currentVideoState)
            home.send(on); assertEquals(on, START, video.currentVideoState)
        }
        val power = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)
        // Two power key presses: the first should stop the video and the second start it again.
        for (state in listOf(STOP, START)) { home.onKeyDown(power.keyCode, power); assertEquals(state, video.currentVideoState) }

        home.choose(R.id.schedule, "Program Schedule", ScheduleFragment::class.java, R.id.livetv)
        // Leaving Live TV for the schedule stops the video. The loop below shows that resume
        // broadcasts do not restart it while another section is shown.
        assertEquals(STOP, video.currentVideoState)
        for ((_, on) in offOn) { home.send(on); assertEquals(on, STOP, video.currentVideoState) }
        AppRun.idleUntil { home.findViewById<ListView>(R.id.shedulelist).adapter.count > 0 }
        home.choose(R.id.aboutus, "About Us", AboutUsFragment::class.java, R.id.schedule)
        home.choose(R.id.feedback, "Feedback", FeedbackListFragment::class.java, R.id.aboutus)
        home.choose(R.id.contactus, "Contact Us", ContactUsFragment::class.java, R.id.feedback)
        home.choose(R.id.livetv, "Contact Us", ContactUsFragment::class.java, R.id.contactus) // the title is hidden
        assertEquals(START, video.currentVideoState)
        home.onLowMemory()
        assertEquals(STOP, video.currentVideoState)
        home.choose(R.id.schedule, "Program Schedule", ScheduleFragment::class.java, R.id.livetv)
    }

    @Test fun homePlayerReleasesAndRecreatesItsPlayer() {
        val home = Robolectric.buildActivity(HomePlayer::class.java).setup().get()
        val live = home.supportFragmentManager.findFragmentById(R.id.videotopcontents) as VideoPlayerFragment
        assertEquals(START, shadowOf(live.player).currentVideoState)
        for ((off, on) in offOn) {
            home.send(off); assertNull(off, live.player)
            home.send(on); assertEquals(on, START, shadowOf(live.player).currentVideoState)
        }
        val player = live.player
        home.onLowMemory()
        home.send(Intent.ACTION_SCREEN_ON)
        // The reference saved before onLowMemory is compared with the one present after screen-on.
        // The old one reads STOP and the current one START, so the fragment built a new player
        // rather than restarting the old one.
        assertEquals(listOf(STOP, START), listOf(player, live.player).map { shadowOf(it).currentVideoState })
        home.choose(R.id.feedback, "Feedback", FeedbackListFragment::class.java, R.id.livetv)
        assertNull(live.player)
        for ((_, on) in offOn) { home.send(on); assertNull(on, live.player) }
    }
}
