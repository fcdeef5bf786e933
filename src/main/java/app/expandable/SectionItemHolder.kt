package app.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one item row inside a section.
 */
abstract class SectionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
