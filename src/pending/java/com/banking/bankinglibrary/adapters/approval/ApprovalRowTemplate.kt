package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approval.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

/**
 * Approval list entry that wraps a Template, with parcelable UI state flags. A null template
 * yields empty id and type strings.
 */
class ApprovalRowTemplate(
    val template: BusinessPaymentApprovalsDataContainer.Template?,
    private var selected: Boolean = false,
    private var highlighted: Boolean = false,
    private var enabled: Boolean = false,
    private var pending: Boolean = false,
    private var approved: Boolean = false,
    private var read: Boolean = false
    ) : ApprovalItem, Parcelable {

    /**
     * Mirrors writeToParcel: the template, then the six flags as single bytes in declared order,
     * where non-zero means true.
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

    /**
     * Tells template rows apart from payment rows, whose kind is PAYMENT.
     */
    override fun getKind(): String = "TEMPLATE"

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
        return template
    }

    override fun getApprovalItemId(): String {
        return template?.getApprovalItemId()?:""
    }

    override fun getApprovalType():String {
        return template?.getApprovalType()?:""
    }

    override fun setPending(pending: Boolean) {
        this.pending = pending
    }

    override fun setApproved(approved: Boolean) {
        this.approved = approved
    }

    /**
     * Equal approval ids on two ApprovalRowTemplate instances make them the same item, whatever
     * their flags.
     */
    override fun isSameItem(other: Any?): Boolean {
        return if (this === other) true
        else if (other == null || javaClass != other.javaClass) false
        else {
            val that = other as ApprovalRowTemplate
            (template?.getApprovalItemId()).equals(that.template?.getApprovalItemId())
        }
    }

    /**
     * The hash comes from the template object, not from the approval id used above; a null
     * template hashes to 0.
     */
    override fun hashCode(): Int {
        return template.hashCode()
    }

    /**
     * Type 1 marks a template; payments use 0.
     */
    override fun getType(): Int = 1

    /**
     * Every template row shares item id 1.
     */
    override fun getItemId(): Long = 1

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
     * The field order has to stay in step with the Parcel constructor, or the flags land in the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(template, flags)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (highlighted) 1 else 0)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeByte(if (pending) 1 else 0)
        parcel.writeByte(if (approved) 1 else 0)
        parcel.writeByte(if (read) 1 else 0)
    }

    /**
     * Android finds the Parcelable factory through the field name CREATOR.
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
