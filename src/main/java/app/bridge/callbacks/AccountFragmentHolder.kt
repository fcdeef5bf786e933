package app.bridge.callbacks

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import jsbridge.BridgeRequest

/**
 * A bridge's hold on its [fragment]: the permission and activity results of the bridge's calls
 * (CallbackAdapter kind 4, DispatchingListener kind 2) are handled against it.
 */
class AccountFragmentHolder(internal val fragment: BridgeFragment) {
    /** The page's call waiting for the permissions; answered once they are granted. */
    var request: BridgeRequest? = null

    /** Opens the app's page in the system settings, where permissions refused for good are granted. */
    var launcher: ActivityResultLauncher<Intent>? = null
}
