/*
 * Defines the shared shape of one row in a scheduled-transfer list. Subclasses supply the transfer
 * fields, the row type (one of the companion constants) and the remove-control state. This base
 * class turns all of them into value equality and a matching hash.
 */
package app.accounts.details

import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition

/**
 * equals and hashCode read the abstract properties on each call, so their results follow whatever
 * the subclass getters return at that moment.
 */
abstract class ScheduleTransferItem {
    /**
     * This is the only non-null text property, so hashCode starts from its hash directly without a
     * null fallback.
     */
    abstract val id: String
    abstract val transferDate: String?
    abstract val fromAccount: String?
    abstract val toAccount: String?
    abstract val recipientId: String?
    abstract val memoText: String?
    abstract val amount: String?
    abstract val frequencyText: String?
    abstract val frequency: SubscriptionFrequencyCondition.RepeatFrequency?
    abstract val configData: SRTConfigurationData?
    abstract val type: Int
    abstract val fromAccountId: String?
    abstract val toAccountId: String?

    abstract fun setShowRemove(showRemove: Boolean)
    /**
     * The remove-control flags take part in equality, so the same transfer compares unequal once
     * its remove button is shown or it is marked.
     */
    abstract val isShowingRemove: Boolean
    abstract val isMarkedForRemoval: Boolean

    open override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so two different subclasses holding identical
        // values are never equal.
        if (javaClass != other?.javaClass) return false

        other as ScheduleTransferItem

        if (id != other.id) return false
        if (transferDate != other.transferDate) return false
        if (fromAccount != other.fromAccount) return false
        if (toAccount != other.toAccount) return false
        if (recipientId != other.recipientId) return false
        if (memoText != other.memoText) return false
        if (amount != other.amount) return false
        if (frequencyText != other.frequencyText) return false
        if (frequency != other.frequency) return false
        if (configData != other.configData) return false
        if (type != other.type) return false
        if (isShowingRemove != other.isShowingRemove) return false
        if (isMarkedForRemoval != other.isMarkedForRemoval) return false
        if (fromAccountId != other.fromAccountId) return false
        if (toAccountId != other.toAccountId) return false

        return true
    }

    open override fun hashCode(): Int {
        // Folds the fields with the 31 multiplier in the order equals checks them. Each null field
        // contributes 0, and type is added as its raw Int, so EXPIRED_TRANSFER adds 1.
        var result = id.hashCode()
        result = 31 * result + (transferDate?.hashCode() ?: 0)
        result = 31 * result + (fromAccount?.hashCode() ?: 0)
        result = 31 * result + (toAccount?.hashCode() ?: 0)
        result = 31 * result + (recipientId?.hashCode() ?: 0)
        result = 31 * result + (memoText?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (frequencyText?.hashCode() ?: 0)
        result = 31 * result + (frequency?.hashCode() ?: 0)
        result = 31 * result + (configData?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + isShowingRemove.hashCode()
        result = 31 * result + isMarkedForRemoval.hashCode()
        result = 31 * result + (fromAccountId?.hashCode() ?: 0)
        result = 31 * result + (toAccountId?.hashCode() ?: 0)
        return result
    }

    companion object {
        /** Row type of a transfer that has a next run date. */
        const val SCHEDULE_TRANSFER = 0

        /** Row type of a transfer without a next run date (shown dimmed, after the header). */
        const val EXPIRED_TRANSFER = 1

        /** Row type of the header put before the first expired transfer. */
        const val EXPIRED_TRANSFER_HEADER = 2
    }
}
