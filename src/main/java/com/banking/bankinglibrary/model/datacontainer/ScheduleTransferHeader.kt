/*
 * Supplies a header row for scheduled transfer items by giving each property it overrides a fixed
 * value: empty strings, a one-time frequency, new configuration data, and no removal state.
 */
package com.banking.bankinglibrary.model.datacontainer

import app.accounts.details.ScheduleTransferItem
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition

class ScheduleTransferHeader : ScheduleTransferItem() {
    override val id: String get() {
        return ""
    }

    override val fromAccountId: String get() {
        return ""
    }

    override val fromAccount: String get() {
        return ""
    }

    /**
     * Builds a new SRTConfigurationData on every read, so two reads never return the same
     * instance.
     */
    override val configData: SRTConfigurationData get() {
        return SRTConfigurationData()
    }

    override val recipientId: String get() {
        return ""
    }

    override val toAccountId: String get() {
        return ""
    }

    override val toAccount: String get() {
        return ""
    }

    override val amount: String get() {
        return ""
    }

    override val frequencyText: String get() {
        return ""
    }

    override val frequency: SubscriptionFrequencyCondition.RepeatFrequency get() {
        return SubscriptionFrequencyCondition.RepeatFrequency.ONETIME
    }

    override val transferDate: String get() {
        return ""
    }

    override val memoText: String get() {
        return ""
    }

    // View type of the header row
    override val type: Int get() {
        return 2
    }

    override val isMarkedForRemoval: Boolean get() {
        return false
    }

    override val isShowingRemove: Boolean get() {
        return false
    }

    /**
     * Ignores its argument, so isShowingRemove stays false.
     */
    override fun setShowRemove(showRemove: Boolean) {}
}
