package app.bridge.callbacks

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

/**
 * A bridge's hold on its [fragment]: the permission and activity results of the bridge's calls
 * (CallbackAdapter kind 4, DispatchingListener kind 2) are handled against it.
 */
class AccountFragmentHolder(internal val fragment: BridgeFragment)
