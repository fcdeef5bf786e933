package androidx.appcompat.widget

import com.banking.bankinglibrary.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * The bitcoin quantity format of the crypto screens: up to 8 decimals, at least 2, grouped.
 */
object BitcoinQuantityFormat {

    /** Bitcoin quantity, e.g. 0.0125 -> "0.0125", 1234.5 -> "1,234.50". */
    @JvmStatic
    fun format(quantity: Double): String {
        val format = DecimalFormat("#,##0.00######", DecimalFormatSymbols.getInstance(Utils.getLocale()))
        return format.format(BigDecimal.valueOf(quantity).setScale(8, RoundingMode.DOWN))
    }
}
