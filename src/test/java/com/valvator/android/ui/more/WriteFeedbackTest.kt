/*
 * Submits the feedback form through WriteFeedbackActivity and checks both outcomes. A sent comment
 * closes the form and appears in the More tab's Feedback list; a failed send keeps the form open
 * with its text. send fills name, email and comment, then taps send before returning the activity.
 */
package com.valvator.android.ui.more

import android.view.View
import android.widget.EditText
import com.valvator.android.*
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WriteFeedbackTest {

    @get:Rule
    val host = AppHost()

    private fun send() = Robolectric.buildActivity(WriteFeedbackActivity::class.java).setup().get().apply {
        mapOf(R.id.feedback_name to "Sam", R.id.feedback_email to "sam@example.com", R.id.feedback_comment to "More concerts")
            .forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
        findViewById<View>(R.id.feedback_send).performClick()
    }

    @Test
    fun sentCommentShowsInTheList() {
        val activity = send()
        assertTrue(AppRun.idleUntil { activity.isFinishing })
        val home = openTab(R.id.navigation_more)
        home.tapMore(R.string.feedback)
        // The list then holds four entries and the sent one is last. It sits at position 3, so the
        // list is scrolled there before its laid-out rows are read.
        AppRun.idleUntil { home.topList().adapter?.itemCount == 4 }
        home.topList().scrollToPosition(3)
        AppRun.idleUntil { home.feedbackRows().last()[0] == "Sam" }
        assertEquals("More concerts", home.feedbackRows().last()[2])
    }

    @Test
    fun unsentFeedbackKeepsTheForm() {
        AppRun.startStandIn().stop()
        val activity = send()
        AppRun.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.feedback_not_sent), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals("More concerts", activity.findViewById<EditText>(R.id.feedback_comment).text.toString())
    }
}
