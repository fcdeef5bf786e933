package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities as x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility as y0_2

object ProtectedAndPackageVisibility : y0_2("protected_and_package", true) {
    /**
     * Returns 0 for itself, null for one constant, 1 for the two listed after it and -1 for
     * anything else.
     */
    override fun compareTo(visibility: y0_2): Int? {
        when {
            this == visibility ->
                return 0
            // not comparable with this visibility
            visibility === x0_2.Internal.INSTANCE ->
                return null
            visibility === x0_2.Private.INSTANCE || visibility === x0_2.PrivateToThis.INSTANCE ->
                return 1
            else ->
                return -1
        }
    }

    override fun getInternalDisplayName() = "protected/*protected and package*/"

    override fun normalize(): y0_2 = x0_2.Protected.INSTANCE
}
