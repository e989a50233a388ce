package cast

import android.content.Context
import com.google.android.gms.cast.framework.CastContext

/**
 * The app's door to the Cast framework.
 */
class CastSupport private constructor(private val context: Context) {

    /**
     * CastContext's cast state, or null where the framework can't be had on this device (no
     * Google Play services).
     */
    fun castState(): Int? =
        try {
            CastContext.getSharedInstance(context).castState
        } catch (e: RuntimeException) {
            null
        }

    companion object {
        fun from(context: Context) = CastSupport(context)
    }
}
