/*
 * Holds a version with major fixed at 1 and packs it into one int used for ordering, equality and
 * hashing.
 */
package util

class Version2(val minor: Int, val patch: Int) : kotlin.Comparable<Version2> {
    val major: Int = 1

    private val versionCode: Int

    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // For example, CURRENT 1.8.22 packs to 65536 + 2048 + 22 = 67606. The 0..255 check keeps
        // fields from overlapping, so subtraction in compareTo cannot overflow.
        versionCode = (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version2) = versionCode - other.versionCode

    override fun equals(other: Any?) = this === other || other is Version2 &&
            this.versionCode == other.versionCode

    override fun hashCode() = versionCode

    override fun toString() = "$major.$minor.$patch"

    companion object {
        val CURRENT = Version2(8, 22)
    }
}
