package app.crypto;

import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand;

/**
 * Events from the lookback chart: range choice, retry, and chart outcome.
 */
public interface CryptoLookbackListener {
    void onLookbackSelected(GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum lookback);
    void onRetryClicked();
    void onChartReady();
    void onChartError();
    void onChartEmpty();

}
