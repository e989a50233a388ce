/*
 * Builds the path episodes/<programId>.json from its arguments, loads it with loadList and shows
 * one row per episode with its name, formatted date and thumbnail. A tap stores the whole list in
 * ProgramRepository.pages and starts a player activity with the row's position in ITEM_POSITION.
 * The chosen activity reads the episode back from the repository by that position. Create the
 * fragment through newInstance so the arguments exist.
 */
package com.valvator.android.ui.oldepisode

import android.content.Intent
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
import com.valvator.android.R
import com.valvator.android.api.data.response.Data
import com.valvator.android.api.data.response.OldEpisodePrograms
import com.valvator.android.ui.loadList
import dates.DateFormatter
import episodes.ProgramRepository
import extras.ExtraKey
import recycler.ProgramAdapter
import recycler.ProgramHolder

/**
 * Lists one programme's old episodes; a tap plays the episode, on YouTube when it has an
 * external_url, else from its files.
 */
class OldEpisodeProgramsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was built without newInstance; for id 42 the
        // path is episodes/42.json.
        val path = "episodes/" + requireArguments().getString(PROGRAM_ID) + ".json"
        loadList(view, path, { Gson().fromJson(it.toString(), OldEpisodePrograms::class.java).data }) {
            showEpisodes(view, it)
        }
    }

    private fun showEpisodes(view: View, episodes: List<Data>) {
        ProgramAdapter<Data, ProgramHolder<Data>>(episodes, R.layout.layout_old_episode_program_item)
            .bindTo(view.findViewById(R.id.list), LinearLayoutManager(view.context))
            .observeClicks().subscribe { holder ->
                val episode = holder.item!!
                holder.itemView.findViewById<TextView>(R.id.program_name).text = episode.episode_name
                holder.itemView.findViewById<TextView>(R.id.program_time).text =
                    DateFormatter.format(episode.episode_date!!)
                Glide.with(this).load(episode.episode_img)
                    .into(holder.itemView.findViewById<ImageView>(R.id.program_thumbnail))
                // bindingAdapterPosition is read when the click happens, so it gives the row's
                // current position rather than the one at bind time.
                holder.itemView.setOnClickListener { openEpisode(episodes, holder.bindingAdapterPosition) }
            }
    }

    private fun openEpisode(episodes: List<Data>, position: Int) {
        // The list has to be in the repository before the activity starts, because the players
        // look the episode up there by position.
        ProgramRepository.pages = episodes
        val episode = episodes[position]
        // Gson leaves external_url null for an episode that has only files.
        val externalUrl: String? = episode.external_url
        val intent = if (externalUrl != null) {
            Intent(activity, YoutubePlayerActivity::class.java)
                .putExtra(ExtraKey.EPISODE_NAME.toString(), episode.episode_name)
        } else {
            Intent(activity, OldEpisodeProgramPlayerActivity::class.java)
        }
        // Both branches carry the position; only the YouTube branch also carries the episode name.
        startActivity(intent.putExtra(ExtraKey.ITEM_POSITION.toString(), position))
    }

    companion object {
        private const val PROGRAM_ID = "programId"
        private const val PROGRAM_NAME = "programName"

        fun newInstance(programId: String, programName: String) = OldEpisodeProgramsFragment().apply {
            arguments = Bundle().apply {
                putString(PROGRAM_ID, programId)
                putString(PROGRAM_NAME, programName)
            }
        }
    }
}
