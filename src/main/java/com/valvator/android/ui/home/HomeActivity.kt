/*
 * Main screen that hosts four bottom-navigation tabs in one container, plus detail screens that
 * HomeNavigator callers open on top. onCreate adds the tagged live TV fragment, then
 * setupBottomNavigation attaches NavigationItemListener, which tracks each tab tap and swaps the
 * container's fragment when its type differs. Orientation drives visibility: landscape hides the
 * navigation bar, divider and app bar, and Back in landscape returns to portrait. Volume keys go
 * to the live TV fragment while it is shown.
 */
package com.valvator.android.ui.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvator.android.CustomVideoView
import com.valvator.android.R
import com.valvator.android.fragments.AboutUsFragment
import com.valvator.android.fragments.LiveTvFragment
import com.valvator.android.fragments.ScheduleFragment
import com.valvator.android.ui.more.FeedbackListFragment
import com.valvator.android.ui.more.MediaAcademyFragment
import com.valvator.android.ui.oldepisode.OldEpisodeProgramsFragment
import databinding.ActivityHomeBinding
import navigation.HomeNavigator
import tracking.BottomNavigationStyler
import tracking.EventTracker
import tracking.TrackingEvent
import util.ActivityUtils

class HomeActivity : BaseActivity(), HomeNavigator, LiveTvFragment.liveStreamListener {

    /**
     * Set in onCreate. Every helper below reads it, so none of them may run before that.
     */
    private lateinit var binding: ActivityHomeBinding
    private val eventTracker = EventTracker()
    private val navigationListener: NavigationItemListener = NavigationItemListener()

    /**
     * Each branch first tracks a HOME_SCREEN event with the tab name, even when that tab is
     * already showing. It then replaces the container only if the container holds a different
     * fragment type. It returns true only after a replacement; reselecting the shown tab, e.g.
     * Live TV while LiveTvFragment is in the container, falls through to false.
     */
    private inner class NavigationItemListener : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.getItemId()) {
                R.id.navigation_live_tv -> {
                    eventTracker
                        .track(
                            TrackingEvent(
                                "HOME_SCREEN",
                                mapOf("SELECTED_TAB" to "LIVE_TV")
                            )
                        )

                    // Only the type is checked, so a live TV fragment already in place is kept
                    // with its state instead of being rebuilt.
                    if ((supportFragmentManager.findFragmentById(R.id.container) is LiveTvFragment).not()) {
                        ActivityUtils.replaceFragment(
                            this@HomeActivity,
                            LiveTvFragment.newInstance(),
                            R.id.container
                        )
                        return true
                    }
                }
                R.id.navigation_more -> {
                    eventTracker
                        .track(
                            TrackingEvent(
                                "HOME_SCREEN",
                                mapOf("SELECTED_TAB" to "MORE")
                            )
                        )

                    if ((supportFragmentManager.findFragmentById(R.id.container) is MoreFragment).not()) {
                        ActivityUtils.replaceFragment(
                            this@HomeActivity,
                            MoreFragment.newInstance(),
                            R.id.container
                        )
                        return true
                    }
                }
                R.id.navigation_old_episodes -> {
                    eventTracker
                        .track(
                            TrackingEvent(
                                "HOME_SCREEN",
                                mapOf("SELECTED_TAB" to "OLD_EPISODE")
                            )
                        )

                    if ((supportFragmentManager.findFragmentById(R.id.container) is OldEpisodesFragment).not()) {
                        ActivityUtils.replaceFragment(
                            this@HomeActivity,
                            OldEpisodesFragment.newInstance(),
                            R.id.container
                        )
                        return true
                    }
                }
                R.id.navigation_schedule -> {
                    eventTracker
                        .track(
                            TrackingEvent(
                                "HOME_SCREEN",
                                mapOf("SELECTED_TAB" to "SCHEDULE")
                            )
                        )

                    if ((supportFragmentManager.findFragmentById(R.id.container) is ScheduleFragment).not()) {
                        ActivityUtils.replaceFragment(
                            this@HomeActivity,
                            ScheduleFragment.newInstance(),
                            R.id.container
                        )
                        return true
                    }
                }
            }
            // Also reached for menu ids that no branch matches.
            return false
        }
    }

    /**
     * The listener must be set before selectedItemId, so that setting the id goes through it and
     * logs the Live TV event. The layout is then matched to the current orientation.
     */
    private fun setupBottomNavigation() {
        binding.navigation.setOnNavigationItemSelectedListener(navigationListener)
        binding.navigation.selectedItemId = R.id.navigation_live_tv
        BottomNavigationStyler().apply(binding.navigation)
        updateLayoutForOrientation()
    }

    /**
     * Reads the current configuration, so it serves both the first setup and later rotations.
     */
    private fun updateLayoutForOrientation() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.navigation.visibility = View.GONE
            binding.bottomDivider.visibility = View.GONE
        } else {
            binding.navigation.visibility = View.VISIBLE
            binding.bottomDivider.visibility = View.VISIBLE
        }
    }

    /**
     * In landscape, the first Back only requests portrait and consumes the press, so the screen is
     * not left.
     */
    override fun onBackPressed() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        // For any of the four tab fragments finish() is called. The back stack check below still
        // runs in every case, popping one entry when more than one exists and otherwise finishing.
        val mFragment = supportFragmentManager.findFragmentById(R.id.container)

        if ((mFragment is LiveTvFragment)) {
            finish()
        } else if (mFragment is MoreFragment) {
            finish()
        } else if (mFragment is OldEpisodesFragment) {
            finish()
        } else if (mFragment is ScheduleFragment) {
            finish()
        }
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Runs only when the activity handles the configuration change itself instead of being
     * recreated. The app bar is toggled here, while the bottom bar and divider follow
     * updateLayoutForOrientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.appBar.visibility = View.GONE
        } else {
            binding.appBar.visibility = View.VISIBLE
        }
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The tag "LiveTvFragment" must match the lookup in onResume, which throws through !! if
        // nothing carries it. A state restored after recreation already holds it.
        if (savedInstanceState == null) ActivityUtils.addFragment(
            this,
            "LiveTvFragment",
            LiveTvFragment.newInstance(),
            R.id.container
        )
        // Comes after the initial fragment add, so selecting Live TV finds LiveTvFragment already
        // in place and does not replace it.
        setupBottomNavigation()
    }

    /**
     * Volume keys are forwarded to the live fragment, but the super result is still returned, so
     * the keys are not consumed here and keep their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (supportFragmentManager.findFragmentById(R.id.container) is LiveTvFragment) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                val mFragment = supportFragmentManager.findFragmentById(R.id.container)
                (mFragment as LiveTvFragment).onVolumeKeyPressed()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Relies on the fragment tagged in onCreate. When it is visible, the live TV tab is
        // selected again.
        val mFragment = supportFragmentManager.findFragmentByTag("LiveTvFragment")
        if (mFragment!!.isVisible) {
            binding.navigation.selectedItemId = R.id.navigation_live_tv
        }
    }

    /**
     * Unlike tab switches, these openers never check what is shown, so each call adds a new
     * instance under its fixed per-screen tag.
     */
    override fun openOldEpisodePrograms(programId: String, programName: String) =
        ActivityUtils.addFragment(
            this,
            "OldEpisodeProgramsFragment",
            OldEpisodeProgramsFragment.newInstance(programId, programName),
            R.id.container
        )

    override fun openMediaAcademy() =
        ActivityUtils.addFragment(
            this,
            "MediaAcademyFragment",
            MediaAcademyFragment.newInstance(),
            R.id.container
        )

    override fun openFeedbackList() {
        ActivityUtils.addFragment(
            this,
            "FeedbackListFragment",
            FeedbackListFragment.newInstance(),
            R.id.container
        )
    }

    override fun openAbout() =
        ActivityUtils.addFragment(
            this,
            "AboutFragment",
            AboutUsFragment.newInstance(),
            R.id.container
        )

    override fun doOnLandscape(customVideoView: CustomVideoView) {}

    override fun doOnPotrait(customVideoView: CustomVideoView) {}

    override fun revealSideMenu() {}
}
