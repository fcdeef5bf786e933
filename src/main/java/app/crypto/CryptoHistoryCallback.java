/*
 * Receives a loaded crypto historical value response and changes in loading state.
 */
package app.crypto;

import com.banking.obsarix.flow.tradedashboard.model.CryptoHistoricalValueResponse;

public interface CryptoHistoryCallback {
    void onHistoricalValueLoaded(CryptoHistoricalValueResponse data);
    void onLoadingChanged(boolean isLoading);
}
