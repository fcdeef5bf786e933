/*
 * Turns a Volley string response holding accounts XML into a DataMap for the account callback, and
 * maps Volley errors to ErrorType values on that same callback. onResponse decodes the body with
 * ResponseDecoder, passes it to parseAccounts, and calls onSuccess only when a non-empty DataMap
 * comes back; every other outcome becomes onError. parseAccounts walks the pull-parser events,
 * fills one DataMap per account element, and keeps only the accounts flagged for quick balance.
 * The parsed DataMap is also kept in the public result field after each response.
 */
package app.apigee.requests;

import android.content.Context;

import callbacks.ApigeeCallbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.AccountsCallback;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.google.android.gms.wearable.DataMap;

import decoding.ResponseDecoder;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import utils.Utilities;

/**
 * This class is used to parse the accounts information from an xml response
 */
public final class AccountsXmlListener implements Response.Listener<String>, Response.ErrorListener {
    /**
     * context and callback are both checked only when a result is being delivered. The paths for a
     * null response and for a caught exception check only callback.
     */
    public final Context context;
    public final AccountsCallback callback;
    /**
     * Holds the DataMap from the most recent onResponse. Every non-null response overwrites it,
     * with null when parsing yields nothing.
     */
    public DataMap result;

    public AccountsXmlListener(Context context) {
        // The static callback is read once here, so a later change to
        // ApigeeCallbacks.accountsCallback does not reach a listener that already exists.
        callback = ApigeeCallbacks.accountsCallback;
        this.context = context;
    }

    /*
    * Parses the accounts XML into a DataMap holding the quick balance enabled accounts.
    */
    public static DataMap parseAccounts(String xmlData) {
        // Returns null in four cases: there is no accounts element, an accounts element has no
        // account child, or any exception occurs, since every exception is caught below and
        // resultValue is set only after the loop ends. Otherwise the result holds two keys:
        // "balanceDataMap", the kept accounts, and "timeStamp".
        ArrayList<DataMap> balanceDataMap = null;
        String concatenatedResponse = "";
        DataMap account = null;
        // text holds the name of the most recent start tag and is cleared at each end tag. Each
        // TEXT event is assigned to that tag name.
        String text = "";
        String lastAccountId = null;
        // Becomes true only when an accounts element closes before any account element has opened,
        // and then blocks the result from being built.
        boolean isAccounts = false;
        DataMap resultValue = null;
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName returns the local name without a prefix, so
            // prefixed tags still match the plain names checked below.
            parserFactory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = parserFactory.newPullParser();

            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        // Names are compared with equalsIgnoreCase, so "ACCOUNT" counts as
                        // "account". "accountNumber" does not match "account", because the whole
                        // name must be equal.
                        text = xmlPullParser.getName();
                        if (xmlPullParser.getName()
                                .equalsIgnoreCase(
                                        "accounts")) {
                            balanceDataMap = new ArrayList<>();
                        }
                        if (xmlPullParser.getName()
                                .equalsIgnoreCase(
                                        "account")) {
                            account = new DataMap();
                        }
                        break;
                    }
                    // Whitespace between tags also arrives as TEXT. Right after a start tag such
                    // as account it is tagged with that name, which matches none of the field
                    // names, so no field is stored.
                    case XmlPullParser.TEXT: {
                        xmlPullParser.getText();
                        if ("id"
                                .equalsIgnoreCase(text)) {
                            // If a field element comes before any account start tag, account is
                            // still null. The NullPointerException that follows is caught below,
                            // and the whole parse returns null.
                            account.putString("id", xmlPullParser.getText());
                            lastAccountId = xmlPullParser.getText();
                        }
                        if ("displayName"
                                .equalsIgnoreCase(text)) {
                            account.putString("displayName",
                                    xmlPullParser.getText());
                        }
                        if ("accountNumber"
                                .equalsIgnoreCase(text)) {
                            account.putString("accountNumber", xmlPullParser.getText());
                        }
                        if ("currentBalance"
                                .equalsIgnoreCase(text)) {
                            // Balances, category and next payment date pass through
                            // Utilities.formatValue once, and nextPaymentAmount and
                            // lastStatementBalance pass through it twice. id, displayName,
                            // accountNumber and hidden are stored as received.
                            account.putString("currentBalance",
                                    Utilities.formatValue(xmlPullParser.getText()));
                        }
                        if ("availableBalance"
                                .equalsIgnoreCase(text)) {
                            account.putString("availableBalance",
                                    Utilities.formatValue(xmlPullParser.getText()));
                        }
                        if ("category"
                                .equalsIgnoreCase(text)) {
                            account.putString("category", Utilities.formatValue(xmlPullParser.getText()));
                        }
                        if ("nextPaymentAmount"
                                .equalsIgnoreCase(text)) {
                            account.putString("nextPaymentAmount",
                                    Utilities.formatValue(Utilities.formatValue(xmlPullParser.getText())));
                        }
                        if ("nextPaymentDate"
                                .equalsIgnoreCase(text)) {
                            account.putString("nextPaymentDate",
                                    Utilities.formatValue(xmlPullParser.getText()));
                        }
                        if ("lastStatementBalance"
                                .equalsIgnoreCase(text)) {
                            account.putString("lastStatementBalance", Utilities.formatValue(Utilities.formatValue(xmlPullParser.getText())));
                        }

                        if ("hidden".equalsIgnoreCase(text)) {
                            account.putString("hidden",
                                    xmlPullParser.getText());
                            if (text.equalsIgnoreCase("true")) {
                                String accountId = lastAccountId;
                                concatenatedResponse.concat("(");
                                concatenatedResponse = concatenatedResponse.concat(accountId);
                                concatenatedResponse = concatenatedResponse + ");";

                            } else {
                                String accountId = lastAccountId;
                                concatenatedResponse = concatenatedResponse.concat(accountId);

                                concatenatedResponse = concatenatedResponse + ";";

                            }
                        } else {
                            String accountId = lastAccountId;
                            concatenatedResponse = concatenatedResponse.concat(String.valueOf(accountId));

                            concatenatedResponse = concatenatedResponse + ";";
                        }
                        if ("quickBalanceEnabled".equalsIgnoreCase(text)) {
                            // Any text other than "false", in any case, counts as enabled. For
                            // example "FALSE" stores false, while "true" or "1" store true.
                            account.putBoolean("quickBalanceEnabled", !"false".equalsIgnoreCase(xmlPullParser.getText()));
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                        // Clearing the tag name keeps text that follows a closing tag from being
                        // stored under that tag's field.
                        text = "";
                        if (xmlPullParser.getName().equalsIgnoreCase(
                                "account")) {
                            // DataMap.getBoolean returns false for a missing key, so an account
                            // without a quickBalanceEnabled element is left out of the list.
                            if(account.getBoolean("quickBalanceEnabled")) {
                                balanceDataMap.add(account);
                            }
                        }
                        // Checking account == null picks out an accounts element that contained no
                        // account at all. An accounts element whose accounts were all filtered out
                        // still yields a list, which is empty.
                        if (xmlPullParser.getName().equalsIgnoreCase(
                                "accounts") && account == null) {
                            isAccounts = true;
                            balanceDataMap = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // Example: two accounts with quickBalanceEnabled "true" and "false" give a list of
            // one. If both are "false", the list is empty, but the result is still built with its
            // two keys.
            if (!isAccounts && balanceDataMap != null) {
                resultValue = new DataMap();
                resultValue.putDataMapArrayList("balanceDataMap", balanceDataMap);
                java.util.Date date = Calendar.getInstance().getTime();
                Timestamp ts = new Timestamp(date.getTime());
                // Timestamp.toString gives the device's local time in JDBC escape form, including
                // fractional seconds.
                resultValue.putString("timeStamp", ts.toString());
                balanceDataMap.toString();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            e.getMessage();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            ioe.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
        return resultValue;

    }

    @Override
    public final void onResponse(final String response) {
        // NO_ACCOUNTS covers both an empty result and any exception thrown while decoding,
        // parsing, or inside the callback itself. So if onSuccess throws, an onError call follows
        // it.
        ErrorType errorType = ErrorType.NO_ACCOUNTS;
        if (response != null) {
            try {
                // If decoding fails, parsing is skipped and control goes straight to the catch
                // below.
                String responseString = ResponseDecoder.decode(response);
                result = parseAccounts(responseString);

                if (context != null && callback != null) {
                    // size counts keys, not accounts. A non-null result always has two keys, so
                    // this check passes even when the account list inside it is empty.
                    if (result != null && result.size() > 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(errorType);
                    }
                }
            } catch (Exception ignored) {
                if (callback != null) {
                    callback.onError(errorType);
                }
            }
        } else if (callback != null) {
            // A null body is reported as GENERIC_ERROR rather than NO_ACCOUNTS.
            callback.onError(ErrorType.GENERIC_ERROR);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        // If context, callback or error is null, control goes to the else branch. That branch
        // calls callback only when it is set.
        if (context != null && callback != null && error != null) {
            // Volley leaves networkResponse null when no HTTP response arrived, such as on a
            // timeout or with no connection. These cases map to TIMEOUT_ERROR.
            if (error.networkResponse == null) {
                callback.onError(ErrorType.TIMEOUT_ERROR);
            } else {
                // Codes 0 and 500 give DELAYED_RESPONSE, 400 gives SERVER_DOWN, and 401 and 403
                // both give FORBIDDEN_ACCESS. Any other code, for example 404, gives
                // GENERIC_ERROR.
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
        } else if (callback != null) {
            callback.onError(ErrorType.GENERIC_ERROR);
        }
    }
}
