/*
 * Plays YouTube videos for the past episodes held in ProgramRepository.pages, with a list of those
 * episodes below the player. The episode comes from the launching intent's position at first, and
 * later from tapping a row. selectedPosition is the shared index into pages. The player's onReady
 * callback and the row click handler both read it to pick the video, so a tap made before the
 * player is ready is still played once onReady runs. onCreate wires the player, then the list,
 * then the cast notice, and the screen is kept on from onResume until onStop.
 */
package com.valvator.android.ui.oldepisode

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.cast.framework.CastState
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.valvator.android.R
import com.valvator.android.api.data.response.Data
import base.BaseActivity
import extras.ExtraKey
import recycler.ProgramAdapter
import recycler.ProgramHolder
import dates.DateFormatter
import com.bumptech.glide.Glide
import databinding.YoutubePlayerBinding
import episodes.ProgramRepository
import cast.CastSupport
import java.util.regex.Matcher
import java.util.regex.Pattern

class YoutubePlayerActivity : BaseActivity() {

    private var adapter: ProgramAdapter<Data, ProgramHolder<Data>>? = null
    /**
     * Index into ProgramRepository.pages of the current episode; starts from the ITEM_POSITION
     * extra, defaulting to 0.
     */
    private var selectedPosition: Int = 0
    /**
     * Null until onReady fires, so loads requested earlier are skipped by the safe call.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * True only between the fullscreen enter and exit callbacks; the back handler reads it.
     */
    private var fullscreen = false
    private lateinit var binding: YoutubePlayerBinding
    /**
     * Captured once when the activity is built, so every row's age is measured against the same
     * moment, however late it is bound.
     */
    private val startTime: Long = System.currentTimeMillis()
    private var episodeName = ""

    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            // In fullscreen, back only pauses the video; it neither leaves fullscreen nor closes
            // the screen.
            override fun handleOnBackPressed() {
                if (fullscreen) {
                    youTubePlayer?.pause()
                } else {
                    finish()
                }
            }
        }

    /**
     * Requires the EPISODE_NAME extra, since the non-null assertion throws when it is absent.
     */
    private fun setupPlayer() {
        onBackPressedDispatcher.addCallback(backPressedCallback)
        episodeName = intent?.getStringExtra(ExtraKey.EPISODE_NAME.toString())!!
        binding.tvEpisodeName.text = episodeName
        selectedPosition = intent?.getIntExtra(ExtraKey.ITEM_POSITION.toString(),0)!!
        val fullScreenContainer: FrameLayout =
            findViewById(R.id.full_screen_view_container)
        // Lets the player view follow the activity lifecycle without manual pause or release
        // calls.
        lifecycle.addObserver(binding.youtubePlayerView)
        val options = IFramePlayerOptions.Builder()
            .controls(1)
            .rel(1)
            .build()
        // Must be false for the explicit initialize call below, which passes custom options, to be
        // accepted by the player view.
        binding.youtubePlayerView.enableAutomaticInitialization = false
        // Swaps the inline player for the library's fullscreen view in a separate container and
        // forces landscape; exit reverses both and forces portrait.
        binding.youtubePlayerView.addFullscreenListener(object : FullscreenListener {
            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                this@YoutubePlayerActivity.fullscreen = true
                this@YoutubePlayerActivity.binding.youtubePlayerView.visibility = View.GONE
                fullScreenContainer.visibility = View.VISIBLE
                fullScreenContainer.addView(fullscreenView)
                this@YoutubePlayerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onExitFullscreen() {
                this@YoutubePlayerActivity.fullscreen = false
                this@YoutubePlayerActivity.binding.youtubePlayerView.visibility = View.VISIBLE
                fullScreenContainer.visibility = View.GONE
                fullScreenContainer.removeAllViews()
                this@YoutubePlayerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
        binding.youtubePlayerView
            .initialize(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    this@YoutubePlayerActivity.youTubePlayer = youTubePlayer
                    // Elvis binds tighter than the comparison, so a null id counts as length 0 and
                    // nothing is loaded.
                    if (
                        this@YoutubePlayerActivity.extractVideoId(ProgramRepository.pages[selectedPosition].external_url)
                            ?.length ?: 0 > 0
                    ) {
                        val videoId =
                            this@YoutubePlayerActivity.extractVideoId(ProgramRepository.pages[selectedPosition].external_url)
                        videoId?.let { youTubePlayer.loadVideo(it, 0f) }
                    }
                }
            }, options)
    }

    // Adapter
    @SuppressLint("CheckResult")
    private fun setupRecycler() {
        // Built on the same pages list, so adapter positions line up with selectedPosition.
        adapter =
            ProgramAdapter(ProgramRepository.pages, R.layout.layout_old_episode_program_item)

        // Each holder emitted by observeClicks is handed to bindProgramItem; the subscription is
        // not kept, hence the lint suppression.
        adapter!!.bindTo(
            binding.rvYoutubeOldEpisodePrograms,
            LinearLayoutManager(this)
        )
            .observeClicks().subscribe {
                bindProgramItem(it)
            }
    }

    private fun bindProgramItem(it: ProgramHolder<Data>) {
        // Requires a non-null episode_date.
        val pageDate =
            DateFormatter.parse(it.item?.episode_date!!)
        val postDate = pageDate.timeInMillis
        // onProgramClick reads this tag as the index into pages.
        it.itemView.tag = it.bindingAdapterPosition
        it.itemView.findViewById<TextView>(R.id.program_name)?.text =
            it.item?.episode_name.toString()
        // Older than five weeks: full date; older than a week: relative in weeks; else relative in days
        if (startTime - postDate > DateUtils.WEEK_IN_MILLIS) {
            if (startTime - postDate > DateUtils.WEEK_IN_MILLIS * 5) {
                it.itemView.findViewById<TextView>(R.id.program_time)?.text =
                    DateFormatter.format(it.item?.episode_date!!)
            } else {
                it.itemView.findViewById<TextView>(R.id.program_time)?.text =
                    DateUtils.getRelativeTimeSpanString(
                        postDate, startTime,
                        DateUtils.WEEK_IN_MILLIS
                    )
            }
        } else {
            it.itemView.findViewById<TextView>(R.id.program_time)?.text =
                DateUtils.getRelativeTimeSpanString(
                    postDate, startTime,
                    DateUtils.DAY_IN_MILLIS
                )
        }
        // Items without a URL take their thumbnail from episode_files[2], which needs at
        // least three entries.
        if (it.item?.external_url == null) {
            Glide.with(this)
                .load(it.item?.episode_files!![2].image)
                .into(
                    it.itemView.findViewById<ImageView>(
                        R.id.program_thumbnail
                    )
                )
        } else {
            Glide.with(this)
                .load(it.item?.episode_img)
                .into(
                    it.itemView.findViewById<ImageView>(
                        R.id.program_thumbnail
                    )
                )
        }

        // Inside this lambda "it" is the clicked view, which carries the tag set above.
        it.itemView.findViewById<RelativeLayout>(R.id.old_episode_item)
            ?.setOnClickListener {
                onProgramClick(it)
            }

    }

    private fun onProgramClick(view: View) {
        // A tap on the episode already selected does nothing, so playback is not restarted.
        if (selectedPosition != view.tag as Int) {
            if (ProgramRepository.pages.count() > 0) {
                selectedPosition = view.tag as Int
                // Requires the tapped page to have an episode_name.
                episodeName = ProgramRepository.pages[selectedPosition].episode_name!!
                binding.tvEpisodeName.text = episodeName
                if (extractVideoId(ProgramRepository.pages[selectedPosition].external_url)?.length ?: 0 > 0) {
                    val videoId =
                        extractVideoId(ProgramRepository.pages[selectedPosition].external_url)
                    // Restarts from 0 seconds; if the player is not ready, only the selection and
                    // title change.
                    videoId?.let { youTubePlayer?.loadVideo(it, 0f) }
                }
            }
        }
    }

    /**
     * Runs once, from onCreate.
     */
    private fun checkCastSupport() {
        // Any cast state other than NO_DEVICES_AVAILABLE shows the "casting not supported" notice
        if (CastSupport.from(this).castState() != CastState.NO_DEVICES_AVAILABLE) {
            Snackbar.make(
                findViewById(android.R.id.content),
                R.string.casting_not_supported,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    // Returns the video id of a YouTube URL, whatever parameters follow it, or null when the URL is
    // null or does not match
    fun extractVideoId(ytUrl: String?): String? {
        val pattern =
            "https?://(?:m.)?(?:www\\.)?youtu(?:\\.be/|(?:be-nocookie|be)\\.com/(?:watch|[\\w]+\\?(?:feature=[\\w]+.[\\w]+&)?v=|v/|e/|embed/|user/(?:[\\w#]+/)+))([^&#?\\n]+)"
        // The pattern is compiled again on every call.
        val compiledPattern: Pattern = Pattern.compile(
            pattern,
            Pattern.CASE_INSENSITIVE
        )
        val matcher: Matcher? = ytUrl?.let { compiledPattern.matcher(it) }
        // lookingAt anchors the match at the start of the URL but not at its end; group 1 is the
        // id, up to the first "&", "#", "?" or newline.
        return if (matcher != null && matcher.lookingAt()) {
            matcher.group(1)
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupPlayer and setupRecycler, which both use it.
        binding = YoutubePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupPlayer()
        setupRecycler()
        checkCastSupport()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume and cleared in onStop rather than onPause, so the screen stays on
        // while the activity is paused but still visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
