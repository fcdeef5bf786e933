package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.PreLoginConfig

/**
 * The command to get PreLoginConfig config info.
 */
class GetPreLoginConfigCommand(context: Context, private val listener: GetPreLoginConfigListener) :
    ApiCommand<PreLoginConfig>(listener, context) {

    /**
     * The institution id sent with the request
     */
    private val institutionId = "00516"

    /**
     * Executing the PreLoginConfig API
     */
    override fun onExecute() {
        // Every request sends this fixed institution id.
        api.getPreLoginConfig(institutionId).enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        // The error body is passed unchanged.
        listener.onPreLoginConfigError(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: PreLoginConfig?) {
        // The parsed config is passed unchanged; the listener also accepts null.
        listener.onPreLoginConfigSuccess(data)
    }

    /**
     * Implementers receive exactly one of the two callbacks for each response.
     */
    interface GetPreLoginConfigListener : CommandListener {

        // A callback to handle successful get pre-login config data
        fun onPreLoginConfigSuccess(config: PreLoginConfig?)

        // A callback to handle the error
        fun onPreLoginConfigError(errorResponse: ErrorResponse)
    }
}
