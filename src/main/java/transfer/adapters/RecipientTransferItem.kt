/*
 * Wraps one intra-FI recipient as a recipient-category transfer row, reading title and id from an
 * optional container and keeping two mutable flags for list state. Every accessor tolerates a null
 * container by returning null.
 */
package transfer.adapters

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer
import com.banking.bankinglibrary.utils.TransferUtils

class RecipientTransferItem(val recipientData: IntraFIRecipientBaseDataContainer?) : TransferRow {

    override fun getType(): Int {
        return 1
    }

    override fun getCategory(): String {
        return "RECIPIENT"
    }

    override fun getTitle(): String? {
        return recipientData?.intraFIRecipientName
    }

    override fun getDisplayText(context: Context): TransferUtils.StringPair? {
        return TransferUtils.StringPair(null, null)
    }

    /**
     * The account-number slot returns the container's accountType, not an account number field.
     */
    override fun getAccountNumber(): String? {
        return recipientData?.accountType
    }

    override fun getFiAccountType(): String? {
        return null
    }

    override fun getId(): String? {
        return recipientData?.id
    }

    override fun getTarget(): Any? {
        return recipientData
    }

    /**
     * The row interface's checked state is kept under this name, and setEnabled's value is
     * likewise kept in selected and read back by isEditable.
     */
    var expanded = false

    override fun isChecked(): Boolean {
        return this.expanded
    }

    override fun setChecked(checked: Boolean) {
        this.expanded = checked
    }

    var selected = false

    override fun isEditable(): Boolean {
        return this.selected
    }

    override fun setEnabled(enabled: Boolean) {
        this.selected = enabled
    }

    /**
     * Equality and hashing depend only on the recipient id. Two items with null containers or null
     * ids are equal and hash to 0, and the flags are ignored, so toggling expanded or selected
     * never changes identity.
     */
    override fun hashCode(): Int {
        return recipientData?.id?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> {
                val that = other as RecipientTransferItem

                // that.id is the other item's getId(), which is its own container's id.
                return recipientData?.id == that.id
            }
        }
    }
}
