/*
 * Callback pair through which requests deliver a parsed result or an error.
 */
package app.subscription;

import results.MAISResponse;
import results.MAISResult;

public interface ResponseListener {
    void onSuccess(MAISResult result);

    void onError(MAISResponse response);
}
