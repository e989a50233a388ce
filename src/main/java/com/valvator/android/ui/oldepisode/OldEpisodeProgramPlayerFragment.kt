/*
 * Its view is a bare VideoView. Once the view is created, it reads ITEM_POSITION from the host
 * activity's intent and picks that episode from ProgramRepository.pages. It then sets the action
 * bar title to the episode name, attaches a MediaController and starts playing the episode's first
 * file. It relies on ProgramRepository.pages being filled before the activity starts.
 */
package com.valvator.android.ui.oldepisode

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import episodes.ProgramRepository
import extras.ExtraKey

/**
 * Plays the chosen episode's first file, with the episode name as the title.
 */
class OldEpisodeProgramPlayerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VideoView(activity)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the extra the position is 0, the first episode.
        val position = requireActivity().intent.getIntExtra(ExtraKey.ITEM_POSITION.toString(), 0)
        val episode = ProgramRepository.pages[position]
        (activity as AppCompatActivity).supportActionBar?.title = episode.episode_name
        val videoView = view as VideoView
        val mediaController = MediaController(activity)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.setVideoURI(Uri.parse(episode.episode_files[0].src))
        videoView.start()
    }

    companion object {
        fun newInstance() = OldEpisodeProgramPlayerFragment()
    }
}
