/*
 * Declares the callbacks an account load reports through: start and completion, an initial or
 * refreshed AccountsResponseModel, and failures as ErrorResponse.
 */
package app.accounts.callback;

import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

public interface AccountsCallback {
    void onStart();
    void onComplete();
    void onAccountsLoaded(AccountsResponseModel accountsResponseModel);
    void onAccountsRefreshed(AccountsResponseModel accountsResponseModel);
    void onError(ErrorResponse errorResponse);
}
