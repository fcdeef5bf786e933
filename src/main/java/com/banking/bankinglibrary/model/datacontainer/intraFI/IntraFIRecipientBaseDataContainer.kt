package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

/**
 * A member of the same institution the user can transfer to; read from the XML (NS) or the
 * epoxy (JSON) recipients response.
 */
abstract class IntraFIRecipientBaseDataContainer : BaseDataContainer() {
    abstract val id: String?
    abstract val nickName: String?
    abstract val accountType: String?

    /** The account number as shown, masked. */
    abstract val displayAccountNumber: String?

    /** The nickname, or the displayed account number when there is none. */
    abstract val intraFIRecipientName: String?
}
