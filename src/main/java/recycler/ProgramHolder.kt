/*
 * View holder that keeps the item last bound to its row in item.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProgramHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var item: T? = null
}
