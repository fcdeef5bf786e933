/*
 * Represents a recipient-category transfer row that carries no data. Every accessor returns null,
 * false or a fixed value, and the setters do nothing, so only its type and category set it apart
 * from other rows.
 */
package transfer.adapters

import android.content.Context
import com.banking.bankinglibrary.utils.TransferUtils

class RecipientPlaceholderItem() : TransferRow {


    /**
     * Any two instances compare equal, since the object has no state, and hashCode returns one
     * shared value so the two agree.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return RecipientPlaceholderItem::class.java.hashCode()
    }

    override fun getType(): Int {
        return 90
    }

    override fun getCategory(): String {
        return "RECIPIENT"
    }

    override fun getTitle(): String? {
        return null
    }

    override fun getDisplayText(context: Context): TransferUtils.StringPair? {
        return null
    }

    override fun getAccountNumber(): String? {
        return null
    }

    override fun getFiAccountType(): String? {
        return null
    }

    override fun getId(): String? {
        return null
    }

    override fun getTarget(): Any? {
        return null
    }

    override fun isEditable(): Boolean {
        return false
    }

    override fun isChecked(): Boolean {
        return false
    }

    /**
     * Enabled and checked state are not stored, so isEditable and isChecked stay false whatever is
     * passed here.
     */
    override fun setEnabled(enabled: Boolean) {

    }

    override fun setChecked(checked: Boolean) {

    }
}
