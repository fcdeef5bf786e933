/*
 * Submits a finished deposit batch to the server as a multipart form POST and turns the XML reply
 * into a callback result and a broadcast limited to this app. The constructor reports the
 * operation to NetworkQueue through onOperationStart, and the finally block in run calls
 * onOperationDone on every exit, so an instance that is built but never run leaves that start
 * without its matching done. run clears the deposit id, batch key and deposit key on the shared
 * DepositModel, sends the session credentials and batch total, checks certificate pinning and
 * feeds the response to CommitResponseParser. The parser writes the returned id, disposition and
 * message into those DepositModel fields and sets errorMessage on request-level errors. run then
 * reads both to choose between onFailure and onSuccess and to fill the broadcast.
 */
package com.alvetec.rdcframework.network;

import android.content.Intent;
import android.util.Log;

import app.deposit.SessionInfo;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositModel;

import java.io.InputStream;
import java.io.OutputStream;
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

public final class DepositCommitOperation implements Runnable {
    public final DepositModel depositModel;
    public final DepositBatch deposit;
    /**
     * May be null; every use in this class checks it first.
     */
    public final NetworkQueue.NetworkCallback callback;

    public DepositCommitOperation(DepositBatch deposit,
                                  NetworkQueue.NetworkCallback callback) {
        this.depositModel = DepositModel.getInstance();

        this.deposit = deposit;
        this.callback = callback;

        // The operation counts as started as soon as the object exists, not when run begins.
        NetworkQueue.getInstance().onOperationStart();
    }

    /**
     * One parser is built per response, and endElement writes straight into the enclosing
     * operation's depositModel, so results land in shared state while the XML is still being read.
     */
    public final class CommitResponseParser extends DefaultHandler {
        public XMLReader mReader;
        public StringBuilder textBuffer;
        public String currentElement;

        /**
         * This stays null unless the response carries text other than OK, Passed or Not Tested in
         * one of the four request-level error elements, or the response cannot be parsed. A
         * non-null value turns the commit into a failure.
         */
        public String errorMessage;

        public CommitResponseParser() {
            super();

            // Create XML reader and hook up parser to parse its input
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                mReader = parser.getXMLReader();

                // Do not resolve external entities in responses
                try {
                    // A reader that does not recognise these features throws here, and that is
                    // swallowed so parsing still goes ahead with the reader's defaults.
                    mReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    mReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                }
                catch (Exception ignored) {
                }

                // Apply the reader to the content handler
                mReader.setContentHandler(this);

                // Initialize text buffer
                textBuffer = new StringBuilder(2048);

                // Initialize error message
                errorMessage = null;
            }
            catch (Exception ex) {
                // If the reader cannot be created, mReader stays null, and parseResponse then
                // throws a NullPointerException inside its own try, so the commit is reported as
                // failed.
                ex.printStackTrace();
            }
        }

        public void parseResponse(InputStream responseStream) {
            try {
                if (depositModel.loggingEnabled) {
                    // The \A delimiter matches only at the start of input, so the single token is
                    // the whole body; an empty body becomes "", which has no root element and
                    // fails to parse.
                    Scanner scanner = new Scanner(responseStream, "UTF-8").useDelimiter("\\A");
                    String response = scanner.hasNext() ? scanner.next() : "";

                    responseStream.close();

                    mReader.parse(new InputSource(new StringReader(response)));
                }
                else {
                    mReader.parse(new InputSource(responseStream));
                }
            }
            catch (Exception ex) {
                // Parse failures set errorMessage, so run reports a failure.
                ex.printStackTrace();
                errorMessage = ex.toString();
            }
        }

        @Override
        public void startDocument() throws SAXException {
            currentElement = null;
            textBuffer.setLength(0);
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startElement(String namespaceURI, String localName, String type, Attributes attrs) throws SAXException {
            currentElement = localName;
            // Because the buffer is cleared on every start tag, a parent element only ever holds
            // the text after its last child, so only leaf elements give usable values.
            textBuffer.setLength(0);
        }

        @Override
        public void endElement(String namespaceURI, String localName, String type) throws SAXException {
            try {
                if (localName.equals("DepositID")) {
                    // A non-numeric value throws NumberFormatException, which is caught below, and
                    // currentDepositId keeps the 0 that run set before the request.
                    depositModel.currentDepositId = Long.parseLong(textBuffer.toString());
                    return;
                }

                if (localName.equals("DepositDisposition")) {
                    // The disposition text is stored in currentBatchKey, and currentDepositKey
                    // below receives the message text; the broadcast sends this same value as
                    // depositDisposition.
                    depositModel.currentBatchKey = textBuffer.toString();

                    // If deposit is pending, increment pending count
                    if (textBuffer.toString().equals("Held for Review")) {
                        int pendingCount = depositModel.pendingCount.getValue();
                        depositModel.pendingCount.postValue(pendingCount + 1);
                    }
                    return;
                }

                if (localName.equals("DepositDispositionMessage")) {
                    depositModel.currentDepositKey = textBuffer.toString();
                    return;
                }

                // Ignore non-error flag-text elements
                if (textBuffer.toString().equals("OK") || textBuffer.toString().equals("Passed") || textBuffer.toString().equals("Not Tested")) {
                    return;
                }

                // Only these four names can set errorMessage, and each one overwrites the last, so
                // with two failing elements the later one in document order is reported. Empty
                // text also counts, since "" is none of the three accepted values.
                switch (localName) {
                    case "LoginValidation":
                    case "InputValidation":
                    case "SystemError":
                    case "PreProcessing":
                        errorMessage = textBuffer.toString();

                        break;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // The early returns above skip this reset, but the next startElement clears the buffer
            // anyway.
            currentElement = null;
            textBuffer.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text that arrives when currentElement is null, such as after an endElement that
            // reached the reset, is dropped.
            if (currentElement != null) {
                textBuffer.append(ch, start, length);
            }
        }
    }

    @Override
    public final void run() {
        URLConnection conn = null;

        try {
            final SessionInfo session = depositModel.selectedAccount.getValue();

            // This check comes before the shared fields are cleared, so on this path they keep
            // whatever an earlier commit left in them.
            if (deposit == null || session == null) {
                if (callback != null) {
                    callback.onFailure(new Exception("Invalid state"));
                }

                return;
            }

            // Clearing before the request means that a reply without DepositID or
            // DepositDisposition broadcasts 0 and null rather than the values from a previous
            // commit.
            synchronized (DepositModel.class) {
                depositModel.currentDepositId = 0;
                depositModel.currentBatchKey = null;
                depositModel.currentDepositKey = null;
            }

            if (depositModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED ||
                !session.isValid() || !deposit.canSubmit()) {
                if (callback != null) {
                    callback.onFailure(new Exception("Invalid state"));
                }

                return;
            }

            String boundary = FormRequest.generateBoundary();
            // The endpoint is the selected account key and the configured commit path, joined with
            // a slash.
            String url = String.format("%s/%s", depositModel.selectedAccountKey, depositModel.getSettingUrl("RDC_SETTING_URL_DEPOSIT_COMMIT"));
            conn = FormRequest.openConnection(new URL(url));

            // The header and the FormRequest below must use the same boundary string to separate
            // the parts, so one generated value is passed to both.
            conn.setRequestProperty("Content-Type", FormRequest.contentType(boundary));

            // Create form request
            OutputStream os = conn.getOutputStream();
            FormRequest form = new FormRequest(os, boundary);
            form.addField("requestor", session.requestor);
            form.addField("session", session.session);
            form.addField("timestamp", Long.toString(session.timestamp));
            form.addField("routing", session.routing);
            form.addField("member", session.member);
            form.addField("account", session.account);
            form.addField("accountType", Integer.toString(session.accountType));
            form.addField("MAC", session.mac);

            // Locale.US makes the decimal separator a period whatever the device locale, so a
            // total of 1234.5 is sent as "1234.50".
            form.addField("amount", String.format(Locale.US, "%.2f", deposit.getTotalAmount()));
            form.addField("deposit_id", String.format(Locale.US, "%d", deposit.deposit.depositId));
            // For the source field that follows: a normal-size screen has size class 2, so it
            // sends "3", while a large (3) or extra-large (4) screen sends "5".
            form.addField("mode", depositModel.autoSyncEnabled ? "test" : "prod");
            // Screen size class below "large" reports source 3, otherwise 5
            form.addField("source", (depositModel.appContext.getResources().getConfiguration().screenLayout & 0xf) < 3 ? "3" : "5");

            // Set memo field if provided
            if (deposit.deposit.memo != null && deposit.deposit.memo.length() > 0) {
                form.addField("memo", deposit.deposit.memo);
            }

            // Generate form
            form.finish();

            // Connect
            conn.connect();

            // Check certificate pinning status
            if (!NetworkQueue.getInstance().checkPinning((HttpsURLConnection) conn)) {
                // checkPinning receives a cast HttpsURLConnection, and a connection of any other
                // type throws ClassCastException, which the outer catch reports through onFailure.
                // On a mismatch no response is read.
                if (callback != null) {
                    callback.onFailure(new Exception("Certificate pinning error"));
                }
                return;
            }

            // Thread.interrupted also clears the flag; an interrupt that arrives during the upload
            // ends the run with a failure instead of reading the reply.
            if (!Thread.interrupted()) {
                // For HTTP error statuses HttpsURLConnection throws IOException here, and the
                // outer catch turns that into onFailure.
                InputStream resp = conn.getInputStream();

                if (depositModel.loggingEnabled) {
                    Log.d("RDCFramework", String.format("DepositCommitOperation: post %s", conn.getURL().toString()));
                }

                CommitResponseParser parser = new CommitResponseParser();

                parser.parseResponse(resp);
                conn.getInputStream().close();

                // A non-null errorMessage comes from a request-level error element or a failed
                // parse; either way nothing is broadcast.
                if (parser.errorMessage != null) {
                    if (callback != null) {
                        callback.onFailure(new Exception(parser.errorMessage));
                    }

                    return;
                }

                if (callback != null) {
                    callback.onSuccess();
                }

                // setPackage limits delivery to receivers in this app's own package.
                Intent intent = new Intent("com.alvetec.deposit.CommitComplete");
                intent.setPackage(depositModel.appContext.getPackageName());

                // Values the reply did not contain are still the ones cleared at the start of run:
                // 0 for the id and null for the disposition.
                intent.putExtra("depositId", depositModel.currentDepositId);
                intent.putExtra("depositDisposition", depositModel.currentBatchKey);
                intent.putExtra("depositAccount", session.account);
                intent.putExtra("depositAmount", deposit.getTotalAmount());

                depositModel.appContext.sendBroadcast(intent);
            }
            else {
                if (callback != null) {
                    callback.onFailure(new Exception("Thread interrupted"));
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();

            if (callback != null) {
                callback.onFailure(ex);
            }
        }
        finally {
            // This runs on every exit after the connection was opened, including the pinning and
            // interrupt returns; conn is still null if run left before openConnection.
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).disconnect();
            }

            // This is the match for the onOperationStart call in the constructor.
            NetworkQueue.getInstance().onOperationDone();
        }
    }
}
