/*
 * Shows a feedback-writing screen by loading a shared toolbar-and-holder layout and placing a new
 * WriteFeedbackFragment in its holder.
 */
package com.valvator.android.ui.more

import android.os.Bundle

import com.valvator.android.R

import util.ActivityUtils

import base.BaseActivity

import q8.WriteFeedbackFragment

class WriteFeedbackActivity : BaseActivity() {

    private lateinit var feedbackFragment: WriteFeedbackFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set the layout before adding the fragment, because R.id.layout_fragment_holder comes
        // from this layout.
        setContentView(R.layout.activity_common_toolbar_fragment_holder)

        feedbackFragment = WriteFeedbackFragment.newInstance()
        ActivityUtils.addFragment(
            this,
            "WriteFeedbackFragment",
            feedbackFragment,
            R.id.layout_fragment_holder
        );
    }


    override fun onBackPressed() {
        // Asks the activity to finish before the default back handling runs.
        this.finish()
        super.onBackPressed();
    }

}
