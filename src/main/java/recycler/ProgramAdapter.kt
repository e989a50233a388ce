package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * One row of layoutRes per item; each row's holder is handed to the observers of observeClicks()
 * as the row is bound, for them to fill it and set its listeners.
 */
class ProgramAdapter<T, H : ProgramHolder<T>>(
    private val items: List<T>,
    private val layoutRes: Int
) : RecyclerView.Adapter<H>() {

    private val bindings = PublishSubject.create<H>()

    fun bindTo(recyclerView: RecyclerView, layoutManager: RecyclerView.LayoutManager): ProgramAdapter<T, H> {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = this
        return this
    }

    fun observeClicks(): Observable<H> = bindings

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H =
        ProgramHolder<T>(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) as H

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.item = items[position]
        bindings.onNext(holder)
    }

    override fun getItemCount() = items.size
}
