package util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object ActivityUtils {

    /**
     * Adds the fragment under its tag on the back stack, and runs the add at once, so that the
     * container holds it before anything else looks.
     */
    fun addFragment(activity: FragmentActivity, tag: String, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
        activity.supportFragmentManager.executePendingTransactions()
    }

    fun replaceFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
    }

    fun setHomeAsUpEnabled(activity: AppCompatActivity, enabled: Boolean) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }
}
