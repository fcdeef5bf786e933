/*
 * Deletes one deposit on the server from a background Runnable. The constructor registers a
 * started operation with NetworkQueue. run then checks registration, session validity and
 * interruption, posts the session credentials and deposit id as a multipart form, checks
 * certificate pinning and parses the XML reply with DeleteResponseHandler. The handler's success
 * and rejected flags choose between onSuccess and onFailure, and run's finally block always calls
 * onOperationDone to balance the constructor's onOperationStart.
 */
package com.alvetec.rdcframework.network;

import android.util.Log;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositModel;

import app.deposit.SessionInfo;

import http.FormRequest;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class DepositDeleteTask implements Runnable {
    public final DepositModel model;
    public final DepositBatch deposit;
    public final NetworkQueue.NetworkCallback callback;

    /**
     * Because onOperationStart runs here and onOperationDone only in run's finally block, each
     * constructed task should be run once to keep the two calls paired.
     */
    public DepositDeleteTask(DepositBatch deposit, NetworkQueue.NetworkCallback callback) {
        this.deposit = deposit;
        this.callback = callback;
        model = DepositModel.getInstance();
        // Mark network operation as started
        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public void run() {
        DepositModel model = this.model;
        NetworkQueue.NetworkCallback callback = this.callback;
        // The callback gets one onSuccess or onFailure per run; a null deposit or selected
        // session is reported as "Invalid state".
        try {
            SessionInfo sessionInfo = model.selectedAccount.getValue();
            DepositBatch deposit = this.deposit;
            if (deposit != null && sessionInfo != null) {
                // Handle deposit delete operation
                if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !sessionInfo.isValid()) {
                    if (callback != null) {
                        callback.onFailure(new Exception("Invalid state"));
                    }
                } else if (Thread.interrupted()) {
                    // Thread.interrupted also clears the interrupt flag, so a pending interrupt is
                    // consumed here and reported before any network traffic.
                    if (callback != null) {
                        callback.onFailure(new Exception("Thread interrupted"));
                    }
                } else {
                    // Create and send FormRequest
                    final String boundary = FormRequest.generateBoundary();
                    // The endpoint is selectedAccountKey and the RDC_SETTING_URL_DEPOSIT_DELETE
                    // setting joined by one slash; a malformed result throws
                    // MalformedURLException, which the catch block reports.
                    final URLConnection connection = FormRequest.openConnection(
                            new URL(String.format("%s/%s", model.selectedAccountKey, model.getSettingUrl("RDC_SETTING_URL_DEPOSIT_DELETE")))
                    );
                    connection.setRequestProperty("Content-Type", FormRequest.contentType(boundary));
                    final FormRequest request = new FormRequest(connection.getOutputStream(), boundary);
                    request.addField("requestor", sessionInfo.requestor);
                    request.addField("session", sessionInfo.session);
                    request.addField("timestamp", Long.toString(sessionInfo.timestamp));
                    request.addField("routing", sessionInfo.routing);
                    request.addField("member", sessionInfo.member);
                    request.addField("account", sessionInfo.account);
                    request.addField("MAC", sessionInfo.mac);
                    // Locale.US keeps the id in ASCII digits whatever the device locale, so an id
                    // of 42 is sent as 42.
                    request.addField("deposit_id", String.format(Locale.US, "%d", deposit.deposit.depositId));
                    request.finish();
                    // Read server response
                    connection.connect();
                    // A connection that is not HTTPS makes this cast throw ClassCastException,
                    // which the catch block reports; a failed pinning check reports its own error
                    // without reading the body.
                    if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection) connection)) {
                        final InputStream inputStream = connection.getInputStream();
                        if (model.loggingEnabled) {
                            Log.d("RDCFramework", String.format("DepositDeleteOperation: post %s", connection.getURL().toString()));
                        }
                        final DeleteResponseHandler handler = new DeleteResponseHandler();
                        // parse swallows its own errors, so a broken or empty reply leaves success
                        // false and ends in onFailure with Invalid state instead of reaching the
                        // catch block.
                        handler.parse(inputStream);
                        connection.getInputStream().close();
                        if (callback != null) {
                            // For example, a reply whose only result element is Success gives
                            // success true and rejected false, so onSuccess runs; adding a
                            // SystemError element with text Busy sets rejected and turns the
                            // outcome into a failure.
                            if (handler.success && !handler.rejected) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(new Exception("Invalid state"));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new Exception("Certificate pinning error"));
                        }
                    }
                }
            } else if (callback != null) {
                callback.onFailure(new Exception("Invalid state"));
            }
        } catch (Exception e) {
            // The finally block still runs after this, so onOperationDone is reached on every
            // path.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
        } finally {
            // Mark network operation as done
            NetworkQueue.getInstance().onOperationDone();
        }
    }

    /**
     * Parse XML response from FormRequest
     */
    public static final class DeleteResponseHandler extends DefaultHandler {

        public DepositModel model;
        /**
         * rejected is only ever OR-ed to true, so one non-OK InputValidation or SystemError
         * anywhere in the reply fails the delete, even if Success also appears.
         */
        public boolean success = false;
        public boolean rejected = false;
        public XMLReader reader;
        public String currentElement;
        public StringBuilder text;

        /**
         * If parser creation fails, reader stays null; parse then fails inside its own try and
         * success stays false.
         */
        public DeleteResponseHandler() {
            try {
                model = DepositModel.getInstance();
                reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                reader.setContentHandler(this);
                // Ignore external entities
                reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                text = new StringBuilder(2048);
                success = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * With logging on, the stream is read whole as one Scanner token, since the \A delimiter
         * matches only at the start of input; an empty stream gives an empty string. Errors are
         * printed and swallowed, keeping any flags set before the failure.
         */
        public final void parse(final InputStream stream) {
            try {
                if (model.loggingEnabled) {
                    // Buffer the whole response first
                    final java.util.Scanner scanner
                            = new java.util.Scanner(stream, "UTF-8").useDelimiter("\\A");
                    final StringBuilder dataBuf = new StringBuilder((scanner.hasNext() ? scanner.next() : ""));
                    stream.close();
                    reader.parse(new InputSource(new StringReader(dataBuf.toString())));
                } else {
                    reader.parse(new InputSource(stream));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startDocument() throws SAXException {
            currentElement = null;
            text.setLength(0);
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
                throws SAXException {
            currentElement = localName;
            text.setLength(0);
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName)
                throws SAXException {
            try {
                int code = -1;
                switch(localName) {
                    case "Success":         code = 0; break;
                    case "InputValidation":  code = 1; break;
                    case "SystemError":      code = 2; break;
                    case "LoginValidation":  code = 3; break;
                    case "PreProcessing":    code = 4; break;
                }
                switch (code) {
                    case 0:
                    case 1:
                    case 2:
                        // Any of these three element names counts as success, but an
                        // InputValidation or SystemError text other than OK rejects the delete.
                        success = true;
                        rejected |= code != 0 && !text.toString().equals("OK");
                        break;
                    case 3:
                    case 4:
                        // LoginValidation and PreProcessing are only logged and set neither flag,
                        // so a reply holding just these elements fails.
                        Log.w("RDCFramework", String.format("DepositDeleteOperation: %s", localName));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentElement = null;
            text.setLength(0);
        }

        @Override
        public void characters(final char[] chars, final int start, final int length)
                throws SAXException {
            // Characters count only between a start tag and the next tag, since both start and end
            // clear text and end sets currentElement to null. Text at an end tag is therefore leaf
            // text, and an element with children ends with empty text.
            if (currentElement != null) {
                text.append(chars, start, length);
            }
        }
    }
}
