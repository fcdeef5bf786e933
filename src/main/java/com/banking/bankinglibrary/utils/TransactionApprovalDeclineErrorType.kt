package com.banking.bankinglibrary.utils

/**
 * Known reasons an approval or decline of a business transaction is refused, by the server's
 * error code.
 */
enum class TransactionApprovalDeclineErrorType(private val apiErrorCode: String) {
    /** The user may not approve or decline a transaction they created. */
    SELF_APPROVAL_DISABLED("PAYMENTS-APP003"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun getApiErrorCode(type: TransactionApprovalDeclineErrorType): String = type.apiErrorCode
    }
}
