/*
 * Lazily builds one shared Volley RequestQueue whose connections come from a
 * certificate-transparency factory given the pins string array; later calls return the same queue.
 */
package com.banking.bankinglibrary.notifications.helper;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.network.CertificateTransparencyConnectionFactory;

import com.android.volley.RequestQueue;

import app.network.volley.RequestQueueFactory;

public final class ClientHolder {
    public static RequestQueue client;

    public static RequestQueue getClient(Context context) {
        // With a null context nothing is built, so null comes back until a call with a context
        // arrives.
        if (context != null && client == null) {
            CertificateTransparencyConnectionFactory ctf = new CertificateTransparencyConnectionFactory(context.getResources().getStringArray(R.array.pins));
            client = RequestQueueFactory.createRequestQueue(context, ctf);
        }
        return client;
    }
}
