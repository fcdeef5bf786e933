/*
 * Predicate whose arg picks the comparison. With 0 it matches a FragmentEntry by restoration key,
 * and with 1 it matches a CutoffTimeConfig that contains the given day, both ignoring case. Any
 * other arg compares the ids of two EpoxyIntraFIRecipientResponse objects.
 */
package com.banking.bankinglibrary.controller

import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse
import java.util.function.Predicate

class MatchPredicate(val type: Comparable<*>, val arg: Int): Predicate<Any> {

    /**
     * Both type and value are cast unchecked, so a mismatch with arg throws ClassCastException.
     */
    override fun test(value: Any): Boolean {
        return when(arg) {
            0 -> {
                (type as String).equals((value as FragmentStateHelper.FragmentEntry).restorationKey, true)
            }
            1 -> {
                (value as TransferConfiguration.CutoffTimeConfig).days.stream().anyMatch { day -> day.equals(type as String, true) }
            }
            else -> {
                (type as EpoxyIntraFIRecipientResponse).id == (value as EpoxyIntraFIRecipientResponse).id
            }
        }

    }

}
