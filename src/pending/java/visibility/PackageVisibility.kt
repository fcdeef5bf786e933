package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object PackageVisibility : y0_2("package", false) {
    /**
     * Returns 0 for itself, 1 for the two listed constants and -1 for anything else; never null.
     */
    override fun a(visibility: y0_2): Int? {
        if (this === visibility) {
            return 0
        }
        // only the two private visibilities rank below package visibility
        return if (visibility === x0_2.e_2.c || visibility === x0_2.f_2.c) 1 else -1
    }

    override fun b() = "public/*package*/"

    override fun c(): y0_2 = x0_2.g_2.c
}
