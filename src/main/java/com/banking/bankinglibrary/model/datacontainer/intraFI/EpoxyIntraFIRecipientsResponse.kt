/*
 * Holds the recipients in a mutable set, so adding an element the set already contains returns
 * false. Each read of sortedRecipientsList builds a fresh copy sorted by nick name.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

/**
 * This class manages list of IntraFI Recipients.
 * useful when Epoxy is enabled
 */
class EpoxyIntraFIRecipientsResponse(initialRecipientsList : List<EpoxyIntraFIRecipientResponse>) : BaseDataContainer() {
    private var recipients : MutableSet<EpoxyIntraFIRecipientResponse> = initialRecipientsList.toMutableSet()

    fun addRecipient(newRecipient : EpoxyIntraFIRecipientResponse) = recipients.add(newRecipient)

    fun clearRecipients() = recipients.clear()

    val sortedRecipientsList : List<EpoxyIntraFIRecipientResponse> get() = recipients.sorted()
    /**
     * Matches by id rather than object equality, so every stored recipient with the victim's id is
     * removed; returns true if any was.
     */
    fun removeRecipient(victim : EpoxyIntraFIRecipientResponse) = recipients.removeIf { it.id == victim.id }
}
