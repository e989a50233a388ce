package com.valvator.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvator.android.ui.home.HomeActivity
import org.robolectric.Robolectric

/** The launcher with one bottom tab selected, as a user taps it. */
fun openTab(tab: Int): HomeActivity {
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
    AppRun.idleUntil { true }
    return activity
}

fun ViewGroup.rows(): List<View> = (0 until childCount).map(::getChildAt)

fun HomeActivity.top() = supportFragmentManager.findFragmentById(R.id.container)!!

/** The list of the More tab or of Feedback, whichever is on top. */
fun HomeActivity.topList() = top().requireView() as RecyclerView

fun HomeActivity.tapMore(item: Int) {
    topList().rows().first { (it as TextView).text == getString(item) }.performClick()
    AppRun.idleUntil { true }
}

/** Name, date and comment of each row the Feedback screen shows. */
fun HomeActivity.feedbackRows() = topList().rows().map { row ->
    listOf(R.id.feedback_name, R.id.feedback_date, R.id.feedback_comment).map { row.findViewById<TextView>(it).text.toString() }
}
