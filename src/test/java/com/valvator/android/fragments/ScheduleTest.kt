/*
 * Tests the schedule tab reached through HomeActivity: the default Sunday listing, switching to
 * Wednesday, an empty Saturday and a failed request. openSunday waits until the list shows a
 * programme name, so each test starts from a loaded Sunday listing. Later steps wait on
 * AppRun.idleUntil for the list, dialog or toast to change before asserting.
 */
package com.valvator.android.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.android.volley.toolbox.NetworkImageView
import com.valvator.android.*
import com.valvator.android.ui.home.HomeActivity
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {

    @get:Rule
    val host = AppHost()

    private fun rows(activity: HomeActivity) = activity.findViewById<ListView>(R.id.shedulelist).rows()

    private fun names(activity: HomeActivity) = rows(activity).map { it.findViewById<TextView>(R.id.pgmname).text.toString() }

    /**
     * A day counts as selected when its marker view, such as sunclicked, is visible.
     */
    private fun marked(activity: HomeActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun openSunday() = openTab(R.id.navigation_schedule).also { a -> AppRun.idleUntil { names(a).any() } }

    @Test
    fun sundayThenWednesday() {
        val activity = openSunday()
        assertTrue(marked(activity, R.id.sunclicked))
        assertEquals(listOf("Sunday Worship", "Family Matinee", "Weekly Review"), names(activity))
        val rows = rows(activity)
        assertEquals("07:00 AM", rows[0].findViewById<TextView>(R.id.datetext).text.toString())
        // NetworkImageView keeps the URL it was given in its private field mUrl. Reading it by
        // reflection shows which image the first row requests.
        val url = NetworkImageView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }
        assertEquals(host.standIn.baseUrl() + "images/worship.png", url.get(rows[0].findViewById(R.id.pgmthump)))
        // Row backgrounds alternate, starting with #f7f7f7 on the first row and #f0f1f3 on the
        // second.
        assertEquals(listOf("#f7f7f7", "#f0f1f3", "#f7f7f7").map(Color::parseColor), rows.map { (it.background as ColorDrawable).color })

        activity.findViewById<View>(R.id.wed).performClick()
        AppRun.idleUntil { names(activity).firstOrNull() == "Morning Bulletin" }
        assertEquals(listOf(true, false), listOf(R.id.wedclicked, R.id.sunclicked).map { marked(activity, it) })
        assertEquals(listOf("Morning Bulletin", "Farm and Field", "Evening News", "Music Hour"), names(activity))

        activity.findViewById<View>(R.id.sat).performClick() // a day with no programmes
        // The loading dialog closing marks the empty answer as handled. After that the list is
        // empty and the day strip is enabled.
        AppRun.idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(names(activity).isEmpty() && activity.findViewById<View>(R.id.sheduledays).isEnabled)
    }

    @Test
    fun unreachableServerClearsTheList() {
        val activity = openSunday()
        // Stopping the server before the tap makes the Wednesday request fail, which the toast and
        // the cleared list confirm.
        AppRun.startStandIn().stop()
        activity.findViewById<View>(R.id.wed).performClick()
        AppRun.idleUntil { ShadowToast.getTextOfLatestToast() != null && names(activity).isEmpty() }
        assertEquals("Unable to Connect!!", ShadowToast.getTextOfLatestToast())
        assertTrue(names(activity).isEmpty())
    }
}
