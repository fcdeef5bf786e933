/*
 * Routes IntraFI recipient operations to one of two stores cached in SessionManager under their
 * class names: EpoxyIntraFIRecipientsResponse when Utils.isEpoxyEnabled() is true, otherwise
 * IntraFIRecipientsDataContainer. The flag is checked again on every call. Reads go through
 * getIntraFIRecipientsList, which findRecipient, addRecipient and the transfer-list builder all
 * reuse. When the chosen store is absent, lookups give null or an empty list and changes return
 * false. A newly created recipient is passed through its own session entry, which
 * getNewIntraFIRecipient removes as it reads it. Feature availability and the add-recipient URL
 * come from TransferConfiguration, obtained through ServiceLocator.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.RecipientModel

import app.session.SessionManager
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

import logging.AppLogger

import transfer.adapters.RecipientPlaceholderItem
import transfer.adapters.RecipientTransferItem
import transfer.adapters.TransferRow

object IntraFIRecipientsUtils {
    /**
     * Written only by getIntraFIRecipientsList just before it returns them, so each holds the last
     * list produced for its mode.
     */
    private lateinit var intraFIRecipientDataContainerList: List<IntraFIRecipientDataContainer>
    private lateinit var epoxyIntraFIRecipientResponseList: List<EpoxyIntraFIRecipientResponse>

    /**
     * Looks up the Epoxy store by its class name and casts the entry; logs and returns null when
     * the session has no such entry. Logging the size reads sortedRecipientsList, which sorts the
     * whole set.
     */
    private fun getEpoxyIntraFIRecipientsResponse() : EpoxyIntraFIRecipientsResponse? {
        val sessionManager = SessionManager.getInstance()
        return if (sessionManager.dataContainers.containsKey(EpoxyIntraFIRecipientsResponse::class.java.name)) {
            val epoxyIntraFIRecipientsResponse : EpoxyIntraFIRecipientsResponse
                = sessionManager.getDataContainer(EpoxyIntraFIRecipientsResponse::class.java.name) as EpoxyIntraFIRecipientsResponse

            AppLogger.writer.write("IntraFI Initialization epoxyIntraFIRecipientResponseList size: %d", epoxyIntraFIRecipientsResponse.sortedRecipientsList.size)
            epoxyIntraFIRecipientsResponse
        } else {
            AppLogger.writer.write("Epoxy IntraFI IntraFIRecipient Container is NOT initialized")
            null
        }
    }

    /**
     * Same lookup as the Epoxy version, but for the CBS store, whose size() is logged.
     */
    private fun getIntraFIRecipientsDataContainer(): IntraFIRecipientsDataContainer? {
        val sessionManager = SessionManager.getInstance()
        return if (sessionManager.dataContainers.containsKey(IntraFIRecipientsDataContainer::class.java.name)) {
            val intraFIRecipientsDataContainer: IntraFIRecipientsDataContainer = sessionManager.getDataContainer(IntraFIRecipientsDataContainer::class.java.name) as IntraFIRecipientsDataContainer

            AppLogger.writer.write("IntraFI Initialization IntraFIRecipientsDataContainerList size: %d", intraFIRecipientsDataContainer.size())
            intraFIRecipientsDataContainer
        } else {
            AppLogger.writer.write("IntraFI IntraFIRecipient DataContainer is NOT initialized")
            null
        }
    }

    /**
     * Adds a newly created recipient to the recipient list if no recipient with the same ID
     * is already present.
     *
     * @param newRecipient IntraFIRecipientBaseDataContainer
     *
     * @return boolean
     */
    fun addRecipient(newRecipient: IntraFIRecipientBaseDataContainer): Boolean {
        var recipientAdded = false

        AppLogger.writer.write("IntraFI adding Recipient.")

        // Duplicates are found by id in the active mode's list, so a recipient whose id is already
        // listed is not added. When the store is missing, findRecipient finds nothing, and the add
        // below yields false through the elvis default.
        if (findRecipient(newRecipient.id) == null) {
            if (Utils.isEpoxyEnabled()) {
                AppLogger.writer.write("In IntraFI addRecipient(), newly added recipient <<%s>> in the Epoxy IntraFIRecipientResponseList", newRecipient.nickName)
                val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
                // In Epoxy mode the argument must be an EpoxyIntraFIRecipientResponse or the cast
                // throws; the result is the set's add result.
                recipientAdded = epoxyIntraFIRecipientsResponse?.addRecipient(newRecipient as EpoxyIntraFIRecipientResponse) ?: false
            } else {
                AppLogger.writer.write("In IntraFI addRecipient(), newly added recipient <<%s>> in the IntraFIRecipientDataContainerList", newRecipient.nickName)
                val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
                // Same rule for the CBS store: the argument must be an
                // IntraFIRecipientDataContainer.
                recipientAdded = intraFIRecipientsDataContainer?.addRecipient(newRecipient as IntraFIRecipientDataContainer) ?: false
            }
        } else {
            AppLogger.writer.write("In IntraFI addRecipient(), but newly added recipient <<%s>> is already present in the IntraFIRecipientResponseList", newRecipient.nickName)
        }

        return recipientAdded
    }

    /**
     * Adds the list of recipients (already in intraFIRecipients) to the transfer list array.
     *
     * @param targets MutableList<TransferRow>
     */
    fun addRecipientsToTransferList(targets: MutableList<TransferRow>) {
        // T is inferred as IntraFIRecipientBaseDataContainer; the list cast is unchecked, so an
        // element is only checked when the forEach uses it.
        val intraFiRecipients: List<IntraFIRecipientBaseDataContainer> = getIntraFIRecipientsList()

        if (intraFiRecipients.isNotEmpty()) {
            AppLogger.writer.write("IntraFI adding Recipients To TransferList and IntraFIRecipientResponseList size: ${intraFiRecipients.size}")

            // One RecipientTransferItem per recipient, in list order, which in Epoxy mode is
            // sorted by nick name.
            intraFiRecipients.forEach { onRecipient ->
                targets.add(RecipientTransferItem(onRecipient))
            }
        } else {
            AppLogger.writer.write("IntraFI adding Recipients To TransferList and IntraFIRecipientResponseList is Empty ")
        }

        // The placeholder is appended after the recipients even when there are none, so targets
        // grows by n + 1; 3 recipients add 4 rows.
        targets.add(RecipientPlaceholderItem())
    }

    /**
     * This method resets the existing list as cached in the SessionManager DataContainer
     */
    fun clearIntraFIRecipientsList() {
        // Empties only the active mode's store; if that store is not in the session, nothing
        // changes.
        if (Utils.isEpoxyEnabled()) {
            AppLogger.writer.write("In IntraFI clearIntraFIRecipientsList(), removed all recipients from the Epoxy IntraFIRecipientResponseList")
            val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
            epoxyIntraFIRecipientsResponse?.clearRecipients()
        } else {
            AppLogger.writer.write("In IntraFI clearIntraFIRecipientsList(), removed all recipients from the IntraFIRecipientDataContainerList")
            val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
            intraFIRecipientsDataContainer?.clearRecipients()
        }
    }

    /*
     * Converts RecipientModel objects to EpoxyIntraFIRecipientResponse objects
     *
     * @param recipientsList List<RecipientModel>: the recipients to convert
     * @return EpoxyIntraFIRecipientsResponse: container holding the converted recipients
    */
    fun createIntraFIRecipientsResponse(recipientsList: List<RecipientModel>) : EpoxyIntraFIRecipientsResponse {
        // Converts in input order and does not put the result into the session; sorting happens
        // later, when sortedRecipientsList is read.
        val value = ArrayList<EpoxyIntraFIRecipientResponse>(recipientsList.size)

        recipientsList.forEach { onModel ->
            value.add(EpoxyIntraFIRecipientResponse(onModel))
        }

        AppLogger.writer.write("IntraFI Epoxy recipients list size %d", value.size)
        return EpoxyIntraFIRecipientsResponse(value)
    }

    fun findRecipient(recipientId: String?): IntraFIRecipientBaseDataContainer? {
        var intraFIRecipient : IntraFIRecipientBaseDataContainer?

        AppLogger.writer.write("IntraFI finding Recipient based on IntraFIRecipient id.")

        val intraFIRecipients: List<IntraFIRecipientBaseDataContainer?> = getIntraFIRecipientsList()

        if (intraFIRecipients.isEmpty()) {
            AppLogger.writer.write("IntraFI cannot find Recipient because IntraFIRecipientList is empty")
            intraFIRecipient = null
        } else {
            // The empty-list check comes first, so a null or empty id against an empty list logs
            // only the empty-list message.
            if (recipientId == null || recipientId.isEmpty()) {
                AppLogger.writer.write("IntraFI cannot find Recipient because recipient ID is null or empty")
                intraFIRecipient = null
            } else {
                AppLogger.writer.write("IntraFI finding Recipient and IntraFIRecipientList is not empty")
                // find returns the first recipient whose id equals recipientId, or null if none
                // does.
                intraFIRecipient = intraFIRecipients.find { onRecipient ->
                    onRecipient?.id == recipientId
                }

                if (intraFIRecipient == null) {
                    AppLogger.writer.write("IntraFI no recipient found with ID %s", recipientId)
                } else {
                    AppLogger.writer.write("IntraFI found recipient with ID %s", recipientId)
                }
            }
        }

        return intraFIRecipient
    }

    fun getCBSNewIntraFIRecipient(): BaseDataContainer?  {
        AppLogger.writer.write("IntraFI getting New IntraFIRecipient")

        var intraFIRecipientDataContainer: BaseDataContainer? = null
        val sessionManager = SessionManager.getInstance()
        // The entry is removed after it is read, so a second call returns null until a new
        // recipient is stored. The stored object must be an IntraFIRecipientDataContainer or the
        // cast throws.
        if (sessionManager.dataContainers.containsKey(IntraFIRecipientDataContainer::class.java.name)) {
            intraFIRecipientDataContainer = sessionManager.getDataContainer(IntraFIRecipientDataContainer::class.java.name) as IntraFIRecipientDataContainer
            sessionManager.removeDataContainer(IntraFIRecipientDataContainer::class.java.name)
        } else {
            AppLogger.writer.write("IntraFI IntraFIRecipient Container is NOT initialized")
        }

        return intraFIRecipientDataContainer
    }

    fun getEpoxyNewIntraFIRecipient(): BaseDataContainer?  {
        AppLogger.writer.write("IntraFI getting New IntraFIRecipient")

        var intraFIRecipientDataContainer: BaseDataContainer? = null
        val sessionManager = SessionManager.getInstance()
        // Same single-use hand-off, keyed by the EpoxyIntraFIRecipientResponse class name.
        if (sessionManager.dataContainers.containsKey(EpoxyIntraFIRecipientResponse::class.java.name)) {
            intraFIRecipientDataContainer = sessionManager.getDataContainer(EpoxyIntraFIRecipientResponse::class.java.name) as EpoxyIntraFIRecipientResponse
            sessionManager.removeDataContainer(EpoxyIntraFIRecipientResponse::class.java.name)
        } else {
            AppLogger.writer.write("Epoxy IntraFI IntraFIRecipient Container is NOT initialized")
        }

        return intraFIRecipientDataContainer
    }

    fun getIntraFIAddRecipientURL(): String? {
        AppLogger.writer.write("IntraFI getting URL to addRecipient")

        val intraFITransferConfiguration = getIntraFIConfiguration()

        // Null when the configuration has no IntraFI section or that section has no URL.
        return intraFITransferConfiguration?.addRecipientURL
    }

    fun getIntraFIConfiguration(): TransferConfiguration.IntraFITransferConfiguration? {
        // The lookup is cast to a non-null TransferConfiguration; only its intraFITransfer section
        // can come back null.
        val transferConfiguration : TransferConfiguration
            = ServiceLocator.getConfiguration(TransferConfiguration::class.java) as TransferConfiguration

        return transferConfiguration.intraFITransfer
    }

    /*
     * Returns the recipients cached in the Epoxy or the CBS data container,
     * depending on which APIs are enabled.
    */
    @Suppress("UNCHECKED_CAST")
    fun <T> getIntraFIRecipientsList() : List<T> = if(Utils.isEpoxyEnabled()){
        // Each call rereads the session store and refreshes the cached field before casting; a
        // missing store gives an empty list. The cast to List<T> is unchecked, so a caller asking
        // for the wrong element type fails only when it reads an element.
        val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
        epoxyIntraFIRecipientResponseList = epoxyIntraFIRecipientsResponse?.sortedRecipientsList ?: emptyList()
        epoxyIntraFIRecipientResponseList as List<T>
    }else{
        val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
        intraFIRecipientDataContainerList = intraFIRecipientsDataContainer?.getRecipients() ?: emptyList()
        intraFIRecipientDataContainerList  as List<T>
    }

    /**
     * Dispatches on the same flag as the other methods; either getter removes the entry it
     * returns.
     */
    fun getNewIntraFIRecipient(): BaseDataContainer? = if(Utils.isEpoxyEnabled()) getEpoxyNewIntraFIRecipient() else getCBSNewIntraFIRecipient()

    /**
     * This function will return recipient nick name,
     * or the unknown account text if no recipient or name is found.
    */
    fun getRecipientNickName(id: String?): String {
        var recipientNickName: String? = null
        // Falls back to the unknown_account string resource when no recipient matches or its name
        // is null. An Epoxy recipient with an empty nick name and an empty account id yields a
        // null name, so it also ends at the fallback.
        val intraFIRecipient = findRecipient(id)
        if (intraFIRecipient != null) {
            recipientNickName = intraFIRecipient.intraFIRecipientName
        }

        if (recipientNickName == null) {
            recipientNickName = Utils.getStringResource(R.string.unknown_account)
        }

        return recipientNickName
    }

    fun isIntraFITransferEnabled(): Boolean {
        var intraFITransferEnabled: Boolean
        var bUrlDefined: Boolean
        val intraFITransferConfiguration = getIntraFIConfiguration()

        if (intraFITransferConfiguration != null) {
            val url = intraFITransferConfiguration.addRecipientURL

            // Both conditions are required: enabled true with an empty URL, or enabled false with
            // a URL, gives false.
            bUrlDefined = url != null && url.length > 0
            AppLogger.writer.write("******** In isIntraFITransferEnabled: enabled flag: %b, add-recipient URL defined: %b",
                        intraFITransferConfiguration.isEnabled, bUrlDefined)
            intraFITransferEnabled = intraFITransferConfiguration.isEnabled && bUrlDefined
        } else {
            intraFITransferEnabled = false
            AppLogger.writer.write("******** In isIntraFITransferEnabled: returning false because intraFIConfiguration is null")
        }

        return intraFITransferEnabled
    }

    /*
     * This method removes the specified recipient from the recipient list.
     * It returns false if the recipient is null or the recipient container is not initialized.
     */
    fun removeRecipient(recipient: IntraFIRecipientBaseDataContainer?) : Boolean {
        var recipientRemoved = false

        AppLogger.writer.write("IntraFI removing Recipient based on IntraFIRecipient itself.")

        // A null recipient skips both stores and returns false.
        if (recipient != null) {
            if(Utils.isEpoxyEnabled()){
                AppLogger.writer.write("In IntraFI removeRecipient(), removed recipient <<%s>> from the Epoxy IntraFIRecipientResponseList", recipient.nickName)
                val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
                // Epoxy removal matches by id, so a different object with the same id is removed;
                // the argument must still be an EpoxyIntraFIRecipientResponse or the cast throws.
                recipientRemoved = epoxyIntraFIRecipientsResponse?.removeRecipient(recipient as EpoxyIntraFIRecipientResponse) ?: false
            }else{
                AppLogger.writer.write("In IntraFI removeRecipient(), removed recipient <<%s>> from the IntraFIRecipientDataContainerList", recipient.nickName)
                val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
                // Removal is delegated to IntraFIRecipientsDataContainer; the argument must be an
                // IntraFIRecipientDataContainer or the cast throws.
                recipientRemoved = intraFIRecipientsDataContainer?.removeRecipient(recipient as IntraFIRecipientDataContainer) ?: false
            }
        } else {
            AppLogger.writer.write("In IntraFI removeRecipient() but recipient is null")
        }

        return recipientRemoved
    }
}
