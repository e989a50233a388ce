package base

import androidx.appcompat.app.AppCompatActivity
import com.valvator.android.R

open class BaseActivity : AppCompatActivity() {

    /**
     * Makes the layout's toolbar the action bar.
     */
    fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
    }

    // The up arrow does what back does.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
