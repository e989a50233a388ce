/*
 * Fetches episodes.json through loadList, turns its data array into Episode objects with Gson and
 * shows one row per entry. Each bound row gets the programme name, an episode-count line and a
 * thumbnail loaded by Glide. A tap asks the host activity, as HomeNavigator, to open that
 * programme's episode list by id and name. A failed fetch leaves the list empty.
 */
package com.valvator.android.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvator.android.R
import com.valvator.android.api.data.common.Episode
import com.valvator.android.ui.loadList
import navigation.HomeNavigator
import recycler.ProgramAdapter
import recycler.ProgramHolder

/**
 * Lists the programmes that have old episodes; a tap opens the programme's episodes.
 */
class OldEpisodesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The TypeToken keeps the List<Episode> element type, which Gson needs to build Episode
        // objects rather than maps.
        val type = object : TypeToken<List<Episode>>() {}.type
        // Only the response's data array goes to Gson; a response without a data key makes
        // getJSONArray throw inside the success handler.
        loadList<Episode>(view, "episodes.json", { Gson().fromJson(it.getJSONArray("data").toString(), type) }) {
            showPrograms(view, it)
        }
    }

    private fun showPrograms(view: View, programs: List<Episode>) {
        ProgramAdapter<Episode, ProgramHolder<Episode>>(programs, R.layout.layout_old_episode_program_item)
            .bindTo(view.findViewById(R.id.list), LinearLayoutManager(view.context))
            .observeClicks().subscribe { holder ->
                val program = holder.item!!
                holder.itemView.findViewById<TextView>(R.id.program_name).text = program.program_name
                holder.itemView.findViewById<TextView>(R.id.program_time).text =
                    getString(R.string.episodes_count, program.episode_count)
                // Glide.with(this) ties the image load to this fragment's lifecycle.
                Glide.with(this).load(program.program_img)
                    .into(holder.itemView.findViewById<ImageView>(R.id.program_thumbnail))
                holder.itemView.setOnClickListener {
                    (activity as HomeNavigator).openOldEpisodePrograms(program.program_id, program.program_name)
                }
            }
    }

    companion object {
        fun newInstance() = OldEpisodesFragment()
    }
}
