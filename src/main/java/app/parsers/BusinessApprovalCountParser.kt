/*
 * Turns the approval count response body into a BusinessApprovalCountDataContainer with Gson and
 * stores it in the shared session under SessionManager.LOCK. The container is returned whether or
 * not it was stored.
 */
package app.parsers

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.http.HttpResponse
import app.session.SessionManager

class BusinessApprovalCountParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer? {
        val gson = GsonBuilder().create()
        val responseData = String(response.body) // Response Text

        val businessApprovalCountData = gson.fromJson(
            responseData,
            BusinessApprovalCountDataContainer::class.java
        )
        // Gson yields null for an empty body, so the previously stored count stays in the session
        // and null is returned.
        if (businessApprovalCountData != null) {
            val businessApprovalCount: SessionManager = SessionManager.getInstance()
            synchronized(SessionManager.LOCK) {
                businessApprovalCount.businessApprovalCount = businessApprovalCountData
            }
        }
        return businessApprovalCountData
    }
}
