/*
 * Watches SDK transactions on behalf of a ReceiptsActivity. When a transaction qualifies, a
 * capture-success analytics event is recorded and the receipt id is sent through the activity's
 * handler fragment.
 */
package com.banking.bankinglibrary.activities

import tracking.AnalyticsTracker
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.priverio.core.analytic.Transaction

internal class ReceiptsActivitySetUpTransactionObserverClosure(private val activity: ReceiptsActivity) : (Transaction) -> Unit {
    override operator fun invoke(transaction: Transaction) {
        // Only completed transactions that carry a receipt id are logged
        if (transaction.status == Transaction.Status.COMPLETED) {
            if (transaction.receiptId != null) {
                AnalyticsTracker.trackEvent(IfsAppEvent.RECEIPT_IMAGE_CAPTURED_SUCCESS)
                // The second argument is true here, whereas ReceiptsActivity's retries pass false.
                activity.receiptsHandlerFragment.sendRequestOptional(
                    LogReceiptIdInfoObj(transaction.receiptId!!),
                    true
                )
            }
        }
    }
}
