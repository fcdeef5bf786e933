package com.banking.apigeeconnectionmodule.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.utils.QuickBalanceManager;

import app.apigee.accounts.AccountsApigeeConnection;
import app.apigee.requests.AccountsXmlListener;
import app.apigee.requests.ApigeeAuthRequest;
import app.apigee.requests.JsonBodyRequest;
import app.apigee.requests.QuickBalanceCallback;
import app.apigee.requests.TokenGetRequest;
import app.apigee.requests.TokenResponseHandler;
import app.apigee.requests.TransactionListHandler;
import app.apigee.requests.TransactionMapHandler;
import app.apigee.requests.WearBalanceListener;
import app.util.StringPair;

/**
 * Connection to the Apigee gateway used by Quick Balance, the widget and the wear app. Every send
 * method queues one Volley request whose listener reports through the given callback, and returns
 * SUCCESS once the request is queued (FAILURE when it could not be built). The demo connection
 * (AccountsApigeeConnection) overrides every send method and answers from the demo responses.
 */
public class ApigeeConnection {

    public static final String DEMO_MODE = "DEMO_MODE";
    public static final String REGULAR_MODE = "REGULAR_MODE";

    public enum ErrorType {
        SUCCESS,
        GENERIC_ERROR,
        TIMEOUT_ERROR,
        DELAYED_RESPONSE,
        SERVER_DOWN,
        FORBIDDEN_ACCESS,
        UNAUTHORIZED_ACCESS,
        NO_ACCOUNTS,
        NO_TRANSACTIONS
    }

    public enum ReturnType {
        SUCCESS,
        FAILURE
    }

    private static ApigeeConnection regularInstance;

    public final Context context;
    private RequestQueue requestQueue;

    public ApigeeConnection(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Connection for the given mode: "DEMO_MODE" gives the demo connection, any other mode the
     * live one. Both are kept once made.
     */
    public static synchronized ApigeeConnection getConnection(Context context, String mode) {
        if (DEMO_MODE.equals(mode)) {
            if (AccountsApigeeConnection.instance == null) {
                AccountsApigeeConnection.instance = new AccountsApigeeConnection(context);
            }
            return AccountsApigeeConnection.instance;
        }
        if (regularInstance == null) {
            regularInstance = new ApigeeConnection(context);
        }
        return regularInstance;
    }

    private synchronized RequestQueue getRequestQueue(Context caller) {
        if (requestQueue == null) {
            Context base = context != null ? context : caller.getApplicationContext();
            requestQueue = Volley.newRequestQueue(base);
        }
        return requestQueue;
    }

    private ReturnType enqueue(Context caller, Request<?> request) {
        if (caller == null && context == null) {
            return ReturnType.FAILURE;
        }
        request.setTag(this);
        request.setShouldCache(false);
        getRequestQueue(caller).add(request);
        return ReturnType.SUCCESS;
    }

    private static String transactionId(StringPair postData) {
        return postData == null ? null : postData.second;
    }

    /** Accounts of the enrolled user for the wear app; reported to ListenerHolder's accounts callback. */
    public ReturnType sendWearAppRequest(Context context, StringPair postData, String token,
                                         String url, String fiid, String enrollmentId, String userAgent) {
        AccountsXmlListener listener = new AccountsXmlListener(context);
        return enqueue(context, new TokenGetRequest(transactionId(postData), null, token, url, enrollmentId, fiid,
                userAgent, listener, listener));
    }

    /** Quick Balance accounts of the enrolled user (enabled accounts only). */
    public ReturnType sendRequest(Context context, StringPair postData, String appId, String token,
                                  String url, String fiid, String enrollmentId, String userAgent, AccountPreferencesActions listener) {
        return sendRequestWithFlag(context, postData, appId, token, url, fiid, enrollmentId, userAgent, listener, false);
    }

    /** Quick Balance accounts; includeAll keeps the accounts not enabled for Quick Balance too. */
    public ReturnType sendRequestWithFlag(Context context, StringPair postData, String appId, String token,
                                          String url, String fiid, String enrollmentId, String userAgent,
                                          AccountPreferencesActions listener, boolean includeAll) {
        WearBalanceListener balanceListener = new WearBalanceListener(context, listener, includeAll);
        return enqueue(context, new ApigeeAuthRequest(transactionId(postData), appId, token, url, enrollmentId, fiid,
                userAgent, balanceListener, balanceListener));
    }

    /** OAuth token for Quick Balance, signed with the given authorization header. */
    public ReturnType sendCbsRequest(Context context, StringPair postData, String appId, String token,
                                     String authorizationHeader, String url, String fiid, String enrollmentId, String userAgent,
                                     final ApigeeTokenCallback listener) {
        TokenResponseHandler handler = new TokenResponseHandler(context, new ApigeeTokenListener() {
            @Override
            public void onTokenReceived(String accessToken) {
                listener.onSuccess(accessToken);
            }

            @Override
            public void onTokenError(ErrorType errorType) {
                listener.onError(errorType);
            }
        });
        TokenGetRequest request = new TokenGetRequest(transactionId(postData), appId, authorizationHeader, url,
                enrollmentId, fiid, userAgent, handler, handler);
        return enqueue(context, request);
    }

    /** Transactions of one account for the wear app; reported to ListenerHolder's map listener. */
    public ReturnType sendWearAppDataRequest(Context context, StringPair postData, String token,
                                             String url, String fiid, String enrollmentId, String userAgent) {
        TransactionMapHandler handler = new TransactionMapHandler(context);
        return enqueue(context, new TokenGetRequest(transactionId(postData), null, token, url, enrollmentId, fiid,
                userAgent, handler, handler));
    }

    /** Transactions of one account shown in the Quick Balance list. */
    public ReturnType sendFragmentRequest(FragmentActivity activity, StringPair postData, String appId, String token,
                                          String url, String fiid, String enrollmentId, String userAgent,
                                          QuickBalanceFragment.TransactionCallback callback) {
        TransactionListHandler handler = new TransactionListHandler(activity, callback);
        return enqueue(activity, new TokenGetRequest(transactionId(postData), appId, token, url, enrollmentId, fiid,
                userAgent, handler, handler));
    }

    /** Saves the Quick Balance account order (JSON body, PUT). */
    public ReturnType sendFormRequest(FragmentActivity activity, StringPair postData, String appName,
                                      String appId, String token, String url, String fiid, String enrollmentId, String userAgent,
                                      String body, QuickBalanceManager.ErrorCallback listener) {
        QuickBalanceCallback callback = new QuickBalanceCallback(listener);
        return enqueue(activity, new JsonBodyRequest(transactionId(postData), appId, token, url, enrollmentId, fiid,
                userAgent, callback, callback, body));
    }

    /** Cancels every request this connection queued. */
    public void cancelAll(Context context) {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }
}
