package com.banking.bankinglibrary.utils

/**
 * Thrown by the approval decline parser when the server refuses the action.
 */
class TransactionApprovalDeclineException(val errorType: TransactionApprovalDeclineErrorType) :
    Exception("Approval/decline refused: $errorType")
