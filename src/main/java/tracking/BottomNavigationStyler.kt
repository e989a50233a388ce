/*
 * Holds one styling step for a BottomNavigationView, applied by passing the view to apply.
 */
package tracking

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationStyler {

    // Every item always shows its label.
    fun apply(view: BottomNavigationView) {
        view.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }
}
