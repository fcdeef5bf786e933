package com.banking.bankinglibrary.controller

import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse
import java.util.function.Predicate
import predicates.StringPredicate

class MatchPredicate(val type: Comparable<*>, val arg: Int): Predicate<Any> {

    override fun test(value: Any): Boolean {
        return when(arg) {
            0 -> {
                kotlin.text.j_2.Y0(type as String, (value as FragmentStateHelper.FragmentEntry).restorationKey, true)
            }
            1 -> {
                (value as TransferConfiguration.CutoffTimeConfig).days.stream().anyMatch(StringPredicate(type as String, 1))
            }
            else -> {
                EpoxyIntraFIRecipientsResponse.isSameRecipient(type as EpoxyIntraFIRecipientResponse, value as EpoxyIntraFIRecipientResponse)
            }
        }

    }

}
