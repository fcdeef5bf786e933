package com.banking.bankinglibrary.notifications.helper;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Gives the shared request queue of the notification services.
 */
public final class ConnectionFactory {
    private ConnectionFactory() {
    }

    public static RequestQueue create(Context context) {
        return ClientHolder.getClient(context);
    }
}
