/*
 * Sends a request to delete one item from a deposit batch and reports the outcome to a callback.
 * The constructor registers the operation with the NetworkQueue, and run marks it done in its
 * finally block, so each built operation needs exactly one run to balance the two. run checks the
 * deposit, the selected session and the registration state. It then posts the session fields plus
 * the deposit and item ids as a multipart form, checks certificate pinning, and hands the response
 * body to DeleteResponseHandler. The handler's success and rejected flags decide between onSuccess
 * and onFailure, while connection errors and parse failures also set courtesy flags on the item.
 */
package com.alvetec.rdcframework.network;

import android.util.Log;

import app.deposit.SessionInfo;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import garretec.DeleteItemRequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import http.FormRequest;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class DepositItemDeleteOperation implements Runnable {
    /**
     * SAX handler that turns the delete response into a success flag, recording which closing
     * elements were seen, and a rejected flag for an error text in InputValidation or SystemError.
     */
    public static final class DeleteResponseHandler extends DefaultHandler {
        /**
         * Local name of the open element, or null after any closing tag; characters only buffers
         * text while it is set.
         */
        public String currentElement;
        public XMLReader reader;
        /**
         * Holds the text of the current element and is cleared at every start and end tag, so an
         * element that contains child elements reaches endElement with an empty buffer.
         */
        public StringBuilder textBuffer;
        public DepositModel model;
        public DepositItem item;

        /**
         * success becomes true when a Success, InputValidation or SystemError element closes,
         * while rejected only moves from false to true through the |= below and never back.
         */
        public boolean success = false;
        public boolean rejected = false;

        /**
         * Each handler builds its own SAX reader with itself as the content handler, and keeps the
         * item so parse failures can be flagged on it. If setup throws, the exception is only
         * printed and reader stays null; parseStream's call on it then fails inside its own try,
         * which flags SystemError.
         */
        public DeleteResponseHandler(DepositItem item) {
            super();

            try {
                model = DepositModel.getInstance();

                this.item = item;

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser parser = spf.newSAXParser();
                reader = parser.getXMLReader();
                reader.setContentHandler(this);

                textBuffer = new StringBuilder(2048);

                success = false;

                // the response must not pull in external entities
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * With logging on, the whole body is read into one string first, because the \A delimiter
         * makes Scanner return everything as a single token, or nothing for an empty body. The
         * stream is closed before parsing, and otherwise the parser reads the stream directly. Any
         * failure, such as an empty body that is not XML, adds the SystemError courtesy flag to
         * the item instead of propagating, and leaves the flags as they were when parsing stopped.
         */
        public void parseStream(InputStream stream) {
            try {
                if (model.loggingEnabled) {
                    Scanner s = new Scanner(stream, "UTF-8").useDelimiter("\\A");
                    StringBuilder sb = new StringBuilder(s.hasNext() ? s.next() : "");

                    stream.close();

                    String source = sb.toString();

                    reader.parse(new InputSource(new StringReader(source)));
                } else {
                    reader.parse(new InputSource(stream));
                }
            } catch (Exception ex) {
                item.addCourtesyFlag("SystemError");
                ex.printStackTrace();
            }
        }

        @Override
        public void startDocument() throws SAXException {
            currentElement = null;
            textBuffer.setLength(0);
        }

        @Override
        public void endDocument() throws SAXException {}

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            currentElement = localName;
            textBuffer.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            try {
                // InputValidation and SystemError set success just as Success does, but any text
                // other than OK rejects the delete, while
                // LoginValidation and PreProcessing only log and leave it false.
                switch (localName) {
                    case "Success": {
                        success = true;
                        break;
                    }

                    case "LoginValidation":
                    case "PreProcessing": {
                        Log.w("RDCFramework", String.format("DepositItemDeleteOperation: %s", localName));
                        break;
                    }

                    case "InputValidation": {
                        success = true;
                        // Example: InputValidation with text OK followed by SystemError with text
                        // Timeout leaves success true and rejected true, so run reports Invalid
                        // state. The text must equal OK exactly, so OK surrounded by a newline
                        // also rejects.
                        rejected |= !textBuffer.toString().equals("OK");
                        break;
                    }

                    case "SystemError": {
                        success = true;
                        rejected |= !textBuffer.toString().equals("OK");
                        break;
                    }
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            // Because currentElement is cleared here, text after a closing tag, such as whitespace
            // before the parent closes, is not buffered until the next element starts.
            currentElement = null;
            textBuffer.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (currentElement != null) textBuffer.append(ch, start, length);
        }
    }

    /**
     * All four are set once in the constructor and read by run; callback may be null, and every
     * report to it is guarded.
     */
    final public DepositItem item;
    final public DepositBatch deposit;
    final public NetworkQueue.NetworkCallback callback;
    final public DepositModel depositModel;

    /**
     * Counts the operation as started on the NetworkQueue right away. The matching onOperationDone
     * runs only in run's finally block, so an operation that is built but never run leaves that
     * start unmatched.
     */
    public DepositItemDeleteOperation(DepositBatch deposit, DepositItem item, DeleteItemRequestCallback callback) {
        super();

        this.deposit = deposit;
        this.item = item;
        this.callback = callback;

        depositModel = DepositModel.getInstance();

        NetworkQueue.getInstance().onOperationStart();
    }

    /**
     * Without a deposit or a selected session nothing is sent and the callback gets "Invalid
     * state"; the operation is still marked done.
     */
    public void run() {
        try {
            DepositItem item = this.item;
            DepositModel model = depositModel;
            NetworkQueue.NetworkCallback callback = this.callback;

            try {
                // The session is read once, so the checks below and the request fields all use the
                // same value.
                SessionInfo sessionInfo = model.selectedAccount.getValue();

                if (deposit != null) {
                    if (sessionInfo != null) {
                        // A valid session is not enough on its own: the model must also report
                        // REGISTERED, otherwise the callback gets Invalid state and nothing is
                        // sent.
                        if ((model.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED) &&
                            sessionInfo.isValid()) {
                            // first check if thread is interrupted
                            if (!Thread.interrupted()) {
                                // start a new FormRequest
                                final String boundary = FormRequest.generateBoundary();
                                // Thread.interrupted above also clears the thread's interrupt
                                // flag. The URL joins the account key and the configured delete
                                // path with a slash, so A and B give A/B.
                                URL postUrl = new URL(String.format("%s/%s", model.selectedAccountKey, model.getSettingUrl("RDC_SETTING_URL_DEPOSIT_ITEM_DELETE")));
                                URLConnection connection = FormRequest.openConnection(postUrl);
                                // The same boundary goes into the Content-Type header and the
                                // FormRequest body, because the server splits the fields on it.
                                connection.setRequestProperty("Content-Type", FormRequest.contentType(boundary));

                                // set up the delete request on the connection
                                FormRequest limitRequest = new FormRequest(connection.getOutputStream(), boundary);
                                limitRequest.addField("requestor", sessionInfo.requestor);
                                limitRequest.addField("session", sessionInfo.session);
                                limitRequest.addField("timestamp", Long.toString(sessionInfo.timestamp));
                                limitRequest.addField("routing", sessionInfo.routing);
                                limitRequest.addField("member", sessionInfo.member);
                                limitRequest.addField("account", sessionInfo.account);
                                limitRequest.addField("MAC", sessionInfo.mac);

                                // Locale.US keeps the ids in ASCII digits whatever the device
                                // locale is.
                                limitRequest.addField("deposit_id", String.format(Locale.US, "%d", deposit.deposit.depositId));
                                limitRequest.addField("item_id", String.format(Locale.US, "%d", item.itemId));

                                // finish closes the form body; it comes before connect and before
                                // the response is requested.
                                limitRequest.finish();

                                connection.connect();

                                // The cast assumes an HTTPS connection. Any other connection type
                                // throws ClassCastException, which the catch below passes to
                                // onFailure.
                                if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection)connection)) {
                                    InputStream stream = connection.getInputStream();

                                    if (depositModel.loggingEnabled) Log.d("RDCFramework", String.format("DepositItemDeleteOperation: post %s", connection.getURL().toString()));

                                    // A new handler is built for each response and bound to this
                                    // item, so parse errors flag this item.
                                    DeleteResponseHandler responseHandler = new DeleteResponseHandler(item);
                                    responseHandler.parseStream(stream);

                                    connection.getInputStream().close();

                                    if (callback != null) {
                                        // Both flags matter. A reply without any of the three
                                        // elements leaves success false, and a non-OK
                                        // InputValidation or SystemError text sets rejected;
                                        // either way the callback gets Invalid state.
                                        if (responseHandler.success && !responseHandler.rejected) {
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
                            else {
                                if (callback != null) {
                                    callback.onFailure(new Exception("Thread interrupted"));
                                }
                            }
                        }
                        else {
                            if (callback != null) {
                                callback.onFailure(new Exception("Invalid state"));
                            }
                        }
                    } else if (callback != null) {
                        callback.onFailure(new Exception("Invalid state"));
                    }
                } else if (callback != null) {
                    callback.onFailure(new Exception("Invalid state"));
                }
            }
            catch(Exception ex) {
                // MalformedURLException is an IOException too, so a bad URL setting also marks the
                // item with ConnectionError. Other failures, such as a ClassCastException, only
                // reach the callback.
                if (ex instanceof IOException) {
                    item.addCourtesyFlag("ConnectionError");
                }

                ex.printStackTrace();

                if (callback != null) {
                    callback.onFailure(ex);
                }
            }
        }
        finally {
            // Runs on every path, including the Invalid state branches and exceptions.
            NetworkQueue.getInstance().onOperationDone();
        }
    }
}
