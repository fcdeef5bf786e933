/*
 * Posts the selected session's credentials to the end user agreement address and reports only
 * success or failure to the callback. Unlike the other form operations, it sends no mode field and
 * does not check for interruption. The constructor adds the operation to NetworkQueue's active
 * count and the finally block in run removes it, so each instance should be run once. Missing or
 * invalid sessions, pinning failures, server error text and exceptions all reach onFailure when a
 * callback is set.
 */
package com.alvetec.rdcframework.network;

import app.deposit.SessionInfo;

import com.alvetec.rdcframework.activities.RegistrationResultCallback;
import com.alvetec.rdcframework.model.DepositModel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import http.FormRequest;
import http.ResponseParser;

/**
 * This class is responsible for posting network request to get End User Agreement
 */
public final class RegistrationGetEUAOperation implements Runnable {

    public final NetworkQueue.NetworkCallback callback;
    public final DepositModel model;

    /**
     * @param callback callback for when operation is complete
     */
    public RegistrationGetEUAOperation(RegistrationResultCallback callback) {
        this.callback = callback;
        this.model = DepositModel.getInstance();
        // The count rises at construction, before the operation runs.
        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public final void run() {

        DepositModel model = this.model;
        NetworkQueue.NetworkCallback callback = this.callback;

        try {

            // get session
            SessionInfo session = model.selectedAccount.getValue();

            // A missing session and an invalid one give the same "Invalid state" failure without a
            // request.
            if (session != null) {

                if (!session.isValid()) {

                    if (callback != null) {
                        callback.onFailure(new Exception("Invalid state"));
                    }

                }  else {

                    // post to network
                    String boundary = FormRequest.generateBoundary();
                    // The account key and the configured path are joined by a slash.
                    URLConnection urlConnection = FormRequest.openConnection(new URL(String.format("%s/%s", model.selectedAccountKey, model.getSettingUrl("RDC_SETTING_URL_GET_EUA"))));
                    // This must come before getOutputStream opens the connection.
                    urlConnection.setRequestProperty("Content-Type", FormRequest.contentType(boundary));
                    OutputStream outputStream = urlConnection.getOutputStream();
                    FormRequest formRequest = new FormRequest(outputStream, boundary);
                    formRequest.addField("requestor", session.requestor);
                    formRequest.addField("session", session.session);
                    formRequest.addField("timestamp", Long.toString(session.timestamp));
                    formRequest.addField("routing", session.routing);
                    formRequest.addField("member", session.member);
                    formRequest.addField("account", session.account);
                    formRequest.addField("MAC", session.mac);
                    formRequest.finish();
                    urlConnection.connect();

                    // This needs an https connection; the cast otherwise throws into the catch.
                    // Pinning passes without checking when no pins are queued or lastSyncDate has
                    // passed.
                    if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection) urlConnection)) {

                        if (model.loggingEnabled) {

                            String msg = String.format("RegistrationGetEUAOperation: post %s", urlConnection.getURL().toString());

                        }

                        // get response
                        ResponseParser responseParser = new ResponseParser();
                        InputStream inputStream = urlConnection.getInputStream();
                        responseParser.parse(inputStream);
                        inputStream.close();

                        if (callback != null) {

                            // The parser's errorMessage, when set, becomes the failure message;
                            // otherwise the call succeeds.
                            if (responseParser.errorMessage != null) {
                                callback.onFailure(new Exception(responseParser.errorMessage));
                            } else {
                                callback.onSuccess();
                            }

                        }

                    } else if (callback != null) {

                        callback.onFailure(new Exception("Certificate pinning error"));

                    }

                }

            } else if (callback != null) {
                callback.onFailure(new Exception("Invalid state"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
        } finally {
            // This balances the constructor's count on every path.
            NetworkQueue.getInstance().onOperationDone();
        }

    }

}
