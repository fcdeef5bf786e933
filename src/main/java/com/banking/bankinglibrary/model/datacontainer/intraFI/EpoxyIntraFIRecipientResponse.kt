/*
 * Represents one IntraFI transfer recipient, built either field by field or from a RecipientModel.
 * Recipients compare by nick name, ignoring case. The shown name is the nick name, or a masked
 * account number when the nick name is empty.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import android.text.TextUtils

import logging.AppLogger

import com.banking.core.models.response.RecipientModel

class EpoxyIntraFIRecipientResponse(val accountId: String, override val accountType: String?, val customerId: String?,
                                    val fiCustomerId: String, val fiId: String, override val id: String,
                                    override val nickName: String, val passCode: String) : IntraFIRecipientBaseDataContainer(), Comparable<Any> {

    constructor(recipientModel: RecipientModel) : this(recipientModel.accountId,
            recipientModel.accountType, recipientModel.customerId,
            recipientModel.fiCustomerId, recipientModel.fiId, recipientModel.id,
            recipientModel.nickName, recipientModel.passCode)

    /**
     * other must be an EpoxyIntraFIRecipientResponse or the cast throws ClassCastException; both
     * sides are lowercased, so "alice" sorts before "Bob".
     */
    override fun compareTo(other: Any): Int {
        return nickName.lowercase().compareTo(
                (other as EpoxyIntraFIRecipientResponse).nickName.lowercase()
        )
    }

    override val intraFIRecipientName: String?
        get() {
            var nickname: String? = nickName
            // nickName is a non-null String, so the !! cannot fail; the fallback is null when
            // accountId is empty.
            if (nickname!!.isEmpty()) {
                AppLogger.writer.write("IntraFI IntraFIRecipient nickname is empty so use displayAccountNumber")
                nickname = displayAccountNumber
            }

            return nickname
        }

    override val displayAccountNumber: String?
        get() {
            var result: String? = ""
            // Keeps at most the last four characters behind one asterisk: "12345678" gives
            // "*5678", "123" gives "*123", and an empty id gives null.
            if (TextUtils.isEmpty(accountId)) {
                result = null
            } else if (4 < accountId.length) {
                result = result + "*" + accountId.substring(accountId.length - 4)
            } else {
                result = result + "*" + accountId
            }

            return result
        }
}
