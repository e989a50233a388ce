/*
 * Plays a live video stream in a CustomVideoView with a MediaController and sizes the player to
 * the current orientation, reporting each orientation to the host activity through
 * liveStreamListener. onCreateView calls playBack, which wires the listeners, sizes the view,
 * shows a buffering dialog while Home.showbuffering is set, and starts playback. onPrepared or
 * onError then dismisses that dialog and clears the flag. One background scheduler, shared by
 * every instance, runs a delayed check seven seconds after each view creation. onAttach rejects a
 * host that does not implement liveStreamListener.
 */
package com.valvator.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.valvator.android.CustomVideoView;
import com.valvator.android.Home;
import com.valvator.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LiveTvFragment extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnErrorListener {

    public CustomVideoView videoplayer;
    View rootView;
    public MediaController mediaController;
    public ProgressDialog pDialog;
    public ImageButton revealonlandscape;
    /**
     * Set in onAttach; orientation changes, view teardown and taps on the reveal button are all
     * forwarded here.
     */
    private liveStreamListener mListener;
    /**
     * Static, so it holds the progress bar of the most recently created view, shared across
     * instances.
     */
    public static ProgressBar progressBar;

    private final static ScheduledExecutorService worker =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * Static handle to the pending buffer check, so a new view creation can cancel the check left
     * by an earlier one.
     */
    public static ScheduledFuture scheduledFuture;

    public static LiveTvFragment newInstance() {
        return new LiveTvFragment();
    }

    // Brings up the player's controls.
    public void onVolumeKeyPressed() {
        mediaController.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.streamlayout, container, false);
         progressBar = rootView.findViewById(R.id.progressbar);
         videoplayer = rootView.findViewById(R.id.video);



        // playBack dereferences videoplayer throughout, so it runs only when the layout contains
        // the video view.
        if(videoplayer!=null){

            playBack();

        }

        // Cancelling first leaves at most one pending check; cancel(true) also interrupts the
        // check if it is already running.
        if(null!=scheduledFuture) {
            scheduledFuture.cancel(true);
        }
        // Seven seconds after the view is created, hidebuffertask closes the buffering dialog if
        // the video is playing and onPrepared has not already closed it.
        scheduledFuture=worker.schedule(hidebuffertask,7,TimeUnit.SECONDS);

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time, so a host of the wrong type is rejected before any
        // callback uses mListener, and the rethrown message names the activity.
        try {
            mListener = (liveStreamListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement liveStreamListener");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sizes come from the default display after the change. Landscape fills the screen, while
        // portrait takes the full width and half the height, e.g. 1080x1920 gives 1080x960.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            revealonlandscape.setVisibility(View.VISIBLE);
            videoplayer.setdimension(width, height);
            // The surface holder is fixed to the same size as the view, so the drawing buffer
            // matches the new layout.
            videoplayer.getHolder().setFixedSize(width, height);

            mListener.doOnLandscape(videoplayer);
        } else {

            revealonlandscape.setVisibility(View.INVISIBLE);
            videoplayer.setdimension(width, height / 2);
            videoplayer.getHolder().setFixedSize(width, height / 2);

            mListener.doOnPotrait(videoplayer);
        }
    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Needs rootView and mListener to be set, so it must run after onAttach and after inflation,
     * as onCreateView arranges.
     */
    void playBack(){
        // The controller survives view recreation within the same fragment and is only re-anchored
        // to the new video view.
        if (mediaController == null) {

            mediaController = new MediaController(getActivity());
        }
        mediaController.setAnchorView(videoplayer);
        mediaController.setMediaPlayer(videoplayer);
        Uri myVideoUri = Uri.parse("http://ott.example/live/playlist.m3u8");

        videoplayer.setMediaController(mediaController);
        videoplayer.setVideoURI(myVideoUri);
        videoplayer.setOnPreparedListener(this);
        videoplayer.setOnErrorListener(this);
        videoplayer.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        revealonlandscape = rootView.findViewById(R.id.landsacperevealmenubutton);
        revealonlandscape.setOnClickListener(this);

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Sizing at first display repeats the rule in onConfigurationChanged, since no
        // configuration change has been delivered when the view is first built.
        boolean isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            revealonlandscape.setVisibility(View.VISIBLE);
            videoplayer.setdimension(width, height);
            videoplayer.getHolder().setFixedSize(width, height);
            mListener.doOnLandscape(videoplayer);
        } else {
            revealonlandscape.setVisibility(View.INVISIBLE);
            videoplayer.setdimension(width, height/2);
            videoplayer.getHolder().setFixedSize(width, height/2);
            mListener.doOnPotrait(videoplayer);
        }

        // A new non-cancellable dialog is built on every call but shown only while the shared
        // Home.showbuffering flag is true.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Buffering...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        if(Home.showbuffering)
            pDialog.show();

        // start is requested before preparation completes; onPrepared starts the player again only
        // if it is not yet playing.
        videoplayer.start();
        videoplayer.requestFocus();

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Hides the spinner that playBack made visible.
        progressBar.setVisibility(View.GONE);
        mediaController.requestFocus();
        if(!mp.isPlaying())
            mp.start();
        pDialog.dismiss();
        // Clearing the shared flag means later playBack calls start without the buffering dialog.
        Home.showbuffering = false;


    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Stops the stream and reports portrait to the host whatever the current orientation, so
        // the host is left in its portrait arrangement.
        videoplayer.stopPlayback();
        mListener.doOnPotrait(videoplayer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onClick(View v) {

        // The reveal button is the only view registered with this listener, and playBack and
        // onConfigurationChanged make it visible only in landscape.
        mListener.revealSideMenu();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        pDialog.dismiss();
        Home.showbuffering = false;
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        return true;
    }


    // Dismisses the buffering dialog once playback is running.
    Runnable hidebuffertask= new Runnable() {
        @Override
        public void run() {

            // Either field can still be null when the check fires, for example if the layout had
            // no video view and playBack never ran.
            if(videoplayer == null)
                return;
            if(pDialog==null)
                return;
            if(videoplayer.isPlaying() && pDialog.isShowing())
                pDialog.dismiss();
        }
    };

    /**
     * Implemented by the host activity. The two orientation callbacks receive the player, and
     * revealSideMenu is called from the button shown in landscape.
     */
    public interface liveStreamListener{
        public void doOnLandscape(CustomVideoView customVideoView);
        public void doOnPotrait(CustomVideoView customVideoView);
        public void revealSideMenu();

    }
}
