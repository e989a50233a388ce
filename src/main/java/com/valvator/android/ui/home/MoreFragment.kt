/*
 * Shows three fixed rows in the shared list layout: Media Academy, Feedback and About. Each row's
 * item is a string resource id. When the adapter binds a row, the subscriber puts that string into
 * the row's TextView. It also sets a click listener that casts the host activity to HomeNavigator
 * and calls the matching open method.
 */
package com.valvator.android.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvator.android.R
import navigation.HomeNavigator
import recycler.ProgramAdapter
import recycler.ProgramHolder

/**
 * Lists the screens that HomeNavigator opens.
 */
class MoreFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val items = listOf(R.string.media_academy, R.string.feedback, R.string.about_us)
        ProgramAdapter<Int, ProgramHolder<Int>>(items, R.layout.layout_more_item)
            .bindTo(view.findViewById(R.id.list), LinearLayoutManager(view.context))
            .observeClicks().subscribe { holder ->
                val title = holder.item!!
                (holder.itemView as TextView).setText(title)
                holder.itemView.setOnClickListener {
                    val navigator = activity as HomeNavigator
                    // Any id other than the first two goes to openAbout, so a new row needs its
                    // own branch here.
                    when (title) {
                        R.string.media_academy -> navigator.openMediaAcademy()
                        R.string.feedback -> navigator.openFeedbackList()
                        else -> navigator.openAbout()
                    }
                }
            }
    }

    companion object {
        fun newInstance() = MoreFragment()
    }
}
