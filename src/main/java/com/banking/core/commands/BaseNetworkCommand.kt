package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.squareup.moshi.JsonDataException
import dagger.hilt.android.EntryPointAccessors
import obsarix.contracts.CommandProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * Base network command for all network commands. This class is defined to set some conventions
 * for all network commands and can be extended to add more features.
 */
abstract class BaseNetworkCommand <T> (commandListener: WeakListenerCommand.CommandListener, context: Context) : WeakListenerCommand(commandListener), Callback<T> {

    /**
     * App-level status codes. They are distinct from HTTP codes, although onFailure may also
     * receive a raw HTTP code.
     */
    companion object {
        const val STATUS_ERROR = 2001
        const val STATUS_SUCCESS = 2002
        const val STATUS_FAIL = 2004
        const val STATUS_LOGOUT = 2005
        const val STATUS_NO_NETWORK = 2007
        const val STATUS_UNAUTHORIZED = 2009
        const val STATUS_UNKNOWN_HOST = 2010
        const val STATUS_SERVICE_UNAVAILABLE = 2016
        const val STATUS_SERVER_ERROR = 2008
    }

    private val backendServerErrorMessage = "We are unable to display your information at this time. Please try again later."

    /**
     * SupervisorJob keeps one failing onExecute from cancelling other launches in this scope. All
     * work runs on the IO dispatcher.
     */
    private val commandScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Resolved through a Hilt entry point during construction, so the context must belong to a
     * Hilt application.
     */
    val cacheManager : CacheManager = EntryPointAccessors.fromApplication(context,
        CommandProvider::class.java).getCommand()

    protected abstract fun onSuccess(data: T?)

    abstract fun onFailure(errorResponse: ErrorResponse)

    protected open val cachePolicy get() = CachePolicy.NO_CACHE

    /**
     * Unique key used to identify the request. This is the class name of the calling class.
     */
    val cacheKey: String
        get() = javaClass.name

    /**
     * Transport failure: the throwable is mapped to a status code and reported through the
     * single-argument onFailure.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        if (call.isExecuted) {
            AppLogger.writer.info("Call is executed!")
        } else if (call.isCanceled) {
            AppLogger.writer.info("Call is canceled!")
        }

        // Specific socket and host exceptions are checked before the general IOException branch,
        // which would otherwise catch them.
        if (t is ConnectException) {
            AppLogger.writer.error(t, "Retrofit Exception please check the internet connection.")
            onFailure(ErrorResponse(STATUS_NO_NETWORK, backendServerErrorMessage, backendServerErrorMessage))

        } else if (t is SocketException) {
            AppLogger.writer.error(t,"Retrofit Exception please check the internet connection.")
            onFailure(ErrorResponse(STATUS_NO_NETWORK, backendServerErrorMessage, backendServerErrorMessage) )

        } else if (t is UnknownHostException) {
            AppLogger.writer.error(t,"Retrofit Exception please check host name or ip address.")
            onFailure(ErrorResponse(STATUS_UNKNOWN_HOST, backendServerErrorMessage, backendServerErrorMessage))

        } else if (t is IOException && t !is SocketTimeoutException) {
            AppLogger.writer.error(t, "Retrofit Exception, Service is unavailable.")
            onFailure(ErrorResponse(STATUS_SERVICE_UNAVAILABLE, backendServerErrorMessage, backendServerErrorMessage))

        } else if (t is SocketTimeoutException || t is TimeoutException) {
            AppLogger.writer.error(t, "Retrofit Exception processing the request/response.")
            onFailure(ErrorResponse(STATUS_FAIL, backendServerErrorMessage, backendServerErrorMessage))

        } else if(t is JsonDataException){
            AppLogger.writer.error(t, "Retrofit Exception while parsing the request/response JsonData.")
            onFailure(ErrorResponse(STATUS_ERROR, backendServerErrorMessage, backendServerErrorMessage))

        } else {
            AppLogger.writer.error(t, "Retrofit Exception processing the request/response.")
            onFailure(ErrorResponse(STATUS_FAIL, backendServerErrorMessage, backendServerErrorMessage))
        }
    }

    /**
     * If the call is not cancelled, it checks whether the server response is valid (the response
     * header has the valid response value as true) and returns it via the @onSuccess callback.
     *
     * The server response will be considered as Invalid when the corresponding response header
     * Field is not *is_Valid_Response" : "true"*
     * @param call
     * @param response the Response from the original request
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A cancelled command receives neither onSuccess nor onFailure.
        if(!isCancelled) {
            val successResponse: Boolean = response.isSuccessful();
            val body = response.body()
            val rawResponse = response.raw()

            // Successful response with a body
            if (successResponse && body != null) {
                AppLogger.writer.info("Server returned the data!")
                // Matching is case-sensitive, because ignoreCase is false. A missing header gives
                // null, which never equals "true", so the response is treated as a failure.
                val responseValue = rawResponse.headers.get("is_Valid_Response")
                if(responseValue.equals("true", false)) {
                    AppLogger.writer.info("Server returned the valid response!")
                    onSuccess(body)
                }
                else{
                    AppLogger.writer.info("${rawResponse.code} Server returned the Invalid response! i.e. Invalid partner_tid or transaction id" )
                    onFailure(getErrorResponse(response))
                }

            } else if(response.isSuccessful && rawResponse.code == HttpURLConnection.HTTP_NO_CONTENT ){
                AppLogger.writer.info("HTTP 204(No Content): The server has fulfilled the request but does not need to return an entity-body, and might want to return updated meta-information.!")
                val responseValue = rawResponse.headers.get("is_Valid_Response")
                if(responseValue.equals("true", false)) {
                    AppLogger.writer.info("Server returned the valid response!")
                    onSuccess(null)
                }
                else{
                    AppLogger.writer.info("${rawResponse.code} Server returned the Invalid response! i.e. Invalid partner_tid or transaction id" )
                    onFailure(getErrorResponse(response))
                }

            } else {
                AppLogger.writer.info("Server returned the response")
                if (response.isSuccessful) {
                    AppLogger.writer.info("Server returned the response and is successful")
                    // A successful response with no body and a code other than 204 triggers no
                    // callback at all.
                    if (body == null) {
                        AppLogger.writer.info("Server returned the response and is successful but the body is null")
                    }
                } else {
                    AppLogger.writer.info("Server returned the response and is NOT successful")
                    if(response.errorBody() != null){
                        AppLogger.writer.info("Server returned the Error with response errorBody")
                        onFailure(getErrorResponse(response))
                    }
                    else{
                        AppLogger.writer.info("Server returned the Error! with HTTP error code = ${rawResponse.code}")
                        val code = rawResponse.code

                        // proceed based on the response code
                        if(code == HttpURLConnection.HTTP_NOT_FOUND) AppLogger.writer.info("HTTP 404: server returned the Error!")
                        else if(code == HttpURLConnection.HTTP_BAD_REQUEST) AppLogger.writer.info("HTTP 400: server returned the Error!")

                        // With no error body, the raw HTTP code, for example 404 or 400, becomes
                        // the status.
                        onFailure(ErrorResponse(code,
                            backendServerErrorMessage, backendServerErrorMessage
                        ) )
                    }
                }
            }
        }
        else {
            AppLogger.writer.info("Is this request canceled? : ${call.isCanceled}")
        }
    }

    open fun getErrorResponse(response: Response<T>?): ErrorResponse {
        val errorJson: JSONObject
        var errorResponse: ErrorResponse?= null

        try {
            if (response?.errorBody() != null) {
                // The error body can be read only once, so it is consumed here.
                errorJson = JSONObject(response?.errorBody()?.string())
                var codeValue = errorJson.optString("code")

                if (codeValue.isNullOrEmpty()) {
                    codeValue = "0"
                }
                // A prefixed code keeps the part after the dash, for example "ERR-503" becomes
                // "503".
                if(codeValue.contains("-")){
                    val array = codeValue.split("-")
                    // Error Code may be with a prefix
                    codeValue = if(array.isNotEmpty()) array[1] else array[0]
                }
                // "message" is required: getString throws JSONException when it is absent, which
                // falls through to the generic message with the HTTP code.
                errorResponse = ErrorResponse(codeValue.toInt(), errorJson.getString("message"), errorJson.optString("localizedMessage"))
            } else {
                errorResponse = ErrorResponse(response?.raw()?.code, backendServerErrorMessage, backendServerErrorMessage )
            }
        } catch (e: JSONException) {
            AppLogger.writer.error(e, "JSONException parsing error response")
            errorResponse = ErrorResponse(response?.raw()?.code, backendServerErrorMessage, backendServerErrorMessage)
        } catch (e: NumberFormatException) {
            AppLogger.writer.error(e, "NumberFormatException parsing error response code")
            errorResponse = ErrorResponse(response?.raw()?.code, backendServerErrorMessage, backendServerErrorMessage)
        }
        return errorResponse as ErrorResponse
    }

    /**
     * Returns the cached response via onSuccess when the cache policy allows it and cached data
     * is available, otherwise executes the command.
     */
    override fun execute() {
        // Check Cache
        val data = if (this.cachePolicy != CachePolicy.NO_CACHE) {
            // Unchecked cast: the cached object must have been stored as this command's T under
            // the same key.
            cacheManager.getCachedData(cachePolicy, cacheKey) as T?
        } else {
            null
        }

        //If cached data is not present then execute the command else just send the response.
        if (data == null) {
           commandScope.launch {
               onExecute()
           }

        } else {
            // A cache hit calls onSuccess synchronously on the caller's thread, without launching
            // a coroutine.
            onSuccess(data)
        }
    }

    /**
     * Executes the command without checking the cache when runAsync is true,
     * otherwise falls back to execute().
     * @param runAsync : determines whether the command is executed directly (true) or via execute() (false)
     */
    fun execute(runAsync: Boolean ) {
        // Launch the code in the IO thread

        if(runAsync)
            // Skips the cache lookup entirely and always runs onExecute on the IO scope.
            commandScope.launch {
                onExecute()
            }
        else execute()
    }

}
