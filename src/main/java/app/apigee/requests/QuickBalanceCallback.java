/*
 * Receives the outcome of a quick-balance request and reports it to QuickBalanceManager, either as
 * a sorting-saved success or as an ErrorType through the manager's error callback. JsonBodyRequest
 * takes instances of this class as both its success and its error listener. A success goes once to
 * the manager's sortingListener, which is then cleared, or is stored as a pending SUCCESS when no
 * listener is set. Errors are mapped from the Volley error's status code.
 */
package app.apigee.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeCallback;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import java.net.HttpURLConnection;

public final class QuickBalanceCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Declared as ApigeeCallback, but its only value is the QuickBalanceManager.ErrorCallback
     * passed to the constructor, so each cast below succeeds.
     */
    public final ApigeeCallback callback;

    public QuickBalanceCallback(QuickBalanceManager.ErrorCallback limitsErrorCallback) {
        callback = limitsErrorCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (callback == null) return;

        if(error == null) {
            ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.GENERIC_ERROR);
        }
        else if(error.networkResponse == null) {
            ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.TIMEOUT_ERROR);
        }
        else {
            // Codes 0 and 500 give DELAYED_RESPONSE, 400 gives SERVER_DOWN, 401 and 403 both give
            // FORBIDDEN_ACCESS, and any other code gives GENERIC_ERROR. For example, the status 6
            // that JsonBodyRequest builds for a mismatched "di_tid" lands in the default.
            switch (error.networkResponse.statusCode) {
                case 0:
                case HttpURLConnection.HTTP_INTERNAL_ERROR://delayed response
                    ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.DELAYED_RESPONSE);
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST://server down
                    ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.SERVER_DOWN);
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.FORBIDDEN_ACCESS);
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.FORBIDDEN_ACCESS);
                    break;

                default:
                    ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.GENERIC_ERROR);
            }
        }
    }

    @Override
    public final void onResponse(String response) {
        // With no callback there is nowhere to report, so the response is dropped.
        if (callback == null) return;

        // The body's content is not read; any non-null body counts as a saved sort.
        if (response != null) {
            try {
                // Any failure from here on, such as a null manager, is caught
                // and reported as GENERIC_ERROR.
                QuickBalanceManager manager = ((QuickBalanceManager.ErrorCallback) callback).manager;
                QuickBalanceManager.SortingListener listener = manager.sortingListener;
                if (listener != null) {
                    listener.onSortingSaved(ErrorType.SUCCESS);
                    // Clearing the listener after notifying it means each registered listener
                    // hears about at most one save.
                    manager.sortingListener = null;
                } else {
                    // With no listener registered, SUCCESS is left on the manager in a new
                    // PendingError, replacing any earlier one.
                    manager.pendingError = new QuickBalanceManager.PendingError();
                    manager.pendingError.errorType = ErrorType.SUCCESS;
                }
            } catch (Exception ignored) {
                ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.GENERIC_ERROR);
            }
        } else {
            ((QuickBalanceManager.ErrorCallback) callback).onError(ErrorType.GENERIC_ERROR);
        }
    }
}
