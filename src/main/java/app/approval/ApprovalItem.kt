package app.approval

import android.os.Parcelable
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

/**
 * One row of the business approvals list (a payment, template or user waiting for approval) with
 * its UI state: approve or decline chosen, row opened, action in progress, token enforced, done.
 * Type 0 is a payment, 1 a template, 2 a user.
 */
interface ApprovalItem : Parcelable {
    fun getType(): Int

    /** The wrapped payment, template or user. */
    fun getTarget(): Any?

    fun getApprovalItemId(): String

    /** True when other is a row of the same kind for the same approval item. */
    fun matches(other: ApprovalItem?): Boolean

    fun isApproveSelected(): Boolean
    fun setApproveSelected(selected: Boolean)

    fun isDeclineSelected(): Boolean
    fun setDeclineSelected(selected: Boolean)

    fun isOpen(): Boolean
    fun setOpen(open: Boolean)

    fun isActionPending(): Boolean
    fun setActionPending(pending: Boolean)

    fun isTokenEnforced(): Boolean
    fun setTokenEnforced(enforced: Boolean)

    fun isCompleted(): Boolean
    fun markCompleted()

    /** The list section of the row: PAYMENT, TEMPLATE or USER by its type. */
    val sectionTitle: String?
        get() = when (getType()) {
            0 -> "PAYMENT"
            1 -> "TEMPLATE"
            2 -> "USER"
            else -> null
        }

    /** The approval type of the wrapped item, "" when unknown. */
    fun getTypeValue(): String =
        (getTarget() as? BusinessPaymentApprovalsDataContainer.ApprovalEntry)?.approvalType ?: ""

    fun getDisplayName(): String? =
        (getTarget() as? BusinessPaymentApprovalsDataContainer.ApprovalEntry)?.name

    fun getTemplateName(): String? =
        (getTarget() as? BusinessPaymentApprovalsDataContainer.Template)?.name

    fun getPaymentType(): String? =
        (getTarget() as? BusinessPaymentApprovalsDataContainer.Payment)?.approvalType

    /** True when approving this item needs a VIP token. */
    fun isVipEnabled(): Boolean =
        (getTarget() as? BusinessPaymentApprovalsDataContainer.ApprovalEntry)?.getVipEnabled() ?: false
}
