package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable

import app.approval.ApprovalItem

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

/**
 * A row wrapping one user for the approval list; a null user gives an empty id and type and a zero
 * hash.
 */
class ApprovalRowUser(val user:BusinessPaymentApprovalsDataContainer.User?) : ApprovalItem, Parcelable {
    override fun itemId(): String  = user?.approvalItemId ?: ""

    override fun approvalType(): String = user?.approvalType ?: ""

    /**
     * Fixed rank and type of 2 for every user row, whatever the user holds.
     */
    override fun rank(): Long = 2

    override fun isDisabled(): Boolean = disabled

    override fun isVisible(): Boolean = visible

    override fun markViewed() { viewed = true }

    override fun isViewed(): Boolean = viewed

    override fun isHidden(): Boolean = hidden

    var selected = false
    var expanded = false
    var hidden = false
    var disabled = false
    var visible = false
    var viewed:Boolean = false

    override fun isSelected(): Boolean = selected

    override fun updateSelected(value: Boolean) {
        selected = value
    }

    override fun updateHidden(value: Boolean) {
        hidden = value
    }

    override fun updateVisible(value: Boolean) {
        visible = value
    }

    override fun updateDisabled(value: Boolean) {
        disabled = value
    }

    override fun isExpanded(): Boolean = expanded

    override fun updateExpanded(value: Boolean) {
        expanded = value
    }

    override fun getType(): Int = 2

    override fun getTarget(): Any? = user

    override fun hashCode(): Int {
        return user?.hashCode() ?: 0
    }

    override fun typeName(): String = "USER"

    /**
     * Two rows match when their users share an approval item id, so two rows with null users also
     * match.
     */
    override fun isSameItem(other: Any?)
    = this === other || other != null && javaClass == other.javaClass && user?.approvalItemId == other.let { other as ApprovalRowUser }.user?.approvalItemId

    /**
     * Reads the user and then six flag bytes in the same order writeToParcel writes them;
     * reordering either side swaps the flags.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<BusinessPaymentApprovalsDataContainer.User>(ApprovalRowUser::class.java.getClassLoader())

    ) {
        selected = parcel.readByte() != 0.toByte()
        expanded = parcel.readByte() != 0.toByte()
        hidden = parcel.readByte() != 0.toByte()
        disabled = parcel.readByte() != 0.toByte()
        visible = parcel.readByte() != 0.toByte()
        viewed = parcel.readByte() != 0.toByte()
    }

    /**
     * Each flag is written as one byte, 1 for true and 0 for false, after the user.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (expanded) 1 else 0)
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeByte(if (disabled) 1 else 0)
        parcel.writeByte(if (visible) 1 else 0)
        parcel.writeByte(if (viewed) 1 else 0)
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
