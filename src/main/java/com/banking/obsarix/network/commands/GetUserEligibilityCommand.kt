/*
 * Asks the remote API for the registration-type crypto currency configuration and hands the
 * outcome to a listener. onExecute starts the asynchronous call with this command as the receiver
 * of its result, and onSuccess or onFailure then forward the model or the error to the matching
 * listener method.
 */
package com.banking.obsarix.network.commands

import android.content.Context

import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.ObsarixResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

internal class GetUserEligibilityCommand(
    val context: Context,
    val getUserEligibilityCommandListener: GetUserEligibilityCommandListener,
) : ObsarixAPICommand<ObsarixResponseModel>(getUserEligibilityCommandListener, context) {
    override fun onExecute() {
        // Same endpoint as the trade-config command, but with the REGISTRATION type and no account
        // id.
        api.getCryptoCurrencyConfiguration(ConfigType.REGISTRATION.value).enqueue(this)
    }

    override fun onSuccess(model: ObsarixResponseModel?) {
        getUserEligibilityCommandListener.onGetUserEligibilitySuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getUserEligibilityCommandListener.onGetUserEligibilityFailure(errorResponse)
    }

    interface GetUserEligibilityCommandListener : WeakListenerCommand.CommandListener {

        fun onGetUserEligibilityFailure(errorResponse: ErrorResponse)

        fun onGetUserEligibilitySuccess(model: ObsarixResponseModel?)
    }
}
