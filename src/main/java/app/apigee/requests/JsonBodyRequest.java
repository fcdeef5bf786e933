/*
 * Sends a Volley PUT with a JSON body and a fixed set of bearer-token and tracking headers, and
 * accepts the reply only if it echoes the "di_tid" value that was sent. The constructor stores the
 * values that getHeaders and getBody read when Volley builds the request. parseNetworkResponse
 * runs on the reply before either listener is called. Both listeners are QuickBalanceCallback
 * instances, so a mismatched "di_tid" reaches its onErrorResponse with status code 6, which falls
 * to GENERIC_ERROR.
 */
package app.apigee.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to pass interactions to apigee API
 */
public final class JsonBodyRequest extends StringRequest {
    public final String transactionId;
    public final String offeringId;
    public final String accessToken;
    public final String customerId;
    public final String fiId;
    public final String userAgent;
    public final String requestBody;

    public JsonBodyRequest(String tId, String offerId, String token, String url, String ficustomerId, String fiid, String ua, QuickBalanceCallback listener, QuickBalanceCallback errorListener, String reqBody) {
        // Passing the listeners to super lets StringRequest deliver the parsed string to listener
        // and any error to errorListener.
        super(Method.PUT, url, listener, errorListener);
        this.transactionId = tId;
        this.offeringId = offerId;
        accessToken = token;
        customerId = ficustomerId;
        fiId = fiid;
        requestBody = reqBody;
        userAgent = ua;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        try {
            // getBody may throw only AuthFailureError, so the encoding exception is wrapped in
            // one.
            return requestBody.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException uee) {
            throw new AuthFailureError(uee.getMessage(), uee);
        }
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        // web services layer is required to send back the same transaction Id received
        Map <String,String> headers = response.headers;
        String retrievedTID = null;

        // The header name is matched ignoring case, so a "di_tid" sent back as "DI_TID" is found.
        for (Map.Entry<String,String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if(key!=null && key.equalsIgnoreCase("di_tid")) {
                retrievedTID = value;
                break;
            }
        }

        // return and continue the flow only if TID is valid
        if(retrievedTID!=null && retrievedTID.equals(transactionId)) {
            // StringRequest decodes the body into a String using the charset named in the response
            // headers.
            return super.parseNetworkResponse(response);
        }

        else {        // return an error response
            // A missing header and a different value are treated alike. The value comparison uses
            // a case-sensitive equals.
            VolleyError error = new VolleyError(new NetworkResponse(6, null, null, false));
            return Response.error(error);
        }
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", "Bearer "+accessToken);
        headers.put("di_ficustomer", customerId);
        headers.put("di_tid", transactionId);
        headers.put("originating_ip", "127.0.0.1");

        // The date is formatted again on each call, in the device's default time zone and locale.
        String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());

        headers.put("date",dt);
        headers.put("di_fiid", fiId);
        headers.put("offering_id", offeringId);

        headers.put("User-Agent", userAgent);

        return headers;
    }
}
