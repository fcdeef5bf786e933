package app.approval

import android.view.MotionEvent
import android.view.View
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.analytics.IfsAppEvent

class PaymentApproveListener(
    val outer: ApprovalAdapter,
    val target: ApprovalRowPayment
) :
    View.OnTouchListener {
    /**
     * This runs for every touch event (down, move, up); the event is logged once per tap, on down,
     * while state is set each time. Returning false lets the view handle it too.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            AnalyticsTracker.logEvent(IfsAppEvent.PENDING_APPROVALS_APPROVE)
        }
        target.setApproveSelected(true)
        target.setDeclineSelected(false)
        return false
    }
}
