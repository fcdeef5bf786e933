/*
 * Base for handlers that decode APX error bodies with Moshi. parseError is final, so subclasses
 * supply only parseContent and can reuse the shared authentication adapter to decode success
 * bodies.
 */
package api.responses

import app.http.HttpResponse
import app.banking.AuthResponseMapper
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter
import com.banking.bankinglibrary.model.datacontainer.common.APXErrorJsonAdapter
import com.squareup.moshi.Moshi

/**
 * A [BaseResponseHandler] that maps error responses to an [ErrorDataContainer].
 */
abstract class ErrorResponseHandler : BaseResponseHandler() {

    val errorAdapter: APXErrorJsonAdapter = APXErrorJsonAdapter(Moshi.Builder().build())

    /**
     * InitOobHandler and MfaAuthenticationHandler use this adapter to decode their authentication
     * bodies.
     */
    val authenticationAdapter: APXAuthenticationJsonAdapter = APXAuthenticationJsonAdapter(Moshi.Builder().build())

    final override fun parseError(response: HttpResponse): ErrorDataContainer {
        val jsonResponse = String(response.body)
        // If the body decodes to null, errorCode and errorMessage stay null, but the status fields
        // are still set.
        val apxError = errorAdapter.fromJson(jsonResponse)

        val errorDataContainer = ErrorDataContainer()
        errorDataContainer.errorCode = apxError?.code
        errorDataContainer.errorMessage = apxError?.message

        // Any 4xx status, such as 404, is a user error; every other status, such as 503, is an app
        // error.
        errorDataContainer.errorType = when (response.statusCode) {
            in 400..499 -> "USER_ERROR"
            else -> "APP_ERROR"
        }

        errorDataContainer.httpStatusCode = response.statusCode
        AuthResponseMapper.localizeErrorCodes(errorDataContainer)
        return errorDataContainer
    }
}
