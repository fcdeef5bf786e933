package app.parsers

import api.responses.BaseResponseHandler
import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer

/**
 * Base of the JSON response parsers: a success body goes to [parseResponse] (or an overridden
 * parseContent), an error body becomes an [ErrorDataContainer] carrying the HTTP status.
 */
abstract class AbstractResponseParser : BaseResponseHandler() {

    /** Parses a success body; null keeps the result out of the session. */
    open fun parseResponse(response: HttpResponse): BaseDataContainer? = null

    override fun parseContent(response: HttpResponse): BaseDataContainer? = parseResponse(response)

    override fun parseError(response: HttpResponse): ErrorDataContainer? {
        val errorDataContainer = ErrorDataContainer()
        errorDataContainer.httpStatusCode = response.httpStatusCode
        return errorDataContainer
    }
}
