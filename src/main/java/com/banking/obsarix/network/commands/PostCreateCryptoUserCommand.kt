/*
 * Creates a crypto user by posting a request body built by the caller, then tells a listener how
 * it went. onExecute sends the body through the inherited api, and the response comes back to this
 * command. onSuccess or onFailure then pass the user response model or the error straight to the
 * listener.
 */
package com.banking.obsarix.network.commands

import android.content.Context

import com.banking.core.commands.WeakListenerCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.request.CreateCryptoUserRequestBody
import com.banking.obsarix.network.models.response.CryptoUserResponseModel
import com.banking.obsarix.network.net.ObsarixAPICommand

class PostCreateCryptoUserCommand(
    val context: Context,
    val createCryptoUserCommandListener: PostCreateCryptoUserCommandListener,
    val requestBody: CreateCryptoUserRequestBody,
) : ObsarixAPICommand<CryptoUserResponseModel>(createCryptoUserCommandListener, context) {
    override fun onExecute() {
        api.postCreateCryptoUser(requestBody).enqueue(this)
    }

    override fun onSuccess(model: CryptoUserResponseModel?) {
        createCryptoUserCommandListener.onPostCreateCryptoUserSuccess(model)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        createCryptoUserCommandListener.onPostCreateCryptoUserFailure(errorResponse)
    }

    interface PostCreateCryptoUserCommandListener : WeakListenerCommand.CommandListener {

        fun onPostCreateCryptoUserFailure(errorResponse: ErrorResponse)

        fun onPostCreateCryptoUserSuccess(model: CryptoUserResponseModel?)
    }
}
