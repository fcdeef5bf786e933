package app.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import section.SectionItem2

/**
 * RecyclerView adapter over a list of sections, each shown as a header row followed, while the
 * section is expanded, by one row per item. [sectionIndex] maps a flat row position to its
 * section and item (see [SectionIndex.getPosition]); a header tap toggles its section.
 * With expandedByDefault every section starts expanded, otherwise only the headers show.
 */
abstract class SectionAdapter(sections: List<SectionItem2<*>>, expandedByDefault: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val sectionIndex: SectionIndex = SectionIndex(sections)

    /** The sections' expanded flags ([SectionIndex.expandedSections]), saved and restored by the screen. */
    val expansionState: SectionIndex
        get() = sectionIndex

    init {
        if (expandedByDefault) {
            sectionIndex.expanded.fill(true)
        }
    }

    abstract fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder

    abstract fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder

    abstract fun onBindHeaderViewHolder(holder: SectionHeaderHolder, sectionTypePosition: Int, sectionItem: SectionItem2<*>?)

    abstract fun onBindItemViewHolder(holder: SectionItemHolder, sectionItem: SectionItem2<*>?, sectionTypePosition: Int)

    /** [TYPE_HEADER] or [TYPE_ITEM] for the row at that flat position. */
    fun getItemType(position: Int): Int {
        return sectionIndex.getPosition(position).type
    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(position)
    }

    override fun getItemCount(): Int {
        var count = 0
        for (i in sectionIndex.groups.indices) {
            count += sectionIndex.getFlatSize(i)
        }
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val holder = onCreateHeaderViewHolder(parent)
            if (holder is SectionHeaderHolder) {
                holder.toggleListener = this
            }
            return holder
        }
        return onCreateItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionPosition = sectionIndex.getPosition(position)
        val section = sectionIndex.groups[sectionPosition.groupPos]
        if (sectionPosition.type == TYPE_HEADER) {
            val headerHolder = holder as SectionHeaderHolder
            onBindHeaderViewHolder(headerHolder, position, section)
            if (isExpanded(sectionPosition.groupPos)) {
                headerHolder.expand()
            } else {
                headerHolder.collapse()
            }
        } else {
            onBindItemViewHolder(holder as SectionItemHolder, section, sectionPosition.childPos)
        }
    }

    fun isExpanded(sectionPos: Int): Boolean {
        return sectionIndex.expanded[sectionPos]
    }

    /**
     * Expands or collapses the section whose header is at that flat position and tells the list
     * which rows came or went. Returns whether the section is expanded afterwards.
     */
    fun toggleSection(headerPosition: Int): Boolean {
        val sectionPos = sectionIndex.getPosition(headerPosition).groupPos
        val itemCount = sectionIndex.groups[sectionPos].getItemCount()
        val expanded = !sectionIndex.expanded[sectionPos]
        sectionIndex.expanded[sectionPos] = expanded
        notifyItemChanged(headerPosition)
        if (itemCount > 0) {
            if (expanded) {
                notifyItemRangeInserted(headerPosition + 1, itemCount)
            } else {
                notifyItemRangeRemoved(headerPosition + 1, itemCount)
            }
        }
        return expanded
    }

    companion object {
        const val TYPE_ITEM = 1
        const val TYPE_HEADER = 2
    }
}
