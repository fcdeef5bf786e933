/*
 * Turns accounts XML from a Volley string response into a list of WearBalance objects for a
 * BalancesCallback, and maps Volley errors to ErrorType values on the same callback. onResponse
 * decodes the body with ResponseDecoder, runs parseWearBalances, and calls onSuccess only with a
 * non-empty list. parseWearBalances fills one WearBalance per account element from the pull-parser
 * events. It keeps either every account or only quick-balance-enabled ones, as includeAll chooses.
 */
package app.apigee.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.BalancesCallback;

import decoding.ResponseDecoder;

import di.com.commonmodule.datacontainers.WearBalance;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import utils.Utilities;

/**
 * This class is used as listener for account balances request
 */
public final class WearBalanceListener implements Response.Listener<String>, Response.ErrorListener {
    public final Context context;
    public final BalancesCallback callback;
    /**
     * When true, every parsed account is kept. When false, only accounts whose
     * isQuickBalanceEnabled returns true are kept.
     */
    public final boolean includeAll;

    public WearBalanceListener(Context context, BalancesCallback callback, boolean includeAll) {
        this.context = context;
        this.callback = callback;
        this.includeAll = includeAll;
    }

    /*
    * Parses the accounts XML into a list of balances.
    */
    public final ArrayList<WearBalance> parseWearBalances(String xmlData) {
        // The result is null in five cases: the input is null or empty, there is no accounts
        // element, accounts closes before any account opened, or any exception is thrown. The
        // catch below swallows every exception.
        ArrayList<WearBalance> balanceDataList = null;
        WearBalance balance = null;
        String text = "";

        try {
            // Null or empty input is skipped without creating a parser, leaving the list null.
            if (xmlData != null && xmlData.length() > 0) {
                XmlPullParserFactory parserFactory = XmlPullParserFactory
                        .newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = parserFactory.newPullParser();

                xmlPullParser.setInput(new StringReader(xmlData));
                int eventType = xmlPullParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG: {
                            // Names are compared ignoring case. Because the checks form an else-if
                            // chain, an accounts tag never also starts a balance.
                            text = xmlPullParser.getName();
                            if (xmlPullParser.getName()
                                    .equalsIgnoreCase(
                                            "accounts")) {
                                balanceDataList = new ArrayList<>();
                            } else if (xmlPullParser.getName()
                                    .equalsIgnoreCase("account")) {
                                balance = new WearBalance();
                            }
                            break;
                        }
                        case XmlPullParser.TEXT: {
                            // Text before the first account start tag is ignored instead of
                            // failing. balance is not reset when an account ends, so text between
                            // accounts still goes to the last one, but only under a matching field
                            // tag.
                            if (balance != null) {
                                if ("id".equalsIgnoreCase(text)) {
                                    balance.setId(xmlPullParser.getText());
                                } else if ("displayName".equalsIgnoreCase(text)) {
                                    balance.setDisplayName(xmlPullParser.getText());
                                } else if ("accountNumber".equalsIgnoreCase(text)) {
                                    balance.setAccountNumber(xmlPullParser.getText());
                                } else if ("currentBalance".equalsIgnoreCase(text)) {
                                    // formatValue is applied once to balances, category and next
                                    // payment date, and twice to nextPaymentAmount and
                                    // lastStatementBalance. The other fields are stored as
                                    // received.
                                    balance.setCurrentBalance(Utilities.formatValue(xmlPullParser.getText()));
                                } else if ("availableBalance".equalsIgnoreCase(text)) {
                                    balance.setAvailableBalance(Utilities.formatValue(xmlPullParser.getText()));
                                } else if ("accountType".equalsIgnoreCase(text)) {
                                    balance.setAccountType(xmlPullParser.getText());
                                } else if ("category".equalsIgnoreCase(text)) {
                                    balance.setCategory(Utilities.formatValue(xmlPullParser.getText()));
                                } else if ("nextPaymentAmount".equalsIgnoreCase(text)) {
                                    balance.setNextPaymentAmount(Utilities.formatValue(Utilities.formatValue(xmlPullParser.getText())));
                                } else if ("nextPaymentDate".equalsIgnoreCase(text)) {
                                    balance.setNextPaymentDate(Utilities.formatValue(xmlPullParser.getText()));
                                } else if ("lastStatementBalance".equalsIgnoreCase(text)) {
                                    balance.setLastStatementBalance(Utilities.formatValue(Utilities.formatValue(xmlPullParser.getText())));
                                } else if ("hidden".equalsIgnoreCase(text)) {
                                    balance.setHidden(xmlPullParser.getText());
                                } else if ("quickBalanceEnabled".equalsIgnoreCase(text)) {
                                    balance.setQuickBalanceEnabled(xmlPullParser.getText());
                                }
                            }
                            break;
                        }
                        case XmlPullParser.END_TAG:
                            // Resetting the tag name keeps text that follows a closing tag from
                            // being stored under that tag.
                            text = "";
                            if (xmlPullParser.getName().equalsIgnoreCase(
                                    "account")) {
                                // An account outside any accounts element finds the list null and
                                // is dropped instead of failing.
                                if (balanceDataList != null && balance != null && (includeAll || balance.isQuickBalanceEnabled())) {
                                    balanceDataList.add(balance);
                                }
                            } else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "accounts") && balance == null) {
                                // An accounts element with no account child yields null. One whose
                                // accounts were all filtered out yields an empty list. onResponse
                                // reports both as NO_ACCOUNTS.
                                balanceDataList = null;
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
                Objects.toString(balanceDataList);
            }
        } catch (Exception e) {
            e.getMessage();
            balanceDataList = null;
        }

        return balanceDataList;
    }

    @Override
    public final void onResponse(final String response) {
        // A null or empty list, or any exception from decoding or parsing, becomes NO_ACCOUNTS. A
        // null body becomes GENERIC_ERROR.
        ErrorType errorType = ErrorType.NO_ACCOUNTS;
        if (response != null) {
            try {
                ArrayList<WearBalance> result = parseWearBalances(ResponseDecoder.decode(response));
                // When context or callback is null, the parsed list is dropped and nothing is
                // reported.
                if (context != null && callback != null) {
                    if (result != null && result.size() > 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(errorType);
                    }
                }
            } catch (Exception ignored) {
                callback.onError(errorType);
            }
        } else {
            callback.onError(ErrorType.GENERIC_ERROR);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        // Unlike the success path, a missing context still produces a report here, as
        // GENERIC_ERROR.
        if (callback == null) return;
        if (context == null || error == null) {
            callback.onError(ErrorType.GENERIC_ERROR);
        } else {
            // With no network response the error is TIMEOUT_ERROR. Otherwise 0 and 500 give
            // DELAYED_RESPONSE, 400 gives SERVER_DOWN, 401 and 403 give FORBIDDEN_ACCESS, and any
            // other code gives GENERIC_ERROR.
            if (error.networkResponse == null) {
                callback.onError(ErrorType.TIMEOUT_ERROR);
            } else {
                switch (error.networkResponse.statusCode) {
                    case 0:
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        callback.onError(ErrorType.DELAYED_RESPONSE);
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:// server down
                        callback.onError(ErrorType.SERVER_DOWN);
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        callback.onError(ErrorType.FORBIDDEN_ACCESS);
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        callback.onError(ErrorType.FORBIDDEN_ACCESS);
                        break;

                    default:
                        callback.onError(ErrorType.GENERIC_ERROR);
                }
            }
        }
    }
}
