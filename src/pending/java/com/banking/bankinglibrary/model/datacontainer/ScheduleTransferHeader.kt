package com.banking.bankinglibrary.model.datacontainer

import app.accounts.details.ScheduleTransferItem
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition

/**
 * Header row in the scheduled-transfer list; it carries no transfer data, so every getter returns
 * an empty string or a default.
 */
class ScheduleTransferHeader : ScheduleTransferItem() {
    override fun getId(): String {
        return ""
    }

    override fun getFromAccountId(): String {
        return ""
    }

    override fun getFromAccount(): String {
        return ""
    }

    override fun getConfigData(): SRTConfigurationData {
        return SRTConfigurationData()
    }

    override fun getRecipientId(): String {
        return ""
    }

    override fun getToAccountId(): String {
        return ""
    }

    override fun getToAccount(): String {
        return ""
    }

    override fun getAmount(): String {
        return ""
    }

    override fun getFrequencyText(): String {
        return ""
    }

    override fun getFrequency(): SubscriptionFrequencyCondition.RepeatFrequency {
        // ONETIME is only a filler so the non-null return type holds; the header stands for no
        // real schedule.
        return SubscriptionFrequencyCondition.RepeatFrequency.ONETIME
    }

    override fun getTransferDate(): String {
        return ""
    }

    override fun getMemoText(): String {
        return ""
    }

    // View type of the header row
    override fun getType(): Int {
        // Row type 2 tells the list this entry is the header; it must not clash with the values
        // other items return.
        return 2
    }

    override fun isMarkedForRemoval(): Boolean {
        return false
    }

    override fun isShowingRemove(): Boolean {
        return false
    }

    /**
     * Headers cannot be removed, so the remove state is ignored and both checks above stay false.
     */
    override fun setShowRemove(showRemove: Boolean) {}
}
