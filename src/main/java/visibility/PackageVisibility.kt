package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities as x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility as y0_2

object PackageVisibility : y0_2("package", false) {
    /**
     * Returns 0 for itself, 1 for the two listed constants and -1 for anything else; never null.
     */
    override fun compareTo(visibility: y0_2): Int? {
        if (this === visibility) {
            return 0
        }
        // only the two private visibilities rank below package visibility
        return if (visibility === x0_2.Private.INSTANCE || visibility === x0_2.PrivateToThis.INSTANCE) 1 else -1
    }

    override fun getInternalDisplayName() = "public/*package*/"

    override fun normalize(): y0_2 = x0_2.Protected.INSTANCE
}
