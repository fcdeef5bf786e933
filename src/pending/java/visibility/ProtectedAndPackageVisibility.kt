package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object ProtectedAndPackageVisibility : y0_2("protected_and_package", true) {
    /**
     * Returns 0 for itself, null for one constant, 1 for the two listed after it and -1 for
     * anything else.
     */
    override fun a(visibility: y0_2): Int? {
        when {
            this == visibility ->
                return 0
            // not comparable with this visibility
            visibility === x0_2.b_2.c ->
                return null
            visibility === x0_2.e_2.c || visibility === x0_2.f_2.c ->
                return 1
            else ->
                return -1
        }
    }

    override fun b() = "protected/*protected and package*/"

    override fun c(): y0_2 = x0_2.g_2.c
}
