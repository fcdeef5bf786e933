// Stand-in for the receipts SDK analytics types (com.priverio.core.analytic), not available from
// a public repository.
package com.priverio.core.analytic

/** A receipt upload and its progress. */
data class Transaction(val id: String, val status: Status, val receiptId: String? = null) {
    enum class Status { STARTED, UPLOADING, COMPLETED, FAILED }
}

/** Receives the SDK's analytics events. */
interface OnTrackEventListener {
    fun onTrackEvent(eventName: String, attributes: Map<String, String>)
}
