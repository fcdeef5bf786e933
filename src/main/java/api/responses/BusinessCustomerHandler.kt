/*
 * Decodes the response body with Gson into a business-customer container, stores it on the shared
 * session and returns that same object to the caller.
 */
package api.responses

import app.http.HttpResponse
import app.parsers.AbstractResponseParser
import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder

class BusinessCustomerHandler : AbstractResponseParser() {

    override fun parseContent(response: HttpResponse): BaseDataContainer {
        val responseContent = String(response.body)
        var dataContainer: BaseDataContainer

        dataContainer = GsonBuilder().create().fromJson(
                responseContent, BusinessCustomerDataContainer::class.java)

        val sessionManager = SessionManager.getInstance()
        // The session write happens under SessionManager.lock, the same lock the other handlers
        // here take for their session writes.
        synchronized(SessionManager.lock) {
            sessionManager.businessCustomer = dataContainer as BusinessCustomerDataContainer?
        }

        return dataContainer
    }
}
