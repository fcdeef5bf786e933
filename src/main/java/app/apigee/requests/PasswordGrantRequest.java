/*
 * Sends a Volley POST for a password grant, carrying Basic credentials and the grant type, scope
 * and tracking values as headers rather than in the body. The constructor stores the body and
 * header values. Volley later calls getBody and getHeaders to build the request, and
 * parseNetworkResponse on the reply. A reply is passed on as a string only when its "di_tid"
 * header, found by name ignoring case, equals the transactionId that was sent. Otherwise the error
 * listener gets an error response with status code 6.
 */
package app.apigee.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.banking.apigeeconnectionmodule.api.TokenCallback;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * This class is used to send the username password request
 */
public final class PasswordGrantRequest extends StringRequest {
    /**
     * These fields are public and not final, so any change made before Volley reads the headers or
     * body is what gets sent.
     */
    public String transactionId = null;
    public String customerId = null;
    public String fiId = null;
    public String requestBody;
    public String oauthScope = null;
    public String offeringId = null;
    public String basicAuth = null;
    public final String userAgent;

    public PasswordGrantRequest(String basicHeader, String body, final String oauthScope, String url,  String fiid, String transactionID, String offerId, String customerId, String ua,
                                final TokenResponseHandler listener, TokenResponseHandler errorListener, TokenCallback itc) {
        super(Method.POST, url, listener, errorListener);
        requestBody = body;
        this.fiId = fiid;
        this.transactionId = transactionID;
        this.customerId = customerId;
        this.oauthScope = oauthScope;
        this.offeringId = offerId;
        this.basicAuth = basicHeader;
        this.userAgent = ua;
    }

    @Override
    public final byte[] getBody() {
        try {
            // A null body is replaced by an empty string, so the POST goes out with a zero-length
            // body. The field itself is also changed to the empty string.
            if (requestBody == null)
                requestBody = "";
            return requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", "Basic " + basicAuth);
        headers.put("originatingIp", "127.0.0.1");

        // Unlike the other requests here, this date separates its parts with slashes, and the
        // address header is named "originatingIp" instead of "originating_ip".
        String dt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date());

        headers.put("date", dt);

        headers.put("di_fiid", fiId);

        headers.put("grant_type", "password");

        headers.put("offering_id", offeringId);

        headers.put("OAuth-Scope", oauthScope);

        headers.put("di_tid", transactionId);

        headers.put("di_ficustomer", customerId);

        headers.put("User-Agent", userAgent);

        headers.toString();
        return headers;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        // web services layer is required to send back the same transaction Id received
        Map <String,String> headers = response.headers;

        Objects.toString(headers);
        String retrievedTID = null;

        for (Map.Entry<String,String> entry : headers.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue();

            if(key!=null && key.equalsIgnoreCase("di_tid")) {
                retrievedTID = value;
                break;
            }
        }

        // return and continue the flow only if TID is valid
        if(retrievedTID!=null && retrievedTID.equals(transactionId)) {
            // StringRequest decodes the body using the charset named in the response headers. The
            // transaction check uses a case-sensitive equals, so a value that differs only in case
            // is rejected.
            return super.parseNetworkResponse(response);
        }

        else {        // return an error response
            VolleyError error = new VolleyError(new NetworkResponse(6, null, null, false));
            return Response.error(error);
        }
    }
}
