/*
 * Tests the More tab of HomeActivity and the screens it opens: About Us with back navigation, the
 * Feedback list both when the server answers and when it cannot be reached, and Media Academy.
 * Each test opens the tab with openTab and picks an entry by its label through tapMore.
 */
package com.valvator.android.ui.more

import android.webkit.WebView
import android.widget.TextView
import com.valvator.android.*
import com.valvator.android.fragments.AboutUsFragment
import com.valvator.android.ui.home.HomeActivity
import com.valvator.android.ui.home.MoreFragment
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreTest {

    @get:Rule
    val host = AppHost()

    /**
     * Reads the HTML last loaded into the aboutustext WebView by loadDataWithBaseURL. Both About
     * Us and Media Academy are checked through this view id.
     */
    private fun page(activity: HomeActivity) = shadowOf(activity.findViewById<WebView>(R.id.aboutustext)).lastLoadDataWithBaseURL.data

    @Test
    fun aboutUsAndBack() {
        val activity = openTab(R.id.navigation_more)
        assertEquals(listOf("Media Academy", "Feedback", "About Us"), activity.topList().rows().map { (it as TextView).text.toString() })
        activity.tapMore(R.string.about_us)
        assertTrue(activity.top() is AboutUsFragment)
        assertTrue(page(activity).contains(activity.getString(R.string.aboutus)))
        activity.onBackPressed()
        AppRun.idleUntil { true }
        assertTrue(activity.top() is MoreFragment && !activity.isFinishing)
    }

    @Test
    fun feedbackList() {
        val activity = openTab(R.id.navigation_more)
        activity.tapMore(R.string.feedback)
        // Waits for three laid-out rows, then checks the first row's name, date and comment, and
        // the order of the names.
        AppRun.idleUntil { activity.feedbackRows().size == 3 }
        val rows = activity.feedbackRows()
        assertEquals(listOf("Amina R.", "2025-06-03 18:22:10", "Please add subtitles to the cooking show."), rows[0])
        assertEquals(listOf("Amina R.", "Tom K.", "Leila"), rows.map { it[0] })
    }

    @Test
    fun feedbackListUnreachable() {
        // The server is stopped before the tab opens, so the Feedback request fails. A toast
        // appears and the list's adapter stays empty.
        AppRun.startStandIn().stop()
        val activity = openTab(R.id.navigation_more)
        activity.tapMore(R.string.feedback)
        AppRun.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.unable_to_connect), ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.topList().adapter!!.itemCount)
    }

    @Test
    fun mediaAcademy() {
        val activity = openTab(R.id.navigation_more)
        activity.tapMore(R.string.media_academy)
        assertTrue(activity.top() is MediaAcademyFragment)
        assertTrue(page(activity).contains(activity.getString(R.string.media_academy_text)))
    }
}
