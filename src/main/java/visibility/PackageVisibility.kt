/*
 * Package visibility for reflection descriptors: it ranks above only the two private visibilities
 * and normalizes to protected.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    /**
     * Returns 0 only for this same object, 1 for private or private-to-this, and -1 for every
     * other visibility, internal included.
     */
    override fun compareTo(visibility: Visibility): Int? {
        if (this === visibility) {
            return 0
        }
        // only the two private visibilities rank below package visibility
        return if (visibility === Visibilities.Private.INSTANCE || visibility === Visibilities.PrivateToThis.INSTANCE) 1 else -1
    }

    override fun getInternalDisplayName() = "public/*package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
