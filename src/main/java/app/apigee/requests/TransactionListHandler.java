/*
 * Volley callbacks for a transaction list request. A reply body is passed through
 * ResponseDecoder.decode and then pull-parsed as XML. Each <transaction> element becomes a
 * Transaction, and the list is given to a QuickBalanceFragment.TransactionCallback. An empty list,
 * a failed parse or a decode failure is reported as NO_TRANSACTIONS. A null body is reported as
 * GENERIC_ERROR, and network failures are mapped from their HTTP status to ErrorType values.
 */
package app.apigee.requests;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeResponseListener;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;

import di.com.commonmodule.datacontainers.Transaction;

import decoding.ResponseDecoder;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the transaction list response and passes it to the listener
 */
public final class TransactionListHandler implements Response.Listener, Response.ErrorListener {
    /**
     * Only tested for null in onErrorResponse and not otherwise used.
     */
    public final Context context;
    /**
     * Declared as ApigeeResponseListener, but the constructor accepts only a TransactionCallback,
     * so each later cast back to that type succeeds.
     */
    public final ApigeeResponseListener listener;
    /**
     * Holds the list parsed by the most recent onResponse call. It is null before any reply and
     * after a parse that failed.
     */
    public ArrayList<Transaction> transactions = null;

    public TransactionListHandler(FragmentActivity activity, QuickBalanceFragment.TransactionCallback listener) {
        super();
        this.context = activity;
        this.listener = listener;
    }

    /**
     * Parse xml Transaction List data to ArrayList of Transaction objects.
     *
     * @param responseData: returned XML response String value which is parsed into ArrayList object.
     * @return Parsed Transaction List
     */
    public static ArrayList<Transaction> parseTransactionList(String responseData) {
        // Stays null unless a <transactions> tag opens, so a document without one returns null,
        // the same result as a parse error.
        ArrayList<Transaction> transactions = null;
        Transaction transaction = null;

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);

            XmlPullParser parser = xmlFactoryObject.newPullParser();
            // A null responseData makes StringReader throw, and the broad catch below turns that
            // into a null result.
            parser.setInput(new StringReader(responseData));

            String text = null;
            String name = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // name keeps the last opened tag until its closing tag, so only text
                        // inside a field tag is stored in that field.
                        name = parser.getName();
                        // Tag names are matched ignoring case. A second <transactions> tag starts
                        // a new list, dropping the entries gathered so far.
                        if (parser.getName().equalsIgnoreCase("transactions")) {
                            transactions = new ArrayList<>();
                        } else if (parser.getName().equalsIgnoreCase("transaction")) {
                            // Each <transaction> start makes a fresh object, so entries already
                            // added are never changed by later text.
                            transaction = new Transaction();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // For example, <transaction><id>7</id><amount>1.50</amount></transaction>
                        // gives setId("7") while name is "id", then setAmount("1.50") while name
                        // is "amount", and the closing transaction tag adds the object.
                        text = parser.getText();
                        // Text before any <transaction> tag throws a NullPointerException here;
                        // the broad catch below ends the parse and discards what was already added.
                        if ("id".equalsIgnoreCase(name)) {
                            transaction.setId(text);
                        } else if ("number".equalsIgnoreCase(name)) {
                            transaction.setAccountNumber(text);
                        } else if ("description".equalsIgnoreCase(name)) {
                            transaction.setDescription(text);
                        } else if ("transactionDate".equalsIgnoreCase(name)) {
                            transaction.setTransactionDate(text);
                        } else if ("effectiveDate".equalsIgnoreCase(name)) {
                            transaction.setEffectiveDate(text);
                        } else if ("amount".equalsIgnoreCase(name)) {
                            transaction.setAmount(text);
                        } else if ("type".equalsIgnoreCase(name)) {
                            transaction.setTransactionType(text);
                        } else if ("pending".equalsIgnoreCase(name)) {
                            transaction.setPending(text);
                        } else if ("credit".equalsIgnoreCase(name)) {
                            transaction.setCredit(text);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing name means whitespace text between a closing tag and the next
                        // opening tag matches no field.
                        name = null;
                        // Only a closing tag named transaction adds the current object. Closing
                        // tags of the fields just end their text.
                        if (transaction != null && parser.getName().equalsIgnoreCase("transaction")) {
                            transaction.toString();
                            transactions.add(transaction);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Any parse failure throws away the whole list, so the caller never receives a partial
            // result.
            transactions = null;
            e.printStackTrace();
            e.getMessage();
        } catch (IOException e) {
            transactions = null;
            e.printStackTrace();
            e.getMessage();
        } catch (Exception e) {
            transactions = null;
            e.printStackTrace();
            e.getMessage();
        }
        return transactions;
    }


    @Override
    public final void onResponse(Object response) {
        if (response != null) {
            try {
                // Any exception from decoding, the cast, parsing or the callback is caught below
                // and reported as NO_TRANSACTIONS.
                String returned_response = ResponseDecoder.decode((String) response);
                transactions = parseTransactionList(returned_response);
                // A well-formed but empty list, such as <transactions/>, is reported as
                // NO_TRANSACTIONS, the same as a failed parse.
                if (transactions != null && transactions.size() > 0) {
                    ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsReceived(transactions);
                } else {
                    ApigeeConnection.ErrorType error = ApigeeConnection.ErrorType.NO_TRANSACTIONS;
                    ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(error);
                }
            } catch (Exception ex) {
                ApigeeConnection.ErrorType error = ApigeeConnection.ErrorType.NO_TRANSACTIONS;
                ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(error);
            }
        } else {
            // A null body is reported as GENERIC_ERROR instead of NO_TRANSACTIONS.
            ApigeeConnection.ErrorType responseErrorType;
            responseErrorType = ApigeeConnection.ErrorType.GENERIC_ERROR;
            ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        // GENERIC_ERROR is the result for any status without its own case.
        ApigeeConnection.ErrorType responseErrorType = ApigeeConnection.ErrorType.GENERIC_ERROR;
        if (context == null || listener == null || error == null) {
            ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
        } else {
            // Without a networkResponse, for example when no HTTP reply arrived, the failure is
            // reported as TIMEOUT_ERROR.
            if (error.networkResponse == null) {
                responseErrorType = ApigeeConnection.ErrorType.TIMEOUT_ERROR;
                ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
            } else {
                switch (error.networkResponse.statusCode) {
                    case 0:
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        responseErrorType = ApigeeConnection.ErrorType.DELAYED_RESPONSE;
                        ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        responseErrorType = ApigeeConnection.ErrorType.FORBIDDEN_ACCESS;
                        ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        responseErrorType = ApigeeConnection.ErrorType.SERVER_DOWN;
                        ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
                        break;
                    // 401 is reported as FORBIDDEN_ACCESS, the same result as 403.
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        responseErrorType = ApigeeConnection.ErrorType.FORBIDDEN_ACCESS;
                        ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
                        break;
                    // Covers every other status, including the 6 that ApigeeAuthRequest makes on a
                    // transaction id mismatch.
                    default:
                        ((QuickBalanceFragment.TransactionCallback) listener).onTransactionsError(responseErrorType);
                        break;
                }
            }
        }
    }
}
