/*
 * Posts a MeltaTec request body and returns the parsed reply or the error through the listener's
 * own callbacks. It does not touch the session or cast the listener to a fragment.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.MeltaTecRequestBody
import com.banking.core.models.response.MeltaTecResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger

/**
 * action is placed after the fixed "meltatec" segment and also tags both log lines.
 */
class PostMeltaTecCommand(context: Context, private val action:String, private val requestBody: MeltaTecRequestBody, private val listener: PostMeltaTecListener): ApiCommand<Any?>(listener, context) {

    interface PostMeltaTecListener : WeakListenerCommand.CommandListener{
        fun onMeltaTecSuccess(response: MeltaTecResponseModel)
        fun onMeltaTecFailure(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        // Nothing is logged before the call is enqueued, and the response arrives later in
        // onSuccess or onFailure.
        val call = api.postMeltaTec("meltatec",action,requestBody)
        call.enqueue(this)
    }

    override fun onSuccess(data: Any?) {
        // Non-null cast: a null body, or one of another type, throws instead of reaching the
        // listener.
        val meltaTecResponseModel = data as MeltaTecResponseModel
        AppLogger.log("Post MeltaTec $action Action Response data received!")
        listener.onMeltaTecSuccess(meltaTecResponseModel)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.log("Post MeltaTec $action Action Error response received! : " + errorResponse.message)
        listener.onMeltaTecFailure(errorResponse)
    }
}
