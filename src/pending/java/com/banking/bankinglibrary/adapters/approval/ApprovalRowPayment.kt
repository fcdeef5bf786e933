package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approval.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

/**
 * Approval list entry that wraps a Payment, with UI state flags that survive parcelling. A null
 * payment gives an empty id and an empty type.
 */
class ApprovalRowPayment(
    val payment: BusinessPaymentApprovalsDataContainer.Payment?,
    private var selected: Boolean = false,
    private var highlighted: Boolean = false,
    private var enabled: Boolean = false,
    private var pending: Boolean = false,
    private var approved: Boolean = false,
    private var read: Boolean = false
    ) : ApprovalItem, Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes: the payment first, then six one-byte flags,
     * where non-zero means true.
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

    /**
     * This kind string tells payment rows apart from template rows, whose kind is TEMPLATE.
     */
    override fun getKind(): String = "PAYMENT"

    override fun markRead() {
        read = true
    }

    override fun isSelected(): Boolean {
        return selected
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun setHighlighted(highlight: Boolean) {
        this.highlighted = highlight
    }

    override fun isHighlighted(): Boolean {
        return highlighted
    }

    override fun getTarget(): Any? {
        return payment
    }

    override fun getApprovalItemId(): String {
        return payment?.getApprovalItemId()?:""
    }

    override fun getApprovalType(): String {
        return payment?.getApprovalType()?:""
    }

    override fun setPending(pending: Boolean) {
        this.pending = pending
    }

    override fun setApproved(approved: Boolean) {
        this.approved = approved
    }

    /**
     * Rows match only when both are ApprovalRowPayment with equal approval ids. The other flags
     * are ignored.
     */
    override fun isSameItem(other: Any?): Boolean {
        return if (this === other) true
        else if (other == null || javaClass != other.javaClass) false
        else {
            val that = other as ApprovalRowPayment
            (payment?.getApprovalItemId()).equals(that.payment?.getApprovalItemId())
        }
    }

    /**
     * The hash is taken from the payment object itself, not from the approval id; a null payment
     * gives 0.
     */
    override fun hashCode(): Int {
        return payment.hashCode()
    }

    /**
     * Type 0 marks a payment; templates use 1.
     */
    override fun getType(): Int = 0

    /**
     * Every payment row returns the same item id, 0.
     */
    override fun getItemId(): Long = 0

    override fun isPending(): Boolean {
        return pending
    }

    override fun isApproved(): Boolean {
        return approved
    }

    override fun isRead(): Boolean {
        return read
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the Parcel constructor. Adding or moving a flag here means changing
     * both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(payment, flags)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (highlighted) 1 else 0)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeByte(if (pending) 1 else 0)
        parcel.writeByte(if (approved) 1 else 0)
        parcel.writeByte(if (read) 1 else 0)
    }

    /**
     * Named CREATOR because Android's Parcelable lookup expects a field by that name.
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
