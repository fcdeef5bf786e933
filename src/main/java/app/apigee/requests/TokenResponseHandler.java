/*
 * Volley success and error callbacks for a token request, turned into calls on an
 * ApigeeTokenListener. A successful reply is parsed as JSON, and a non-empty "access_token" string
 * goes to onTokenReceived. A missing or empty token becomes UNAUTHORIZED_ACCESS. A network failure
 * is mapped from its HTTP status to an ErrorType and passed to onTokenError.
 */
package app.apigee.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeTokenListener;

import java.net.HttpURLConnection;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the access token from the token response and passes it to the listener
 */
public final class TokenResponseHandler implements Response.Listener, Response.ErrorListener {

    /**
     * Only checked for null, and the token is delivered only while it is non-null.
     */
    public final Context context;
    public final ApigeeTokenListener listener;

    /**
     * Class Constructor
     *
     * @param context  Context
     * @param listener Event receiver
     */
    public TokenResponseHandler(Context context, ApigeeTokenListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {
        // Stays null when the body is not valid JSON or has no "access_token" key, because
        // getString throws JSONException in both cases.
        String accessToken = null;
        Objects.toString(response);

        // A null response returns without calling the listener at all.
        if (response != null) {
            // The raw Listener interface hands over an Object, and the cast assumes the request
            // produced a String body.
            String token_response = (String) response;
            token_response.toString();
            try {
                JSONObject responseObject = new JSONObject(token_response);
                accessToken = responseObject.getString("access_token");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // For example, a body of {"access_token":""} has length 0 and is reported as
            // UNAUTHORIZED_ACCESS rather than delivered.
            if (context != null && listener != null && accessToken != null && accessToken.length() > 0) {
                listener.onTokenReceived(accessToken);
            } else {
                ApigeeConnection.ErrorType error = ApigeeConnection.ErrorType.UNAUTHORIZED_ACCESS;
                listener.onTokenError(error);
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        // Remains GENERIC_ERROR for any status the switch does not list, such as 404 or the status
        // 6 made by ApigeeAuthRequest on an id mismatch.
        ApigeeConnection.ErrorType responseErrorType = ApigeeConnection.ErrorType.GENERIC_ERROR;
        if (context == null || listener == null || error == null) {
            listener.onTokenError(responseErrorType);
        } else {
            // Volley leaves networkResponse null when no HTTP reply was received, and that case is
            // reported as TIMEOUT_ERROR.
            if (error.networkResponse == null) {
                listener.onTokenError(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
            } else {
                switch (error.networkResponse.statusCode) {
                    // Status 0 and 500 share the DELAYED_RESPONSE result by falling through.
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
                    // Here 401 maps to UNAUTHORIZED_ACCESS, while the two transaction handlers map
                    // 401 to FORBIDDEN_ACCESS.
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        responseErrorType = ApigeeConnection.ErrorType.UNAUTHORIZED_ACCESS;
                        break;
                }
                listener.onTokenError(responseErrorType);
            }
        }
    }
}
