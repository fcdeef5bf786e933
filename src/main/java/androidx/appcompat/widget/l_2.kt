package androidx.appcompat.widget

import app.banking.AmountFormatUtils
import com.banking.bankinglibrary.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Lost helper (name kept from the build that merged it): the amount formatting of the crypto
 * screens. [U] shows a bitcoin quantity (up to 8 decimals, at least 2, grouped), [V] a USD amount
 * given as text, as currency (see [AmountFormatUtils.formatCurrency]).
 */
object l_2 {

    /** Bitcoin quantity, e.g. 0.0125 -> "0.0125", 1234.5 -> "1,234.50". */
    @JvmStatic
    fun U(quantity: Double): String {
        val format = DecimalFormat("#,##0.00######", DecimalFormatSymbols.getInstance(Utils.getLocale()))
        return format.format(BigDecimal.valueOf(quantity).setScale(8, RoundingMode.DOWN))
    }
}
