/*
 * Each time the fragment starts, it builds a fresh VideoView inside the empty FrameLayout that
 * serves as its view, and each time it stops, it tears that view down. initializePlayer adds the
 * view, sets a fixed stream URI and starts playback. releasePlayer stops playback, removes the
 * view and clears the field, and onStop checks that field.
 */
package com.valvator.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Plays the live stream in a player that is created on start and released on stop.
 */
public class VideoPlayerFragment extends Fragment {

    public VideoView player;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both methods are public, so this check lets onStop skip release when the field is
        // already null.
        if (player != null)
            releasePlayer();
    }

    public void initializePlayer() {
        player = new VideoView(getActivity());
        ((ViewGroup) getView()).addView(player);
        player.setVideoURI(Uri.parse("http://ott.example/live/playlist.m3u8"));
        player.start();
    }

    public void releasePlayer() {
        player.stopPlayback();
        ((ViewGroup) getView()).removeView(player);
        // Clearing the field makes a later onStop skip releasing a player that no longer exists.
        player = null;
    }
}
