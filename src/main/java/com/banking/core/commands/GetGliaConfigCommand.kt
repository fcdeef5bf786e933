package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig

/**
 * A custom class to make a Get Glia config API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetGliaConfigCommand(context: Context, private val listener: GetGliaConfigListener) :
    ApiCommand<GliaConfig>(listener, context) {

    /**
     * Executing the get Glia Config command
     */
    override fun onExecute() {
        // Results come back through onSuccess and onFailure in this command.
        api.getGliaConfig().enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorBody the server error response body.
     */
    override fun onFailure(errorBody: ErrorResponse) {
        // The listener is a non-null constructor property, so this call always runs.
        listener?.onGliaConfigError(errorBody)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: GliaConfig?) {
        // The config is passed unchanged; the interface also accepts null.
        listener?.onGliaConfigSuccess(data)
    }

    /**
     * A custom listener to handle the get Glia Config call backs
     */
    interface GetGliaConfigListener : CommandListener {
        /**
         * A callback to handle successful get Glia Config response.
         * @param gliaConfig the response model containing the Glia Config response.
         */
        fun onGliaConfigSuccess(gliaConfig: GliaConfig?)

        /**
         * A callback to handle Glia Config error response.
         * @param errorBody the server error response body.
         */
        fun onGliaConfigError(errorBody: ErrorResponse?)
    }
}
