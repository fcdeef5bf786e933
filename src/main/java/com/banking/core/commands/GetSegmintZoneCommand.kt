package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel
import logging.AppLogger

/**
 * A custom class to make a  Segmint Zone API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetSegmintZoneCommand(context: Context, private val zoneId: String, private val zoneCode: Int?, private val zoneImpressionListener: GetSegmintZoneListener) :
    ApiCommand<SegmintZoneResponseModel?>(zoneImpressionListener, context) {

    /**
     * Executing the get segmint zone command
     */
    override fun onExecute() {
        AppLogger.info("Segmint Executing GetOffers request!")
        // zoneCode may be null and is passed as is along with the fixed value.
        api.getSegmintZones("segmint", zoneId, zoneCode).enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        // The error body is not logged, only passed to the listener.
        AppLogger.warn("Segmint Error response received!")
        zoneImpressionListener.onSegmintZoneError(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: SegmintZoneResponseModel?) {
        AppLogger.info("Segmint Offers Response data received!")
        // A null body is passed to the success callback rather than reported as an error.
        zoneImpressionListener.onSegmintZoneSuccess(data)
    }

    /**
     * A custom listener to handle the get Segmint Zone call backs
     */
    interface GetSegmintZoneListener : CommandListener {

        // A callback to handle successful get Segmint Zone data
        fun onSegmintZoneSuccess(segmintZone: SegmintZoneResponseModel?)

        // A callback to handle the error
        fun onSegmintZoneError(errorResponse: ErrorResponse?)
    }
}
