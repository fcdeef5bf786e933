/*
 * Protected-and-package visibility: it ranks above the two private visibilities, below every other
 * visibility except internal, which it cannot be compared with, and normalizes to protected.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility): Int? {
        when {
            this == visibility ->
                return 0
            // not comparable with this visibility
            visibility === Visibilities.Internal.INSTANCE ->
                return null
            visibility === Visibilities.Private.INSTANCE || visibility === Visibilities.PrivateToThis.INSTANCE ->
                return 1
            else ->
                return -1
        }
    }

    override fun getInternalDisplayName() = "protected/*protected and package*/"

    /**
     * Normalizes to plain protected, the same result PackageVisibility gives.
     */
    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
