package app.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a section's header row. A tap on the row asks the adapter to toggle the section;
 * the adapter answers whether the section is now expanded, and the holder shows it through
 * [expand] / [collapse] (an arrow turning, for example).
 */
abstract class SectionHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    internal var toggleListener: SectionAdapter? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val listener = toggleListener ?: return
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (listener.toggleSection(position)) {
            expand()
        } else {
            collapse()
        }
    }

    open fun expand() {
    }

    open fun collapse() {
    }
}
