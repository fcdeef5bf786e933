package com.banking.core.commands

import android.content.Context
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger

/**
 * A custom class to make a Get check image API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetCheckImageCommand(context: Context, private val getCheckImageParams: HashMap<String, String>?, listener: GetCheckImageListener) : ApiCommand<Any?>(listener, context) {

    /**
     * A local reference to the commands callback listener.
     */
    private val listener: GetCheckImageListener

    /**
     * Executing the get check Image command
     */
    override fun onExecute() {
        AppLogger.info("Executing getCheckImageInfo request! ")
        // Each value is read by key and may be null when the map or key is absent; order must
        // match getCheckImage.
        api.getCheckImage(
            getCheckImageParams?.get("checkImageIdentifier"),
            getCheckImageParams?.get("dateTransaction"),
            getCheckImageParams?.get("checkNumber"),
            getCheckImageParams?.get("accountId"),
            getCheckImageParams?.get("allowAccountsCall"),
            getCheckImageParams?.get("fiId"),
            getCheckImageParams?.get("locationId")
        ).enqueue(this)
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("Error response received! : $errorResponse")
        // The cast requires the listener to be a CheckImageDisplayFragment, otherwise it throws.
        val fragment = listener as CheckImageDisplayFragment
        fragment.handleErrorResponse(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        val responseModel = data as CheckImageResponseModel?
        AppLogger.info("Response data received!")
        val fragment = listener as CheckImageDisplayFragment
        // A null body produces no callback, so the fragment gets neither an image nor an error.
        if (responseModel != null) {
            val checkImageResponse = responseModel.checkImageResponse
            fragment.frontCheckImage = checkImageResponse.chkImageFront
            fragment.backCheckImage = checkImageResponse.chkImageBack
            // An error is shown only when both sides are blank; one side is enough to display.
            if ((Utils.isBlank(fragment.frontCheckImage) && Utils.isBlank(
                    fragment.backCheckImage
                ))
            ) {
                fragment.showErrorWithMessage(R.string.AlertMessage_BackendServerError,
                    R.string.AlertTitle_BackendServerError)
            } else {
                // When side 2 is current, the fragment is toggled first so the image is shown from
                // the other side.
                if (fragment.checkSide == 2) {
                    fragment.toggleCheckSide()
                }
                // Both sides are passed so the fragment can build one file from whichever are
                // present.
                fragment.showCheckImage(fragment.getCheckImageFile(fragment.frontCheckImage, fragment.backCheckImage))
            }
        }
    }

    /**
     * A custom listener to handle the get Check Image call backs
     */
    interface GetCheckImageListener : CommandListener

    /**
     * Constructor, which saves the listener reference and encode any request parameters.
     *
     * @param context               Provides the application environment.
     * @param getCheckImageParams Parameters used as query main parameters on a particular request.
     * @param listener              A callback to handle the get Check Image and or error.
     */
    init {
        // The listener is stored under its own interface type and cast to the fragment in the
        // callbacks.
        this.listener = listener
    }
}
