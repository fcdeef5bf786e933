/*
 * Sends a Volley GET whose headers carry a bearer token and tracking values, and passes the reply
 * on only when it echoes the "di_tid" value that was sent. getHeaders builds a new map on each
 * call from the values fixed in the constructor. parseNetworkResponse looks for a "di_tid" header,
 * ignoring case in the name, and compares its value to transactionId with a case-sensitive equals.
 * On a match, StringRequest decodes the body as usual. Otherwise the error listener receives a
 * VolleyError whose response has status code 6.
 */
package app.apigee.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * This class is used to pass get request, it sets the authorization and tracking headers
 */
public final class TokenGetRequest extends StringRequest {
    public final String transactionId;
    public final String offeringId;
    public final String accessToken;
    public final String customerId;
    public final String fiId;
    public final String userAgent;

    public TokenGetRequest(String transId, String offerId, String token, String url, String ficustomerId, String fiid, String ua, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        transactionId = transId;
        offeringId = offerId;
        accessToken = token;
        customerId = ficustomerId;
        fiId = fiid;
        userAgent = ua;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("di_ficustomer", customerId);
        headers.put("di_tid", transactionId);
        headers.put("originating_ip", "127.0.0.1");

        // The timestamp uses the device's default time zone and locale. It is taken when Volley
        // asks for the headers, not when the request object is built.
        String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());

        headers.put("date", dt);
        headers.put("di_fiid", fiId);
        headers.put("offering_id", offeringId);
        headers.put("User-Agent", userAgent);

        headers.toString();
        return headers;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        // web services layer is required to send back the same transaction Id
        // received
        Map<String, String> headers = response.headers;
        Objects.toString(headers);
        String retrievedTID = null;

        // Only the first header whose name matches is used, because the loop stops there.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue();

            if (key != null && key.equalsIgnoreCase("di_tid")) {
                retrievedTID = value;
                break;
            }
        }

        // return and continue the flow only if TID is valid
        if (retrievedTID != null && retrievedTID.equals(transactionId)) {
            return super.parseNetworkResponse(response);
        } else {
            // return an error response
            VolleyError error = new VolleyError(new NetworkResponse(6, null,
                    null, false));
            return Response.error(error);
        }

    }
}
