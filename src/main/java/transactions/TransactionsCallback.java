/*
 * Receives the outcome of a transactions request: a parsed response on success, or an error
 * response.
 */
package transactions;

import com.banking.core.models.response.ErrorResponse;
import com.banking.obsarix.network.models.response.SelbeTorResponseModel;

public interface TransactionsCallback {
    void onSuccess(final SelbeTorResponseModel response);

    void onError(final ErrorResponse error);
}
