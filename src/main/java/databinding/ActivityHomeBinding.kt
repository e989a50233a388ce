/*
 * Inflates activity_home without a parent, finds the app bar, bottom navigation and divider by id,
 * and hands them out as fields. Because the constructor is private, inflate is the only way to get
 * one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvator.android.R

/**
 * Views of layout activity_home.
 */
class ActivityHomeBinding private constructor(
    val root: View,
    val appBar: AppBarLayout,
    val navigation: BottomNavigationView,
    val bottomDivider: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding {
            val root = inflater.inflate(R.layout.activity_home, null, false)
            return ActivityHomeBinding(
                root,
                root.findViewById(R.id.app_bar),
                root.findViewById(R.id.navigation),
                root.findViewById(R.id.bottom_divider)
            )
        }
    }
}
