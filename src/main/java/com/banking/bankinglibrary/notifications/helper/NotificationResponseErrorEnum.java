/*
 * Names the kinds of failure of a notification service call. fromVolleyError yields six of the
 * constants by testing the error's class. TID_MISMATCH and INVALID_HTTP_STATUS never come out of
 * it.
 */
package com.banking.bankinglibrary.notifications.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Kind of failure of a notification (MAIS / NS) service response.
 */
public enum NotificationResponseErrorEnum {
    NOT_RESPONSE_ERROR,
    PARSE_ERROR,
    TID_MISMATCH,
    INVALID_HTTP_STATUS,
    NO_CONNECTION_ERROR,
    NETWORK_ERROR,
    AUTH_FAILURE,
    SERVER_ERROR,
    TIMEOUT_ERROR;

    /**
     * Maps a Volley error to its kind; a null or unclassified error is NOT_RESPONSE_ERROR.
     */
    public static NotificationResponseErrorEnum fromVolleyError(VolleyError error) {
        // Order matters because in Volley NoConnectionError is a subclass of NetworkError. This
        // test must stay ahead of the NetworkError one, or a missing connection would be reported
        // as NETWORK_ERROR.
        if (error instanceof NoConnectionError) {
            return NO_CONNECTION_ERROR;
        }
        if (error instanceof AuthFailureError) {
            return AUTH_FAILURE;
        }
        if (error instanceof TimeoutError) {
            return TIMEOUT_ERROR;
        }
        if (error instanceof ServerError) {
            return SERVER_ERROR;
        }
        if (error instanceof ParseError) {
            return PARSE_ERROR;
        }
        // Because this test comes last, only a NetworkError that is not a NoConnectionError
        // reaches NETWORK_ERROR.
        if (error instanceof NetworkError) {
            return NETWORK_ERROR;
        }
        return NOT_RESPONSE_ERROR;
    }
}
