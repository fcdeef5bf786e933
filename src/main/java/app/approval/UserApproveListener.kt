package app.approval

import android.view.MotionEvent
import android.view.View
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.analytics.IfsAppEvent

class UserApproveListener(
    val outer: ApprovalAdapter,
    val target: ApprovalRowUser
) :
    View.OnTouchListener {
    /**
     * This runs for every touch event (down, move, up), so one tap can set state several
     * times; the event is logged on down only. Returning false lets the view handle it too.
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
