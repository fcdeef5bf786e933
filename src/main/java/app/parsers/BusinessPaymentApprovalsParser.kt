/*
 * Parses the pending business payment approvals with Gson, runs the container's own
 * post-processing, and records both the approvals and their count in the shared session. The count
 * written here overwrites the total that BusinessApprovalCountParser last stored, so the count
 * container reflects this list after the call.
 */
package app.parsers

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.http.HttpResponse
import app.session.SessionManager

class BusinessPaymentApprovalsParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer? {
        val gson = GsonBuilder().create()
        val responseData = String(response.body) // Response Text
        val businessApprovalData: BusinessPaymentApprovalsDataContainer = gson.fromJson(
            responseData,
            BusinessPaymentApprovalsDataContainer::class.java
        )
        // Both post-processing steps run before the container is placed in the session, so readers
        // get the processed form.
        businessApprovalData.setOOBActions()
        businessApprovalData.parseDescription()

        // Zero when the approvals list is missing.
        val totalCount = businessApprovalData.getApprovals()?.size ?: 0
        val businessApproval: SessionManager = SessionManager.getInstance()
        val businessApprovalCount: BusinessApprovalCountDataContainer =
            businessApproval.businessApprovalCount
        // The total is kept as a string, so three approvals store "3". This write happens outside
        // the lock and relies on a count container already being present in the session.
        businessApprovalCount.approvalsTotalCount = totalCount.toString()

        synchronized(SessionManager.LOCK) {
            businessApproval.businessPaymentApprovals = businessApprovalData
        }
        return businessApprovalData
    }
}
