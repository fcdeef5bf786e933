package app.approval

import android.view.MotionEvent
import android.view.View
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.analytics.IfsAppEvent

class PaymentDeclineListener(
    val outer: ApprovalAdapter,
    val target: ApprovalRowPayment
) :
    View.OnTouchListener {
    /**
     * This runs for every touch event (down, move, up), so one tap can set state several
     * times; the event is logged on down only. Returning false lets the view handle it too.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            AnalyticsTracker.logEvent(IfsAppEvent.PENDING_APPROVALS_DECLINE)
        }
        target.setApproveSelected(false)
        target.setDeclineSelected(true)
        return false
    }
}
