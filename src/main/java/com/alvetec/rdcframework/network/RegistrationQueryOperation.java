/*
 * Posts the selected account's session fields as a multipart form to the registration-query
 * address, then parses the reply and broadcasts that the query finished. The constructor tells the
 * shared network queue that an operation has started, and the finally block in run reports it done
 * on every path. Each instance should therefore be run exactly once, so the start and done calls
 * stay paired. Before sending, the registration status, error message and pending amount in the
 * shared model are reset under the DepositModel class lock. Results go to the optional callback.
 */
package com.alvetec.rdcframework.network;

import android.content.Intent;

import app.deposit.SessionInfo;
import com.alvetec.rdcframework.model.DepositModel;
import http.FormRequest;
import http.ResponseParser;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class RegistrationQueryOperation implements Runnable {

    public final NetworkQueue.NetworkCallback callback = null;

    public final DepositModel model;

    /**
     * Constructing counts as starting an operation, so do not create one without also running it.
     */
    public RegistrationQueryOperation() {
        this.model = DepositModel.getInstance();
        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public void run() {
        try {
            SessionInfo session = model.selectedAccount.getValue();
            // A missing or invalid session skips the request entirely and reports "Invalid state"
            // instead.
            if (session != null && session.isValid()) {
                // Locking the class makes the three fields change together for any code that locks
                // the same class.
                synchronized (DepositModel.class) {
                    model.registrationStatus = DepositModel.RDCRegistrationStatus.UNKNOWN;
                    model.lastErrorMessage = null;
                    model.pendingAmount = 0.0;
                }

                String boundary = FormRequest.generateBoundary();
                // Only a slash is placed between the account key and the configured path, so the
                // key must supply the scheme and host for new URL to accept the result.
                final String input = String.format("%s/%s", model.selectedAccountKey, model.getSettingUrl("RDC_SETTING_URL_REGISTRATION_QUERY"));

                URL url = new URL(input);
                URLConnection connection = FormRequest.openConnection(url);
                // The Content-Type header must carry the same boundary given to the encoder below,
                // or the form parts cannot be split apart.
                connection.setRequestProperty("Content-Type", FormRequest.contentType(boundary));

                OutputStream outputStream = connection.getOutputStream();

                FormRequest encoder = new FormRequest(outputStream, boundary);

                encoder.addField("requestor", session.requestor);
                encoder.addField("session", session.session);
                encoder.addField("timestamp", Long.toString(session.timestamp));
                encoder.addField("routing", session.routing);
                encoder.addField("member", session.member);
                encoder.addField("account", session.account);
                encoder.addField("MAC", session.mac);
                encoder.addField("membername", session.userName);
                encoder.addField("email", session.userEmail);
                // The profile field is optional and is left out entirely rather than sent empty.
                if (session.profile != null) {
                    encoder.addField("profile", session.profile);
                }

                encoder.addField("mode", model.autoSyncEnabled ? "test" : "prod");

                // The form body is completed before connecting and reading the response.
                encoder.finish();
                connection.connect();

                // This cast assumes an HTTPS address; a plain http URL throws ClassCastException,
                // which the catch below reports as a failure.
                if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection) connection)) {

                    if (model.loggingEnabled) {
                        String.format("RegistrationQueryOperation: post %s", connection.getURL().toString());
                    }

                    ResponseParser parser = new ResponseParser();
                    parser.parse(connection.getInputStream());
                    connection.getInputStream().close();
                    // The deposit screen listens for this to show the new status (and the terms).
                    model.appContext.sendBroadcast(new Intent("com.alvetec.deposit.RegQueryComplete").setPackage(model.appContext.getPackageName()));

                    // The broadcast above goes out before this check, so listeners are notified
                    // whether or not the server returned an error message.
                    if (parser.errorMessage != null) {
                        if (null != this.callback) {
                            this.callback.onFailure(new Exception(parser.errorMessage));
                        }
                    } else if (null != this.callback) {
                        this.callback.onSuccess();
                    }
                } else {
                    if (null != this.callback) {
                        this.callback.onFailure(new Exception("Certificate pinning error"));
                    }
                }
            } else if (null != this.callback) {
                this.callback.onFailure(new Exception("Invalid state"));
            }
        } catch (final Exception e) {
            // Any exception, including one from building the URL or from I/O, is printed and
            // passed to the callback.
            e.printStackTrace();
            if (null != this.callback) {
                this.callback.onFailure(e);
            }
        } finally {
            // This runs on every path, matching the start call made in the constructor.
            NetworkQueue.getInstance().onOperationDone();
        }
    }
}
