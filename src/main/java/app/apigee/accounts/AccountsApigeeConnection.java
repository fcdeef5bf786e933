/*
 * Serves the Apigee connection's request methods by turning each URL into an HTTP/1.1 request
 * line, logging it, and taking the reply from Parser.getInstance().getResponse. The reply body is
 * then handled per request. Account or transaction XML goes through ResponseDecoder and a parser
 * and is handed to a listener. A token is read out of JSON. A sorting result is delivered to a
 * manager. Callers learn the outcome only through listeners, some passed in and some read from the
 * static fields of ListenerHolder, which must be set before the call; each method returns
 * ReturnType.SUCCESS whatever happened.
 */
package app.apigee.accounts;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Header;
import com.android.volley.toolbox.HttpHeaderParser;
import com.banking.apigeeconnectionmodule.api.AccountPreferencesActions;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.NavigationClickListener;
import com.banking.apigeeconnectionmodule.api.ResultListener;
import com.banking.apigeeconnectionmodule.api.ApigeeTokenCallback;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.utils.NetworkLogger;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;
import com.di.mobilesdk.network.HttpMethod;
import com.google.android.gms.wearable.DataMap;

import decoding.ResponseDecoder;

import listeners.ListenerHolder;

import app.apigee.requests.AccountsXmlListener;
import app.apigee.requests.TransactionListHandler;
import app.apigee.requests.TransactionMapHandler;
import app.apigee.requests.WearBalanceListener;

import app.util.StringPair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountsApigeeConnection extends ApigeeConnection {
    public static AccountsApigeeConnection instance;

    /**
     * When Utils.demoModeEnabled is false, the constructor passes the result of
     * Utils.loadDemoResponses() to Utils.setDemoMode; when it is already true, nothing is loaded
     * here.
     */
    public AccountsApigeeConnection(Context context) {
        super(context);
        if (!Utils.demoModeEnabled) {
            Utils.setDemoMode(Utils.loadDemoResponses());
        }

    }

    /**
     * Fetches the account list for the wear app: the decoded XML is parsed into a DataMap by
     * AccountsXmlListener and reported to ListenerHolder.navigationListener.
     */
    @Override
    public final ReturnType sendWearAppRequest(Context context, StringPair postData, String param1,
                                               String url, String param2, String param3, String param4) {
        // String.replace strips every occurrence of the quick-balance base URL, leaving the path;
        // e.g. a url of that base followed by "accounts/list" gives a request line of the string
        // form of HttpMethod.GET, then " /accounts/list HTTP/1.1".
        String filePath = url.replace(Utils.getDynamicQuickBalanceBaseUrl(), "");
        String request = HttpMethod.GET + " /" +
                filePath + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, request, new HashMap<>());
        // Only the request line carries information here: the request headers are an empty map and
        // the body argument is null.
        Response response = Parser.getInstance().getResponse(request, new HashMap<String, String>(), null);
        // Stays empty when the response body is empty.
        byte[] body = new byte[0];
        if (!TextUtils.isEmpty(response.getBody()))
            body = response.getBody().getBytes();
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        // Header list as a network response would build it; it is not used afterwards
        List<Header> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                headerList = new ArrayList<>(headers.size());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerList.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        // Read once from ListenerHolder; it must be non-null because the success branch and both
        // error branches call it.
        NavigationClickListener navigationListener = ListenerHolder.navigationListener;
        String xmlResponseBody;
        // The charset comes from the Content-Type header through Volley's HttpHeaderParser, which
        // falls back to ISO-8859-1 when none is given; an unsupported charset name drops to the
        // platform default instead.
        try {
            xmlResponseBody = new String(body, HttpHeaderParser.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            xmlResponseBody = new String(body);
        }
        try {
            String xmlResponse = ResponseDecoder.decode(xmlResponseBody);

            DataMap accountsMapContainer = AccountsXmlListener.parseAccounts(xmlResponse);
            // With a null context, a successfully parsed result is not reported at all, while an
            // exception still reports NO_ACCOUNTS below.
            if (context != null) {
                // A null DataMap or one of size 0 is treated as having no accounts, so the
                // listener gets NO_ACCOUNTS rather than an empty container.
                if (accountsMapContainer != null && accountsMapContainer.size() > 0) {
                    navigationListener.onAccountDataReceived(accountsMapContainer);
                } else {
                    navigationListener.onAccountDataError(ErrorType.NO_ACCOUNTS);
                }
            }
        } catch (Exception e) {
            // Decode and parse failures, and any exception thrown by the listener's success
            // callback, all end up as NO_ACCOUNTS.
            navigationListener.onAccountDataError(ErrorType.NO_ACCOUNTS);
        }
        return ReturnType.SUCCESS;
    }

    /**
     * Same as sendRequestWithFlag with unlock set to false; the ReturnType of that call is
     * discarded and SUCCESS returned.
     */
    @Override
    public final ReturnType sendRequest(Context context, StringPair postData, String param1, String param2,
                                        String param3, String param4, String param5, String param6, AccountPreferencesActions listener) {
        sendRequestWithFlag(context, postData, param1, param2, param3, param4, param5, param6, listener, false);
        return ReturnType.SUCCESS;
    }

    /**
     * Fetches a balance reply and hands the body string, without passing it through
     * ResponseDecoder, to a new WearBalanceListener built from the caller's context, listener and
     * unlock flag; reporting to the listener is left to WearBalanceListener.
     */
    @Override
    public final ReturnType sendRequestWithFlag(Context context, StringPair postData, String accountNumber, String currency,
                                                String url, String accountName, String subscriptionLevel, String associatedAvs,
                                                AccountPreferencesActions listener, boolean unlock) {
        String filePath = url.replace(Utils.getDynamicQuickBalanceBaseUrl(), "");
        String request = HttpMethod.GET + " /" +
                filePath + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, request, new HashMap<>());
        Response response = Parser.getInstance().getResponse(request, new HashMap<String, String>(), null);
        // As in sendWearAppRequest, a null or empty body gives a zero-length array, which later
        // decodes to an empty string.
        byte[] body = new byte[0];
        if (!TextUtils.isEmpty(response.getBody()))
            body = response.getBody().getBytes();
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        // Header list as a network response would build it; it is not used afterwards
        List<Header> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                headerList = new ArrayList<>(headers.size());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerList.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        // A fresh listener is built per call, so the unlock flag applies to this request only.
        WearBalanceListener xmlListener = new WearBalanceListener(context, listener, unlock);
        String responseBody;
        try {
            responseBody = new String(body, HttpHeaderParser.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            responseBody = new String(body);
        }
        // onResponse is called directly rather than queued, so its work starts before this method
        // returns.
        xmlListener.onResponse(responseBody);
        return ReturnType.SUCCESS;
    }

    /**
     * Requests an access token with a POST request line; the URL is taken from the parameter named
     * param3, which is the fifth argument, not the fourth.
     */
    @Override
    public final ReturnType sendCbsRequest(Context context, StringPair postData, String param1, String param2,
                                           String param4, String param3, String param5, String param6, String param7, ApigeeTokenCallback listener) {
        String filePath = param3.replace(Utils.getDynamicQuickBalanceBaseUrl(), "");
        String request = HttpMethod.POST + " /" +
                filePath + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.POST, request, new HashMap<>());
        // Stays null unless the JSON body holds an access_token value, and that decides which
        // callback runs below.
        String accessToken = null;
        Response response = Parser.getInstance().getResponse(request, new HashMap<String, String>(), null);
        byte[] body = new byte[0];
        if (!TextUtils.isEmpty(response.getBody()))
            body = response.getBody().getBytes();
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        // Header list as a network response would build it; it is not used afterwards
        List<Header> headerList;
        if (headers == null) {
            headerList = null;
        } else if (headers.isEmpty()) {
            headerList = Collections.emptyList();
        } else {
            headerList = new ArrayList<>(headers.size());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        String responseBody;
        try {
            responseBody = new String(body, HttpHeaderParser.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            responseBody = new String(body);
        }
        try {
            // E.g. a body of {"access_token":"abc"} yields "abc"; an empty body, or one without
            // that key, throws JSONException and leaves accessToken null.
            JSONObject jObject = new JSONObject(responseBody);
            accessToken = jObject.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a listener the token is fetched but nothing is reported.
        if (listener == null) {
            return ReturnType.SUCCESS;
        }
        // A null context or a null or empty token reports UNAUTHORIZED_ACCESS; only a non-empty
        // token with a non-null context reaches onSuccess.
        if (context == null || listener == null || accessToken == null || accessToken.length() <= 0) {
            listener.onError(ErrorType.UNAUTHORIZED_ACCESS);
        } else {
            listener.onSuccess(accessToken);
        }
        return ReturnType.SUCCESS;
    }

    /**
     * Fetches a page of transactions for the wear app, parses the decoded XML with
     * TransactionMapHandler and reports through ListenerHolder.resultListener.
     */
    @Override
    public final ReturnType sendWearAppDataRequest(Context context, StringPair postData, String param,
                                                   String url, String pageSize, String pageNumber, String key) {
        String filePath = url.replace(Utils.getDynamicQuickBalanceBaseUrl(), "");
        String request = HttpMethod.GET + " /" +
                filePath + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, request, new HashMap<>());
        Response response = Parser.getInstance().getResponse(request, new HashMap<String, String>(), null);
        byte[] body = new byte[0];
        if (!TextUtils.isEmpty(response.getBody()))
            body = response.getBody().getBytes();
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        // Header list as a network response would build it; it is not used afterwards
        List<Header> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                headerList = new ArrayList<>(headers.size());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerList.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        // Must be set before the call, since the received branch, the empty branch and the catch
        // branch all call it.
        ResultListener listener = ListenerHolder.resultListener;
        String responseBody;
        try {
            responseBody = new String(body, HttpHeaderParser.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            responseBody = new String(body);
        }
        try {
            String xmlResponse = ResponseDecoder.decode(responseBody);

            // The transactions are looked up under the "TransactionMap" key of this container; a
            // null container throws inside the try and ends in the catch.
            DataMap resultMapContainer = TransactionMapHandler.parseTransactionMap(xmlResponse);

            // A missing or empty transaction list reports NO_TRANSACTIONS. Any decode or parse
            // exception reports the same error.
            ArrayList<DataMap> transactionList = resultMapContainer.getDataMapArrayList("TransactionMap");
            if (transactionList == null || transactionList.isEmpty()) {
                listener.onTransactionDataError(ErrorType.NO_TRANSACTIONS);
            } else {
                // The whole container is passed on, not just the extracted list.
                listener.onTransactionDataReceived(resultMapContainer);
            }

        } catch (Exception e) {
            listener.onTransactionDataError(ErrorType.NO_TRANSACTIONS);
        }

        return ReturnType.SUCCESS;
    }

    /**
     * Loads transactions for one account into the QuickBalanceFragment held by the callback, then
     * redraws its list; failures go to the callback's onTransactionsError.
     */
    @Override
    public final ReturnType sendFragmentRequest(FragmentActivity activity, StringPair postData, String maxSize, String param1,
                                                String url, String accountNumber, String param3, String param4,
                                                QuickBalanceFragment.TransactionCallback callback) {
        String filePath = url.replace(Utils.getDynamicQuickBalanceBaseUrl(), "");
        String request = HttpMethod.GET + " /" +
                filePath + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, request, new HashMap<>());
        Response response = Parser.getInstance().getResponse(request, new HashMap<String, String>(), null);
        byte[] body = new byte[0];
        if (!TextUtils.isEmpty(response.getBody()))
            body = response.getBody().getBytes();
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        // Header list as a network response would build it; it is not used afterwards
        List<Header> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                headerList = new ArrayList<>(headers.size());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerList.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        String responseBody;
        try {
            responseBody = new String(body, HttpHeaderParser.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            responseBody = new String(body);
        }
        try {
            String xmlResponse = ResponseDecoder.decode(responseBody);

            // The parsed list is stored as it is in the fragment's per-account map below.
            ArrayList resultListData = TransactionListHandler.parseTransactionList(xmlResponse);

            // A null or empty result means no transactions; the fragment's cached entries are left
            // unchanged in that case.
            if (resultListData == null || resultListData.size() <= 0) {
                callback.onTransactionsError(ErrorType.NO_TRANSACTIONS);
            } else {
                // Results are cached per account with callback.accountId as the key, so a second
                // load for the same account replaces the earlier list.
                String key = callback.accountId;
                QuickBalanceFragment fragment = callback.fragment;
                fragment.transactionsByAccount.put(key, resultListData);
                // Redraws with the fragment's current quick-balance data so the new transactions
                // show; an exception thrown here also lands in the catch and reports
                // NO_TRANSACTIONS.
                fragment.refreshList(fragment.quickBalanceData);
            }
        } catch (Exception e) {
            callback.onTransactionsError(ErrorType.NO_TRANSACTIONS);
        }

        return ReturnType.SUCCESS;
    }

    /**
     * Saves the quick-balance sorting order and reports the outcome through the manager reached
     * from listener; the outcome depends only on whether Parser returned a Response, since its
     * body is never read.
     */
    @Override
    public final ReturnType sendFormRequest(FragmentActivity activity, StringPair postData, String param1,
                                            String param2, String param3, String url, String param4, String param5, String param6, String param7,
                                            QuickBalanceManager.ErrorCallback listener) {
        String filePath = url.replace(Utils.getDynamicQuickBalanceBaseUrl(), "");
        String request = HttpMethod.GET + " /" +
                filePath + " HTTP/1.1";
        NetworkLogger.logRequest(HttpMethod.GET, request, new HashMap<>());
        Response networkResponse = Parser.getInstance().getResponse(request, new HashMap<>(), null);

        String response = null;
        if (networkResponse != null) {
            response = "";
        }
        // GENERIC_ERROR is what both failure paths report: a null Response, and any exception
        // while reaching the manager or its sorting listener.
        ErrorType errorType = ErrorType.GENERIC_ERROR;
        if (response != null) {
            try {
                QuickBalanceManager manager = listener.manager;
                QuickBalanceManager.SortingListener sortListener = manager.sortingListener;
                ErrorType result = ErrorType.SUCCESS;
                // A registered sorting listener gets SUCCESS once and is then cleared, so a later
                // save needs a fresh registration to be told directly.
                if (sortListener != null) {
                    sortListener.onSortingSaved(result);
                    manager.sortingListener = null;
                } else {
                    // No listener yet: keep the result until one is registered
                    (manager.pendingError = new QuickBalanceManager.PendingError()).errorType = result;
                }
            } catch (Exception e) {
                listener.onError(errorType);
            }
        } else {
            listener.onError(errorType);
        }

        return ReturnType.SUCCESS;
    }
}
