/*
 * Fetches feedback.json with loadList, maps the whole response onto Feedback with Gson and shows
 * its data list, one row per comment. The row subscriber writes each comment's name, date and text
 * into the three TextViews of layout_feedback_item, and rows have no click action. When the
 * request fails, the list is empty and a toast appears.
 */
package com.valvator.android.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valvator.android.R
import com.valvator.android.api.data.response.Feedback
import com.valvator.android.api.data.response.FeedbackDetails
import com.valvator.android.ui.loadList
import recycler.ProgramAdapter
import recycler.ProgramHolder

/**
 * Lists the viewers' feedback comments.
 */
class FeedbackListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Here the whole JSON object goes to Gson, and the Feedback class picks out data, rather
        // than the data array being cut out first.
        loadList(view, "feedback.json", { Gson().fromJson(it.toString(), Feedback::class.java).data }) {
            showComments(view, it)
        }
    }

    private fun showComments(view: View, comments: List<FeedbackDetails>) {
        ProgramAdapter<FeedbackDetails, ProgramHolder<FeedbackDetails>>(comments, R.layout.layout_feedback_item)
            .bindTo(view.findViewById(R.id.list), LinearLayoutManager(view.context))
            .observeClicks().subscribe { holder ->
                val comment = holder.item!!
                holder.itemView.findViewById<TextView>(R.id.feedback_name).text = comment.comment_name
                // The date is shown as the server sent it, without DateFormatter.
                holder.itemView.findViewById<TextView>(R.id.feedback_date).text = comment.comment_date
                holder.itemView.findViewById<TextView>(R.id.feedback_comment).text = comment.comment_details
            }
    }

    companion object {
        fun newInstance() = FeedbackListFragment()
    }
}
