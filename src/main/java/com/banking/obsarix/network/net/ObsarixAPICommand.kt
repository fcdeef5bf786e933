package com.banking.obsarix.network.net

import android.content.Context

import dagger.hilt.android.EntryPointAccessors

import com.banking.core.commands.BaseNetworkCommand
import com.banking.core.commands.WeakListenerCommand
import com.banking.obsarix.network.ObsarixAPIInterface

/**
 * Base for commands that call ObsarixAPI; the API is looked up from the context when each command is
 * constructed.
 */
abstract class ObsarixAPICommand<T>(commandListener: WeakListenerCommand.CommandListener, context: Context)
    : BaseNetworkCommand<T>(commandListener, context) {

    /**
     * Fails with ClassCastException if the lookup result is not a ObsarixAPIInterface.
     */
    var api: ObsarixAPI = (EntryPointAccessors.fromApplication(context,
        ObsarixAPIInterface::class.java) as ObsarixAPIInterface).obsarixAPI

}
