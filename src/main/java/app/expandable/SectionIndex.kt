package app.expandable

import section.SectionItem2

class SectionIndex(val groups: List<SectionItem2<*>>) {
    val expanded: BooleanArray = BooleanArray(groups.size)

    /** The expanded flag of each section (true = expanded), by section position. */
    val expandedSections: BooleanArray
        get() = expanded

    /**
     * Example: first group expanded with 2 children, second collapsed. flatPos 2 gives child 1 of
     * group 0, and flatPos 3 gives group 1. Any flatPos past the last row throws.
     */
    fun getPosition(flatPos: Int): SectionPosition {
        val count = groups.size
        var offset = flatPos
        for (i in 0 until count) {
            val flatSize = getFlatSize(i)
            // Type 2 marks a group row, type 1 a child row.
            if (offset == 0) {
                return SectionPosition.PositionPool.obtain(2, i, -1, flatPos)
            }
            if (offset < flatSize) {
                return SectionPosition.PositionPool.obtain(1, i, offset - 1, flatPos)
            }
            offset -= flatSize
        }
        throw RuntimeException("Unknown state")
    }

    fun getFlatSize(groupPos: Int): Int {
        return if (expanded[groupPos]) 1 + groups[groupPos].getItemCount() else 1
    }
}
