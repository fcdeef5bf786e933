/*
 * Works like the payment row, but the wrapped target is a business payment approval template,
 * which may be null, and the row type is 1. The row keeps flags for approve or decline chosen,
 * open, action pending, token enforced and completed, each with its ApprovalItem getter and
 * setter. It is Parcelable, and the template is written first, followed by the six flags as bytes.
 * The parcel constructor reads them back in that order, so both sides must change together when a
 * field is added.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approval.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

class ApprovalRowTemplate(
    val template: BusinessPaymentApprovalsDataContainer.Template?,
    @JvmField var approveSelected: Boolean = false,
    @JvmField var declineSelected: Boolean = false,
    @JvmField var open: Boolean = false,
    @JvmField var actionPending: Boolean = false,
    @JvmField var tokenEnforced: Boolean = false,
    @JvmField var completed: Boolean = false
    ) : ApprovalItem, Parcelable {

    /**
     * Restores the fields in the order writeToParcel emits them. A byte of 0 is false and anything
     * else is true, so 0,1,0,0,0,0 gives only declineSelected as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ApprovalRowTemplate::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    fun getKind(): String = "TEMPLATE"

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
        return template
    }

    override fun getApprovalItemId(): String {
        // Yields "" if either the template or its id is null, so callers always get a non-null
        // string.
        return template?.getApprovalItemId()?:""
    }

    fun getApprovalType():String {
        return template?.getApprovalType()?:""
    }

    override fun setActionPending(pending: Boolean) {
        this.actionPending = pending
    }

    override fun setTokenEnforced(enforced: Boolean) {
        this.tokenEnforced = enforced
    }

    /**
     * Equal when both rows are ApprovalRowTemplate, judged by javaClass, and carry the same
     * template approval id. A payment row never matches a template row, even with the same id, and
     * null ids on both sides count as a match.
     */
    override fun matches(other: ApprovalItem?): Boolean {
        return if (this === other) true
        else if (other == null || javaClass != other.javaClass) false
        else {
            val that = other as ApprovalRowTemplate
            (template?.getApprovalItemId()).equals(that.template?.getApprovalItemId())
        }
    }

    override fun hashCode(): Int {
        return template.hashCode()
    }

    /**
     * 1 tells a template row apart from a payment row, which returns 0.
     */
    override fun getType(): Int = 1

    fun getItemId(): Long = 1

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
     * Each flag becomes one byte, 1 or 0, after the template, in the same order the parcel
     * constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(template, flags)
        parcel.writeByte(if (approveSelected) 1 else 0)
        parcel.writeByte(if (declineSelected) 1 else 0)
        parcel.writeByte(if (open) 1 else 0)
        parcel.writeByte(if (actionPending) 1 else 0)
        parcel.writeByte(if (tokenEnforced) 1 else 0)
        parcel.writeByte(if (completed) 1 else 0)
    }

    /**
     * Parcel factory: createFromParcel goes through the parcel constructor, and newArray gives a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ApprovalRowTemplate> {
        override fun createFromParcel(parcel: Parcel): ApprovalRowTemplate {
            return ApprovalRowTemplate(parcel)
        }

        override fun newArray(size: Int): Array<ApprovalRowTemplate?> {
            return arrayOfNulls(size)
        }
    }

}
