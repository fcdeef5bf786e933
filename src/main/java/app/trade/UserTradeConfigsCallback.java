/*
 * Listener for loading user trade configs: request start, success with the model, failure, retry
 * and dismissal.
 */
package app.trade;

import com.banking.obsarix.network.models.response.UserTradeConfigsModel;

public interface UserTradeConfigsCallback {
    void onConfigsLoaded(UserTradeConfigsModel model);

    void onDismissed();

    void onRequestFailed();

    void onRequestStarted();

    void onRetry();
}
