package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import logging.AppLogger

/**
 * A custom class to make a Get home page API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetHomePageCommand(context: Context, private val homePageParams: Map<String, String>, private val listener: GetHomePageListener) : ApiCommand<Any?>(listener, context) {

    /**
     * Executing the get HomePage Information command
     */
    override fun onExecute() {
        AppLogger.info("Executing the get home page api")
        // Missing keys give null values, and these are passed to the request as they are.
        val channel = homePageParams["channel"]
        val filter = homePageParams["filter"]
        val pageType = homePageParams["pageType"]
        // The three values are passed in this order to getHomePageConfig.
        api.getHomePageConfig(channel, filter, pageType).enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("HomePage Error response received! : $errorResponse")
        // The error body is passed unchanged.
        listener.onHomePageError(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        // A null body is forwarded as null rather than treated as an error.
        val data = data as HomePageResponseModel?
        AppLogger.info("Home Page Response!")
        listener.onHomePageSuccess(data)
    }

    /**
     * A custom listener to handle the get HomePage call backs
     */
    interface GetHomePageListener : CommandListener {

        // A callback to handle successful get home page data
        fun onHomePageSuccess(homePageData: HomePageResponseModel?)

        // A callback to handle home page error
        fun onHomePageError(errorResponse: ErrorResponse)
    }
}
