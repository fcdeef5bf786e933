/*
 * Parses an approve or decline result with Gson, stores it in the session under its lock, and then
 * turns certain outcomes into a TransactionApprovalDeclineException whose type matches the
 * returned error code. The container is stored before any throw, so a caller that catches the
 * exception can still read the result from the session. The result is returned only when it is
 * neither a failure carrying a message nor a success carrying the PAYMENTS-APP003 code.
 */
package app.parsers

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineErrorType
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineException
import com.google.gson.GsonBuilder
import app.http.HttpResponse
import app.session.SessionManager

class BusinessApprovalDeclineParser : AbstractResponseParser() {
    override fun parseResponse(response: HttpResponse): BaseDataContainer {
        val gson = GsonBuilder().create()
        val responseData = String(response.body) // Response Text

        // The declared type is non-null, so a null result from Gson throws here, before the
        // session is touched.
        val approvalDeclineResponse: BusinessApprovalDeclineDataContainer =
            gson.fromJson(responseData, BusinessApprovalDeclineDataContainer::class.java)
        val sessionManager: SessionManager = SessionManager.getInstance()
        synchronized(SessionManager.LOCK) {
            sessionManager.businessApprovalDecline = approvalDeclineResponse
        }
        if (!approvalDeclineResponse.isSuccess && approvalDeclineResponse.errorMessage != null) {
            // A failure that has no error code goes straight to UNKNOWN.
            if (approvalDeclineResponse.errorCode == null) {
                throw TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType.UNKNOWN)
            }
            val errorCode = approvalDeclineResponse.errorCode
            // The comparison ignores case and takes the first enum constant in declaration order
            // whose API code matches, so "payments-app003" finds the same type as
            // "PAYMENTS-APP003".
            for (errorType in TransactionApprovalDeclineErrorType.values()) {
                if (TransactionApprovalDeclineErrorType.getApiErrorCode(errorType)
                        .equals(errorCode, ignoreCase = true)
                ) {
                    throw TransactionApprovalDeclineException(errorType)
                }
            }
            // Reached when no enum constant's API code equals the returned code.
            throw TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType.UNKNOWN)
        } else if (approvalDeclineResponse.isSuccess
            && approvalDeclineResponse.errorCode != null && approvalDeclineResponse.errorCode
                ?.equals("PAYMENTS-APP003", ignoreCase = true) == true
        ) {
            // A success that carries PAYMENTS-APP003 is still reported as an exception and goes
            // through the same lookup as the failure branch.
            val errorCode = approvalDeclineResponse.errorCode
            for (errorType in TransactionApprovalDeclineErrorType.values()) {
                if (TransactionApprovalDeclineErrorType.getApiErrorCode(errorType)
                        .equals(errorCode, ignoreCase = true)
                ) {
                    throw TransactionApprovalDeclineException(errorType)
                }
            }
            throw TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType.UNKNOWN)
        }
        // Reached on any other success, and on a failure whose errorMessage is null, even when an
        // errorCode is present.
        return approvalDeclineResponse
    }
}
