/*
 * Adapts a possibly null business-payment user into an approval list row. Its identity comes from
 * the user's approval item id, while six boolean flags hold the row's selection, expansion,
 * pending, token and completion state. The flags are changed through the ApprovalItem setters and
 * survive a Parcel round trip because the Parcel constructor reads the user and then the flags in
 * the same order that writeToParcel writes them.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable

import app.approval.ApprovalItem

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

class ApprovalRowUser(val user:BusinessPaymentApprovalsDataContainer.User?) : ApprovalItem, Parcelable {
    /**
     * A null user yields an empty string rather than null.
     */
    override fun getApprovalItemId(): String  = user?.approvalItemId ?: ""

    fun approvalType(): String = user?.approvalType ?: ""

    fun rank(): Long = 2

    override fun isActionPending(): Boolean = actionPending

    override fun isTokenEnforced(): Boolean = tokenEnforced

    override fun markCompleted() { completed = true }

    override fun isCompleted(): Boolean = completed

    override fun isDeclineSelected(): Boolean = declineSelected

    /**
     * Each flag starts false and is exposed as a plain Java field; any new flag has to be added to
     * both writeToParcel and the Parcel constructor in the same position.
     */
    @JvmField var approveSelected = false
    @JvmField var open = false
    @JvmField var declineSelected = false
    @JvmField var actionPending = false
    @JvmField var tokenEnforced = false
    @JvmField var completed:Boolean = false

    override fun isApproveSelected(): Boolean = approveSelected

    override fun setApproveSelected(value: Boolean) {
        approveSelected = value
    }

    override fun setDeclineSelected(value: Boolean) {
        declineSelected = value
    }

    override fun setTokenEnforced(value: Boolean) {
        tokenEnforced = value
    }

    override fun setActionPending(value: Boolean) {
        actionPending = value
    }

    override fun isOpen(): Boolean = open

    override fun setOpen(value: Boolean) {
        open = value
    }

    override fun getType(): Int = 2

    override fun getTarget(): Any? = user

    /**
     * Only the wrapped user feeds the hash, so rows that differ only in their flags hash alike.
     */
    override fun hashCode(): Int {
        return user?.hashCode() ?: 0
    }

    fun typeName(): String = "USER"

    /**
     * Rows match when they are the same instance, or the same class with equal user approval item
     * ids, with flags ignored; two rows whose users are both null also match, since null equals
     * null.
     */
    override fun matches(other: ApprovalItem?)
    = this === other || other != null && javaClass == other.javaClass && user?.approvalItemId == other.let { other as ApprovalRowUser }.user?.approvalItemId

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<BusinessPaymentApprovalsDataContainer.User>(ApprovalRowUser::class.java.getClassLoader())

    ) {
        approveSelected = parcel.readByte() != 0.toByte()
        open = parcel.readByte() != 0.toByte()
        declineSelected = parcel.readByte() != 0.toByte()
        actionPending = parcel.readByte() != 0.toByte()
        tokenEnforced = parcel.readByte() != 0.toByte()
        completed = parcel.readByte() != 0.toByte()
    }

    /**
     * Flags go out as 1 or 0 bytes after the user.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeByte(if (approveSelected) 1 else 0)
        parcel.writeByte(if (open) 1 else 0)
        parcel.writeByte(if (declineSelected) 1 else 0)
        parcel.writeByte(if (actionPending) 1 else 0)
        parcel.writeByte(if (tokenEnforced) 1 else 0)
        parcel.writeByte(if (completed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApprovalRowUser> {
        override fun createFromParcel(parcel: Parcel): ApprovalRowUser {
            return ApprovalRowUser(parcel)
        }

        override fun newArray(size: Int): Array<ApprovalRowUser?> {
            return arrayOfNulls(size)
        }
    }


}
