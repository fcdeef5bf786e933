package amountinput

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import buystate.BuyState
import com.banking.obsarix.network.models.response.CryptoTransactionSide

/**
 * Watches the dollar amount typed on a crypto trade screen and publishes it ([amount], "$" and
 * "," stripped, 0 when empty or unreadable) with whether it can be traded ([isAmountValid]: above
 * zero and, for a purchase, within the checking account's [availableBalance]).
 */
class AmountTextWatcher(
    private val side: CryptoTransactionSide,
    private val amountInput: TextView,
    private val availableBalance: Double
) : TextWatcher {

    val amount = MutableLiveData<Double>()

    val isAmountValid = MutableLiveData<Boolean>()

    /** The same amount, under the name the buy screen's observers read. */
    val amountState: LiveData<Double>
        get() = amount

    /** For a purchase, [BuyState.ExceedsBalance] while the amount is above the available balance, else null. */
    val errorState = MutableLiveData<BuyState?>()

    /** Publishes the amount already in the field, before the first edit. */
    fun initialize() {
        publish(amountInput.text?.toString().orEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        publish(s?.toString().orEmpty())
    }

    private fun publish(text: String) {
        val value = text.replace("$", "").replace(",", "").trim().toDoubleOrNull() ?: 0.0
        amount.value = value
        isAmountValid.value = value > 0.0 &&
            (side != CryptoTransactionSide.BUY || value <= availableBalance)
        errorState.value =
            if (side == CryptoTransactionSide.BUY && value > availableBalance) BuyState.ExceedsBalance else null
    }
}
