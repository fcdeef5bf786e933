/*
 * Holds a receipt id for a request tagged with type 1099.
 */
package com.banking.bankinglibrary.model.request.beans

class LogReceiptIdInfoObj(id: String): BaseInfoObj() {
    var receiptId: String
    init {
        setRequestType(1099)
        receiptId = id
    }
}
