/*
 * Volley callbacks that turn a transaction reply into a DataMap for the map listener. The body is
 * decoded by ResponseDecoder and pull-parsed as XML, the same way as the list handler. Each
 * Transaction is copied into its own DataMap, and these are stored under "TransactionMap" next to
 * a "timeStamp" string. The listener comes from ListenerRegistry when the handler is built. A
 * missing or empty list, and any network error, arrive through onMapError.
 */
package app.apigee.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeMapListener;
import com.google.android.gms.wearable.DataMap;

import di.com.commonmodule.datacontainers.Transaction;

import listeners.ListenerRegistry;
import decoding.ResponseDecoder;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the transaction response into a DataMap and passes it to the map listener
 */

public final class TransactionMapHandler implements Response.Listener, Response.ErrorListener {
    public final Context context;
    /**
     * Read once from ListenerRegistry.mapListener in the constructor, so a later change to the
     * registry does not reach this handler.
     */
    public final ApigeeMapListener listener;
    /**
     * Holds the wrapper map from the most recent onResponse call, including one whose transaction
     * list was null or empty.
     */
    public DataMap dataMap = null;

    public TransactionMapHandler(Context context) {
        super();
        this.context = context;
        this.listener = ListenerRegistry.mapListener;
    }

    /**
     * Parse xml Transaction List data to a DataMap holding one DataMap per transaction and a time stamp.
     *
     * @param responseData: returned XML response String value which is parsed into a DataMap.
     * @return Parsed Transaction Map
     */
    public static DataMap parseTransactionMap(String responseData) {
        // Stays null when no <transactions> tag opens or when parsing fails. The wrapper below is
        // still built in both cases.
        ArrayList<DataMap> transactions = null;
        Transaction transaction = null;

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);

            XmlPullParser parser = xmlFactoryObject.newPullParser();
            parser.setInput(new StringReader(responseData));

            String text = null;
            String name = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // name is cleared at each closing tag, so whitespace text after a closing
                        // tag reaches no setter.
                        name = parser.getName();
                        // A repeated <transactions> tag starts a new list, and only the entries
                        // after it survive.
                        if (parser.getName().equalsIgnoreCase("transactions")) {
                            transactions = new ArrayList<>();
                        } else if (parser.getName().equalsIgnoreCase("transaction")) {
                            transaction = new Transaction();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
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
                        name = null;
                        if (transaction != null && parser.getName().equalsIgnoreCase("transaction")) {
                            transaction.toString();
                            // Each transaction is copied into its own DataMap through toDataMap,
                            // so the list holds DataMaps, not Transaction objects.
                            DataMap transactionData = new DataMap();
                            transaction.toDataMap(transactionData);
                            transactions.add(transactionData);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            e.getMessage();
            // A parse failure drops every entry gathered so far, but the method still goes on to
            // return a wrapper map.
            transactions = null;
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
            transactions = null;
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            transactions = null;
        }


        // The wrapper always gets both keys, so the method never returns null, even for null or
        // malformed input.
        DataMap response = new DataMap();
        // transactions may be null when no <transactions> tag was seen or parsing failed.
        response.putDataMapArrayList("TransactionMap", transactions);
        Date currentTime = Calendar.getInstance().getTime();
        // Timestamp.toString gives year-month-day, hours, minutes, seconds and fractional seconds
        // in the default time zone, recording when the parse ran.
        Timestamp timestamp = new Timestamp(currentTime.getTime());
        response.putString("timeStamp", timestamp.toString());
        return response;
    }


    @Override
    public final void onResponse(Object response) {
        if (response != null) {
            try {
                // A failure in decoding, the cast or parsing is caught below and reported as
                // NO_TRANSACTIONS.
                String returned_response = ResponseDecoder.decode((String) response);
                dataMap = parseTransactionMap(returned_response);

                // The returned map always holds the timeStamp entry, so the transaction list
                // itself is checked.
                ArrayList<DataMap> transactionList = dataMap.getDataMapArrayList("TransactionMap");
                // Both a null list from a failed parse and a list with no entries lead to
                // NO_TRANSACTIONS.
                if (transactionList == null || transactionList.isEmpty()) {
                    ApigeeConnection.ErrorType error = ApigeeConnection.ErrorType.NO_TRANSACTIONS;
                    listener.onMapError(error);
                } else
                    listener.onMapReceived(dataMap);
            } catch (Exception ex) {
                ApigeeConnection.ErrorType error = ApigeeConnection.ErrorType.NO_TRANSACTIONS;
                listener.onMapError(error);
            }
        } else {
            // A null body is reported as GENERIC_ERROR.
            ApigeeConnection.ErrorType error = ApigeeConnection.ErrorType.GENERIC_ERROR;
            listener.onMapError(error);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        ApigeeConnection.ErrorType responseErrorType = ApigeeConnection.ErrorType.GENERIC_ERROR;
        // If listener is null, there is no one to report GENERIC_ERROR to.
        if (context == null || listener == null || error == null) {
            if (listener != null) {
                listener.onMapError(responseErrorType);
            }
        } else {
            // When networkResponse is null, meaning no HTTP reply was recorded, the error is
            // reported as TIMEOUT_ERROR.
            if (error.networkResponse == null) {
                listener.onMapError(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
            }
            else {
                // 0 and 500 give DELAYED_RESPONSE, 403 and 401 give FORBIDDEN_ACCESS, and 400
                // gives SERVER_DOWN. Any other status, including the 6 from ApigeeAuthRequest,
                // stays GENERIC_ERROR.
                switch (error.networkResponse.statusCode) {
                    case 0:
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        responseErrorType = ApigeeConnection.ErrorType.DELAYED_RESPONSE;
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        responseErrorType = ApigeeConnection.ErrorType.FORBIDDEN_ACCESS;
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        responseErrorType = ApigeeConnection.ErrorType.SERVER_DOWN;
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        responseErrorType = ApigeeConnection.ErrorType.FORBIDDEN_ACCESS;
                        break;
                }
                // Exactly one onMapError call is made for every reply that has a networkResponse.
                listener.onMapError(responseErrorType);
            }
        }
    }
}
