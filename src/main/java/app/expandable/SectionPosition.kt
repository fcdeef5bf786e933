/*
 * Describes a row in a flattened list of sections by its type, group, child and flat position.
 * Instances come from PositionPool, which hands out a new object when the shared POOL list is
 * empty and otherwise reuses the list's first entry after overwriting all four fields. Equality
 * and hashing cover the same four fields.
 */
package app.expandable

class SectionPosition {
    var type = 0
    var groupPos = 0
    var childPos = 0
    var flatListPos = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || this.javaClass != other.javaClass) {
            return false
        }
        val position = other as SectionPosition
        return if (this.groupPos != position.groupPos || this.childPos != position.childPos || this.flatListPos != position.flatListPos) {
            false
        } else this.type == position.type
    }

    /**
     * Folds the four fields with a multiplier of 31, so objects that are equal by equals also
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = groupPos.hashCode()
        result = 31 * result + childPos.hashCode()
        result = 31 * result + flatListPos.hashCode()
        return 31 * result + type.hashCode()
    }

    override fun toString(): String {
        return "ExpandableListPosition{groupPos=$groupPos, childPos=$childPos, flatListPos=$flatListPos, type=$type}"
    }

    object PositionPool {

        @JvmStatic
        fun obtain(type: Int, groupPos: Int, childPos: Int, flatListPos: Int): SectionPosition {
            // Locks on POOL so two concurrent calls cannot both take the same pooled instance.
            synchronized(POOL) {
                val result: SectionPosition
                if (POOL.size <= 0) {
                    result = SectionPosition()
                } else {
                    result = POOL.removeAt(0)
                    result.groupPos = 0
                    result.childPos = 0
                    result.flatListPos = 0
                    result.type = 0
                }
                result.type = type
                result.groupPos = groupPos
                result.childPos = childPos
                result.flatListPos = flatListPos
                return result
            }
        }
    }

    companion object {
        /**
         * Exposed as a static Java field; the 5 is only the initial capacity and does not limit
         * the pool's size.
         */
        @JvmField
        val POOL = ArrayList<SectionPosition>(5)
    }
}
