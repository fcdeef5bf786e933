package app.crypto.spinner

import android.content.Context
import android.widget.ArrayAdapter
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum

/**
 * The lookback periods of the price chart (DAY..FIVE_YEAR, in that order, so a position is the
 * period's ordinal), each named from its period ("Five year" for FIVE_YEAR).
 */
class HistorySpinnerAdapter(
    context: Context,
    val tradingWidgetModel: TradingWidgetModel
) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_spinner_item,
    CryptoHistoricalDataLookbackEnum.values().map { period ->
        period.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
    }
) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
