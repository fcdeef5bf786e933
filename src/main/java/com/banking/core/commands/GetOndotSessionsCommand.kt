package com.banking.core.commands

import android.content.Context
import com.banking.landaro.LandaRoResponseHandler
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.OndotSessionsResponse
import logging.AppLogger

/**
 * A custom class to make a Get OnDot Sessions API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetOndotSessionsCommand(context: Context, landaRoHandler: LandaRoResponseHandler) :
    ApiCommand<Any?>(landaRoHandler, context) {

    /**
     * A local reference to the commands callback listener.
     */
    private val listener: GetOndotSessionsListener

    /**
     * Executing the get Ondot Sessions command
     */
    override fun onExecute() {
        AppLogger.info("Executing getOnDotInfo request! ")
        // Results come back to this command through the base class callbacks.
        api.getOndotSessions().enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("Error response received! : $errorResponse")
        // Failures go to the handler stored in the constructor.
        listener.onOndotError(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        // A body of another type makes this cast throw.
        val responseModel = data as OndotSessionsResponse?
        responseModel?.let {
            AppLogger.info("Response data OnDot received!")
            listener.onOndotSuccess(it)
        } ?: run {
            AppLogger.info("Response data OnDot empty!")
            // An empty body is reported as an error with a default ErrorResponse, so the success
            // callback always gets a value.
            listener.onOndotError(ErrorResponse())
        }

    }

    /**
     * Constructor, which saves the listener reference and encode any request parameters.
     *
     * @param landaRoHandler  A callback to handle Ondot Sessions and or error.
     */
    init {
        // The handler must implement GetOndotSessionsListener; the assignment depends on
        // LandaRoResponseHandler being that type.
        listener = landaRoHandler
    }

    /**
     * A custom listener to handle the get Ondot Sessions call backs
     */
    interface GetOndotSessionsListener : CommandListener {

        // A callback to handle successful get Ondot Sessions
        fun onOndotSuccess(response: OndotSessionsResponse)

        // A callback to handle OndotSessions error
        fun onOndotError(errorResponse: ErrorResponse)
    }
}
