/*
 * Shows one account card's attributes as rows of two kinds. An attribute with non-empty localized
 * error text becomes a message row, and every other attribute becomes a key/value row.
 * getItemViewType picks the kind from the same error text that MessageViewHolder.bind later
 * displays. onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on
 * the holder class to the matching bind extension.
 */
package app.ui.clicks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.banking.AmountFormatUtils
import com.banking.R
import com.banking.accounts.models.HorizontalKeyValueModel
import com.banking.accounts.ui.HorizontalKeyValueTextView
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel.AttributeModel
import com.banking.core.ui.widgets.IconMessageView

internal class AccountAttributeAdapter(
    private val accountAttributeModels: List<AccountsResponseModel.AccountFeatureCardModel.AttributeModel>
) : RecyclerView.Adapter<ViewHolder>() {

    inner class KeyValueViewHolder(val keyValueView: HorizontalKeyValueTextView) :
        ViewHolder(keyValueView)

    inner class MessageViewHolder(val messageView: IconMessageView) :
        ViewHolder(messageView)

    override fun getItemViewType(position: Int): Int {
        /**
         * Type 2 needs non-empty text: a null error, no supported-locale text or empty text all
         * give type 1. For attributes [A, B] where only B has error text, position 0 is type 1 and
         * position 1 is type 2.
         */
        val message = accountAttributeModels[position].error?.getSupportedLocale()
        // 1 = attribute row, 2 = error message row
        return if (message.isNullOrEmpty()) 1 else
            2
    }

    override fun getItemCount(): Int {
        return accountAttributeModels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each layout's root view must be the class it is cast to, or the cast throws
        // ClassCastException. Any view type other than 2 gets the key/value layout.
        return if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_error_view, parent, false)
            MessageViewHolder(view as IconMessageView)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_attributes_layout, parent, false)
            KeyValueViewHolder(view as HorizontalKeyValueTextView)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attributeModel = accountAttributeModels[position]
        // onCreateViewHolder creates only these two holder kinds, so the when needs no else
        // branch.
        when (holder) {
            is MessageViewHolder -> holder.bind(attributeModel)
            is KeyValueViewHolder -> holder.bind(attributeModel, position)
        }
    }

    private fun MessageViewHolder.bind(attributeModel: AttributeModel) {
        val message = attributeModel.error?.getSupportedLocale()
        messageView.render(
            cardBackgroundColor = R.color.error_icon_message_view_background,
            icon = R.drawable.error_icon,
            message = message
        )
    }

    private fun KeyValueViewHolder.bind(model: AttributeModel, position: Int) {
        // Only isCurrency == true formats the value as currency; false and null both show the raw
        // text. A null value becomes an empty string either way.
        val formattedValue =
            if (model.isCurrency == true) AmountFormatUtils.formatCurrency(model.value.orEmpty())
            else model.value.orEmpty()

        // The first row uses PARAGRAPHLEVEL4 and every later row uses PARAGRAPHLEVEL1, for both
        // the key and the value text.
        val textStyle = when (position) {
            0 -> HorizontalKeyValueModel.TextStyle.PARAGRAPHLEVEL4
            else -> HorizontalKeyValueModel.TextStyle.PARAGRAPHLEVEL1
        }
        // A null label or regdNotation contributes an empty string to the key text.
        val label = model.label?.getSupportedLocale().orEmpty() + model.regdNotation.orEmpty()
        keyValueView.setKeyText(label, textStyle)
        keyValueView.setValueText(formattedValue, textStyle)
    }
}
