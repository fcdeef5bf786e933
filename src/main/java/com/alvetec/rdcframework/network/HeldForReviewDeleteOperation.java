/*
 * Asks the server to delete a deposit that is held for review, using a given session and deposit
 * id. run posts the session fields, a mode and the deposit id to the review delete path as a
 * multipart form, checks certificate pinning, and parses the XML reply with
 * HeldForReviewDeleteHandler. When the reply closes a Deleted element, the handler queues a
 * SaveItemTask on the disk executor with this operation's session and deposit id, and an Error
 * element's text is kept as errorMessage. The constructor sets callback to null, so the callback
 * branches in run are skipped, and failures show only as printed stack traces or messages. The
 * constructor registers the operation with the NetworkQueue, and run's finally block marks it
 * done.
 */
package com.alvetec.rdcframework.network;

import app.deposit.SaveItemTask;
import app.deposit.SessionInfo;

import com.alvetec.rdcframework.model.DepositModel;

import executors.AppExecutors;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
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

public final class HeldForReviewDeleteOperation implements Runnable {
    /**
     * Declared as an inner class rather than a static one, so endElement can read the enclosing
     * operation's session and depositId when it queues the save task.
     */
    public final class HeldForReviewDeleteHandler extends DefaultHandler {
        public String currentElement;
        public XMLReader reader;
        public StringBuilder textBuffer;
        public DepositModel model;

        /**
         * Holds the text of the last Error element that closed, and stays null otherwise.
         */
        public String errorMessage = null;

        public HeldForReviewDeleteHandler() {
            super();

            try {
                model = DepositModel.getInstance();

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser parser = spf.newSAXParser();
                reader = parser.getXMLReader();
                reader.setContentHandler(this);

                textBuffer = new StringBuilder(8192);

                // the response must not pull in external entities
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Reads the whole body into a string first when logging is on, and otherwise parses the
         * stream directly. Parse failures are printed and swallowed, so any save task already
         * queued still runs.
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
                System.out.println(ex.getMessage());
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
                // Each closing Deleted element queues one more SaveItemTask, so a reply with two
                // Deleted elements queues it twice. The task runs on the diskIO executor, and this
                // parse does not wait for it.
                if (localName.equalsIgnoreCase("Deleted")) {
                    // hand the deleted deposit to a background task
                    AppExecutors.getInstance().diskIO.execute(new SaveItemTask(model, session, depositId));
                } else if (localName.equalsIgnoreCase("Error")) {
                    errorMessage = textBuffer.toString();
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            currentElement = null;
            textBuffer.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text is only buffered inside an open element, and the buffer is cleared at each
            // start and end tag.
            if (currentElement != null) textBuffer.append(ch, start, length);
        }
    }

    /**
     * All four are set once in the constructor; callback is always null here.
     */
    final public SessionInfo session;
    final public long depositId;
    final public NetworkQueue.NetworkCallback callback;
    final public DepositModel model;

    /**
     * Counts the operation as started on the NetworkQueue. The matching onOperationDone runs only
     * in run's finally block.
     */
    public HeldForReviewDeleteOperation(SessionInfo session, long depositId) {
        super();

        this.session = session;
        this.depositId = depositId;
        this.callback = null;

        model = DepositModel.getInstance();

        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public void run() {
        DepositModel model = this.model;
        NetworkQueue.NetworkCallback callback = this.callback;

        try {
            // Uses the session passed in, not the model's selected account; a null session ends
            // run with no request.
            SessionInfo sessionInfo = session;

            if (sessionInfo != null) {
                if (sessionInfo.isValid()) {
                    final String boundary = FormRequest.generateBoundary();
                    String postUrlPath = model.getSettingUrl("RDC_SETTING_URL_REVIEW_DELETE");

                    // The base of the URL still comes from the model's selectedAccountKey, while
                    // the form fields come from the passed session.
                    URL postUrl = new URL(String.format("%s/%s", model.selectedAccountKey, postUrlPath));
                    URLConnection connection = FormRequest.openConnection(postUrl);
                    connection.setRequestProperty("Content-Type", FormRequest.contentType(boundary));

                    // set up the delete request on the connection
                    FormRequest historyRequest = new FormRequest(connection.getOutputStream(), boundary);
                    historyRequest.addField("requestor", sessionInfo.requestor);
                    historyRequest.addField("session", sessionInfo.session);
                    historyRequest.addField("timestamp", Long.toString(sessionInfo.timestamp));
                    historyRequest.addField("routing", sessionInfo.routing);
                    historyRequest.addField("member", sessionInfo.member);
                    historyRequest.addField("account", sessionInfo.account);
                    historyRequest.addField("MAC", sessionInfo.mac);

                    // mode is test when autoSyncEnabled is true and prod otherwise.
                    historyRequest.addField("mode", model.autoSyncEnabled ? "test" : "prod");

                    historyRequest.addField("deposit_id", Long.toString(depositId));

                    historyRequest.finish();

                    connection.connect();

                    // The cast assumes an HTTPS connection. Any other connection type throws
                    // ClassCastException, which the catch block prints.
                    if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection)connection)) {
                        if (model.loggingEnabled)
                            String.format("HeldForReviewDeleteOperation: post %s", connection.getURL().toString());

                        HeldForReviewDeleteHandler responseHandler = new HeldForReviewDeleteHandler();
                        responseHandler.parseStream(connection.getInputStream());

                        connection.getInputStream().close();

                        // With callback null, this block is skipped, and errorMessage is not read
                        // anywhere else in run.
                        if (callback != null) {
                            if (responseHandler.errorMessage != null) {
                                callback.onFailure(new Exception(responseHandler.errorMessage));
                            } else {
                                callback.onSuccess();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new Exception("Certificate pinning error"));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new Exception("Invalid state"));
                    }
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();

            if (callback != null) {
                callback.onFailure(ex);
            }
        }
        finally {
            // Runs on every path, so the start counted in the constructor is always matched once
            // run executes.
            NetworkQueue.getInstance().onOperationDone();
        }
    }
}
