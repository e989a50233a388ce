/*
 * Holder that puts a fresh OldEpisodeProgramPlayerFragment into the common toolbar layout and
 * shows the toolbar with an up arrow.
 */
package com.valvator.android.ui.oldepisode

import android.os.Bundle
import base.BaseActivity
import com.valvator.android.R
import util.ActivityUtils

class OldEpisodeProgramPlayerActivity : BaseActivity() {

    private var playerFragment: OldEpisodeProgramPlayerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_toolbar_fragment_holder)
        playerFragment = OldEpisodeProgramPlayerFragment.newInstance()
        ActivityUtils.addFragment(
            this,
            "OldEpisodeProgramPlayerFragment",
            playerFragment!!,
            R.id.layout_fragment_holder
        )
        setupToolbar()
        ActivityUtils.setHomeAsUpEnabled(this, true)
    }
    /**
     * Marks the activity as finishing before the default back handling runs, so Back always leaves
     * this screen.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
