/*
 * A Volley GET string request that sends a bearer token and several identifying headers, and
 * accepts a reply only when the reply's di_tid header repeats the transaction id that was sent.
 * The constructor stores every value once in final fields. getHeaders reads them to build the
 * outgoing headers, and parseNetworkResponse compares the returned id with transactionId before
 * the body is decoded. A mismatch is sent to the error listener instead of the success listener.
 */
package app.apigee.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The listener and errorListener given to the constructor receive the results decided in
 * parseNetworkResponse.
 */
public final class ApigeeAuthRequest extends StringRequest {
    /**
     * Sent as the di_tid header, and later compared exactly, with case mattering, against the
     * di_tid value in the reply.
     */
    public final String transactionId;
    public final String offeringId;
    public final String accessToken;
    public final String customerId;
    public final String institutionId;
    public final String userAgent;

    public ApigeeAuthRequest(String mTransactionId, String offeringId, String accessToken, String requestUrl,
                             String customerId, String institutionId, String userAgent,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // method 0 is GET
        super(0, requestUrl, listener, errorListener);
        this.accessToken = accessToken;
        transactionId = mTransactionId;
        this.offeringId = offeringId;
        this.customerId = customerId;
        this.institutionId = institutionId;
        this.userAgent = userAgent;
    }

    @Override
    public final Map<String, String> getHeaders()
            throws AuthFailureError {

        //add custom headers to pass tokens
        Map<String, String> params = new HashMap<>();
        // Each value below is copied from the constructor fields, so a header holds whatever
        // string the caller passed in.
        params.put("Authorization", "Bearer " + accessToken);
        params.put("di_ficustomer", customerId);
        params.put("di_tid", transactionId);
        // The originating_ip header always carries this fixed value, whatever the device's own
        // address is.
        params.put("originating_ip", "127.0.0.1");
        // The date is formatted in the device's default time zone as year-month-day and a 24-hour
        // clock time, with no zone marker.
        params.put("date",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("di_fiid", institutionId);
        params.put("offering_id", offeringId);
        params.put("User-Agent", this.userAgent);

        params.toString();
        // A new map and a new date value are built on each call, so the date shows when the
        // headers were requested.
        return params;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {

        Map<String, String> responseHeaders = response.headers;
        Response<String> parsed;
        Objects.toString(responseHeaders);
        String rawCookies = null;
        // The lookup ignores case and stops at the first "di_tid" header; a header named
        // "DI_TID" is matched too.
        for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
            String key = entry.getKey().toString();
            if (key != null) {
                if (key.equalsIgnoreCase("di_tid")) {
                    rawCookies = entry.getValue();
                    break;
                }
            }
        }

        // The body is decoded by StringRequest only when the header is present and matches
        // exactly. A missing header, or one that differs only in letter case, takes the error
        // branch.
        if (rawCookies != null && rawCookies.equals(transactionId)) {
            parsed = super.parseNetworkResponse(response);
        } else {
            // status 6 marks a transaction id mismatch
            VolleyError error = new VolleyError(new NetworkResponse(6, null, null, false));
            // The handlers' status switches have no case for 6, so they report this mismatch as
            // GENERIC_ERROR.
            return Response.error(error);
        }
        return parsed;

    }


}
