package app.crypto;

import com.banking.obsarix.network.commands.GetCryptoHistoricalDataCommand;
import com.banking.obsarix.network.models.response.CryptoTransactionSide;

/**
 * Events from the lookback chart: range choice, retry, and chart outcome.
 */
public interface CryptoLookbackListener {
    void onLookbackSelected(GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum lookback);
    void onRetryClicked();
    void onChartReady();
    void onChartError();
    void onChartEmpty();
    /** The price heading's info button: explain the price. */
    void onPriceInfoButtonPress();
    /** The disclaimer under the chart was tapped. */
    void onDisclaimerPress();
    /** Buy or Sell was tapped: open that trade flow for the current account. */
    void onDirectionButtonPress(CryptoTransactionSide side);

}
