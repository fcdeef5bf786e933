package com.banking.bankinglibrary.model.datacontainer.pelnovia

/**
 * The error that PelnoViaRecordNotFoundException carries.
 */
data class PelnoViaError(val code: PelnoViaErrorCode, val message: String)
