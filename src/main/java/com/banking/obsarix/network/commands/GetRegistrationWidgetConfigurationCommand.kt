/*
 * Loads the registration-widget configuration from the same configuration endpoint the feature
 * command uses, switching only the key. It queues the call with itself as the callback and
 * forwards success or failure to the listener. Being internal, it can be created only from within
 * its module.
 */
package com.banking.obsarix.network.commands

import android.content.Context
import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

internal class GetRegistrationWidgetConfigurationCommand(
    val context: Context,
    val getRegistrationWidgetConfigurationCommandListener: GetRegistrationWidgetConfigurationCommandListener,
) : ObsarixAPICommand<ObsarixResponseModel>(getRegistrationWidgetConfigurationCommandListener, context) {

    // MARK: - Listener
    interface GetRegistrationWidgetConfigurationCommandListener : WeakListenerCommand.CommandListener {
        fun onGetRegistrationWidgetConfigurationSuccess(model: ObsarixResponseModel?)
        fun onGetRegistrationWidgetConfigurationFailure(errorResponse: ErrorResponse)
    }

    //MARK: - Commands
    override fun onExecute() {
        // Sends "regWidget", the value of REGISTRATION_WIDGET. The full ObsarixResponseModel,
        // possibly null, is what reaches the listener.
        api.getCryptoCurrencyConfiguration(ConfigType.REGISTRATION_WIDGET.value).enqueue(this)
    }

    override fun onSuccess(model: ObsarixResponseModel?) {
        getRegistrationWidgetConfigurationCommandListener.onGetRegistrationWidgetConfigurationSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getRegistrationWidgetConfigurationCommandListener.onGetRegistrationWidgetConfigurationFailure(errorResponse)
    }

}
