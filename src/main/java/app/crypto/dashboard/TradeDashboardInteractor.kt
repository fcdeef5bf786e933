package app.crypto.dashboard

import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum

/**
 * What the trade dashboard asks of its interactor: the bitcoin price history of a period.
 */
interface TradeDashboardInteractor {
    fun loadHistoricalData(lookback: CryptoHistoricalDataLookbackEnum)
}
