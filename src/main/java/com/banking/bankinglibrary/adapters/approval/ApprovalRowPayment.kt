/*
 * Wraps a payment awaiting approval, which may be null, together with the row's state flags:
 * approve or decline chosen, open, action pending, token enforced and completed. The flags are
 * changed through the ApprovalItem setters. The whole row is Parcelable, so the state survives
 * being passed in a Bundle. The parcel constructor must read the fields in the same order that
 * writeToParcel writes them: the payment first, then the six flags as single bytes. Rows are
 * matched by approval item id, and type 0 marks a payment row.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approval.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

class ApprovalRowPayment(
    val payment: BusinessPaymentApprovalsDataContainer.Payment?,
    @JvmField var approveSelected: Boolean = false,
    @JvmField var declineSelected: Boolean = false,
    @JvmField var open: Boolean = false,
    @JvmField var actionPending: Boolean = false,
    @JvmField var tokenEnforced: Boolean = false,
    @JvmField var completed: Boolean = false
    ) : ApprovalItem, Parcelable {

    /**
     * The reads follow the order of writeToParcel. Any non-zero byte reads as true, so the bytes
     * 1,0,0,0,0,1 restore approveSelected and completed as true and the rest as false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ApprovalRowPayment::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    fun getKind(): String = "PAYMENT"

    override fun markCompleted() {
        completed = true
    }

    override fun isApproveSelected(): Boolean {
        return approveSelected
    }

    override fun setApproveSelected(selected: Boolean) {
        this.approveSelected = selected
    }

    override fun setDeclineSelected(selected: Boolean) {
        this.declineSelected = selected
    }

    override fun isDeclineSelected(): Boolean {
        return declineSelected
    }

    override fun getTarget(): Any? {
        return payment
    }

    override fun getApprovalItemId(): String {
        // Returns "" when the payment is null or the payment has no id.
        return payment?.getApprovalItemId()?:""
    }

    fun getApprovalType(): String {
        return payment?.getApprovalType()?:""
    }

    override fun setActionPending(pending: Boolean) {
        this.actionPending = pending
    }

    override fun setTokenEnforced(enforced: Boolean) {
        this.tokenEnforced = enforced
    }

    /**
     * Rows match when they are the same instance, or when both are ApprovalRowPayment with equal
     * approval item ids. Kotlin's nullable equals treats two null ids as equal, so two rows
     * without payments match.
     */
    override fun matches(other: ApprovalItem?): Boolean {
        return if (this === other) true
        else if (other == null || javaClass != other.javaClass) false
        else {
            val that = other as ApprovalRowPayment
            (payment?.getApprovalItemId()).equals(that.payment?.getApprovalItemId())
        }
    }

    override fun hashCode(): Int {
        return payment.hashCode()
    }

    /**
     * 0 tells a payment row apart from a template row, which returns 1.
     */
    override fun getType(): Int = 0

    fun getItemId(): Long = 0

    override fun isActionPending(): Boolean {
        return actionPending
    }

    override fun isTokenEnforced(): Boolean {
        return tokenEnforced
    }

    override fun isCompleted(): Boolean {
        return completed
    }

    override fun isOpen(): Boolean {
        return open
    }

    override fun setOpen(open: Boolean) {
        this.open = open
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the payment and then one byte per flag, 1 for true and 0 for false, in the
     * constructor's parameter order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(payment, flags)
        parcel.writeByte(if (approveSelected) 1 else 0)
        parcel.writeByte(if (declineSelected) 1 else 0)
        parcel.writeByte(if (open) 1 else 0)
        parcel.writeByte(if (actionPending) 1 else 0)
        parcel.writeByte(if (tokenEnforced) 1 else 0)
        parcel.writeByte(if (completed) 1 else 0)
    }

    /**
     * Lets Android rebuild rows from a Parcel; newArray returns an array of the given size with
     * every slot null.
     */
    companion object CREATOR : Parcelable.Creator<ApprovalRowPayment> {
        override fun createFromParcel(parcel: Parcel): ApprovalRowPayment {
            return ApprovalRowPayment(parcel)
        }

        override fun newArray(size: Int): Array<ApprovalRowPayment?> {
            return arrayOfNulls(size)
        }
    }
}
