package selection

import app.approval.ApprovalItem

/**
 * Keeps the approval row being acted on and the number of payments, templates and users of the
 * last approvals list, across screen rebuilds.
 */
object ApprovalHolder {
    @JvmStatic
    var selected: ApprovalItem? = null

    @JvmStatic
    var paymentCount: Int = 0

    @JvmStatic
    var templateCount: Int = 0

    @JvmStatic
    var userCount: Int = 0
}
