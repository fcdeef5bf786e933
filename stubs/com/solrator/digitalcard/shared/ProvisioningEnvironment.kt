// Stand-in for the card-provisioning SDK's environment switch (com.solrator.digitalcard), not
// available from a public repository.
package com.solrator.digitalcard.shared

object ProvisioningEnvironment {
    /** When on, the SDK uses its mock wallet screen instead of the real wallet. */
    @JvmStatic
    var mockEnabled: Boolean = false
}
