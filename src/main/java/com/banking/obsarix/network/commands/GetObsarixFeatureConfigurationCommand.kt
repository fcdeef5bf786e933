/*
 * Loads the feature configuration by calling the shared configuration endpoint with the FEATURE
 * key, then relays the full response model to a listener. The registration-widget and trade-widget
 * commands call the same endpoint, and this one differs from them only in the key it sends. The
 * class is internal, so only code in its own module can create it.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

internal class GetObsarixFeatureConfigurationCommand(
    val context: Context,
    val obsarixFeatureConfigurationCommandListener: GetObsarixFeatureConfigurationCommandListener,
) : ObsarixAPICommand<ObsarixResponseModel>(obsarixFeatureConfigurationCommandListener, context) {

    // MARK: - Listener
    interface GetObsarixFeatureConfigurationCommandListener : WeakListenerCommand.CommandListener {
        fun onGetObsarixFeatureConfigurationSuccess(model: ObsarixResponseModel?)
        fun onGetObsarixFeatureConfigurationFailure(errorResponse: ErrorResponse)
    }

    //MARK: - Commands
    override fun onExecute() {
        // The string passed is ConfigType.FEATURE.value, "feature", and not the enum constant's
        // name.
        api.getCryptoCurrencyConfiguration(ConfigType.FEATURE.value).enqueue(this)
    }

    override fun onSuccess(model: ObsarixResponseModel?) {
        obsarixFeatureConfigurationCommandListener.onGetObsarixFeatureConfigurationSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        obsarixFeatureConfigurationCommandListener.onGetObsarixFeatureConfigurationFailure(errorResponse)
    }

}
