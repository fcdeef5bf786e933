/*
 * Posts the selected account's session fields as a multipart form to the history-query address,
 * then streams the XML reply through a SAX handler that rebuilds the deposit history list. The
 * constructor adds the operation to NetworkQueue's active count, and run undoes that in its
 * finally block, so each instance should be run once after it is built. Every failure reaches the
 * callback's onFailure when a callback is set: a missing or invalid session, a failed pinning
 * check, an Error element in the reply, or a thrown exception. When parsing completes, the handler
 * queues replacement of the stored history and publishes how many deposits are held for review.
 */
package com.alvetec.rdcframework.network;

import app.deposit.DepositHistory;
import app.deposit.ReplaceItemsTask;
import app.deposit.SessionInfo;

import com.alvetec.rdcframework.model.DepositModel;


import executors.AppExecutors;

import http.FormRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class queries server for deposit history
 */
public final class HistoryAuditQueryOperation implements Runnable {

    /**
     * May be null; every use is guarded, so a null callback only drops the result.
     */
    public final NetworkQueue.NetworkCallback callback;
    public final DepositModel model;

    /**
     * @param callback callback for when operation is complete
     */
    public HistoryAuditQueryOperation(NetworkQueue.NetworkCallback callback) {
        this.callback = callback;
        this.model = DepositModel.getInstance();
        // Counting starts at construction on the constructing thread, not when run begins, so
        // pendingCount rises as soon as the operation is created.
        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public final void run() {

        NetworkQueue.NetworkCallback callback = this.callback;
        DepositModel model = this.model;

        try {

            // get session
            SessionInfo session = model.selectedAccount.getValue();

            // A missing session and an invalid one give the same "Invalid state" failure, and no
            // request is made.
            if (session != null) {

                if (!session.isValid()) {

                    if (callback != null) {
                        callback.onFailure(new Exception("Invalid state"));
                    }

                }  else {

                    // post to network
                    String boundary = FormRequest.generateBoundary();
                    // The address is the account key and the configured path joined by a slash, so
                    // key K and path P give "K/P".
                    URLConnection urlConnection = FormRequest.openConnection(new URL(String.format("%s/%s", model.selectedAccountKey, model.getSettingUrl("RDC_SETTING_URL_HISTORY_QUERY"))));
                    // This must come before getOutputStream, which opens the connection; a request
                    // property set after that throws IllegalStateException.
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
                    // The form sends "test" when autoSyncEnabled is set and "prod" otherwise.
                    formRequest.addField("mode", model.autoSyncEnabled ? "test" : "prod");
                    formRequest.finish();
                    urlConnection.connect();

                    // The cast expects an https address; any other connection type throws
                    // ClassCastException, which the catch below reports through onFailure.
                    // checkPinning passes without checking when the model has no queued pins or
                    // lastSyncDate is already past. Otherwise it needs one certificate in the
                    // trusted chain whose Base64 SHA-256 public-key hash is in queuedItems.
                    if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection) urlConnection)) {

                        if (model.loggingEnabled) {

                            String msg = String.format("HistoryAuditQueryOperation: post %s", urlConnection.getURL().toString());

                        }

                        // get response
                        DepositHistoryXmlHandler pageXMLHandler = new DepositHistoryXmlHandler();
                        InputStream inputStream = urlConnection.getInputStream();
                        // parse does not throw; parse errors end up in errorMessage. Any exception
                        // from getInputStream itself goes straight to the catch.
                        pageXMLHandler.parse(inputStream);
                        inputStream.close();

                        if (callback != null) {
                            // errorMessage holds the text of an Error element, or the parse
                            // exception text if no Error element came first. If the parse
                            // completed, endDocument has already queued the history replacement,
                            // whatever this holds.
                            if (pageXMLHandler.errorMessage != null) {
                                callback.onFailure(new Exception(pageXMLHandler.errorMessage));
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
            // This runs on every path, including the early "Invalid state" returns, and balances
            // the constructor's onOperationStart.
            NetworkQueue.getInstance().onOperationDone();
        }

    }

    /**
     * Parses History Audit XML into DepositHistory list
     */
    public static final class DepositHistoryXmlHandler extends DefaultHandler {

        /**
         * Used for the logging flag, the member of the selected session, and the replace task.
         */
        public DepositModel model;

        /**
         * Holds one entry per closing Deposit element, in document order, and is passed as-is to
         * ReplaceItemsTask at document end.
         */
        public ArrayList<DepositHistory> deposits;
        /**
         * Replaced at each opening Deposit tag. A field element that appears before the first one
         * hits a null here, and the catch in endElement drops it.
         */
        public DepositHistory currentDeposit;
        /**
         * Null means success. Error element text always overwrites it; a parse exception sets it
         * only while it is still null.
         */
        public String errorMessage;
        public XMLReader reader;
        /**
         * SAX may deliver an element's text in several chunks, so the text is gathered here and
         * read only at endElement.
         */
        public StringBuilder textBuffer;
        /**
         * Local name of the element opened last, cleared at every end tag. Text is buffered only
         * while it is set, so whitespace between tags is dropped. A parent's end tag, seen after
         * its children closed, skips field parsing.
         */
        public String currentTag;

        /**
         * Reused for every timestamp. Together with dateFormat it formats in the device's default
         * time zone.
         */
        public Calendar calendar;
        /**
         * Uses a 12-hour clock with an AM/PM marker; Locale.US keeps the marker in English on any
         * device.
         */
        public SimpleDateFormat dateFormat;
        /**
         * Counts statuses equal to "Held for Review" exactly, with case respected, across the
         * whole document.
         */
        public int heldForReviewCount;

        public DepositHistoryXmlHandler() {

            // A failure here is only printed and leaves reader and textBuffer null. A later parse
            // then fails, and its NullPointerException text lands in errorMessage.
            try {

                this.model = DepositModel.getInstance();
                this.deposits = new ArrayList<>();
                this.errorMessage = null;
                reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                reader.setContentHandler(this);
                // resolve external entities to empty input
                reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                textBuffer = new StringBuilder(8192);

                calendar = Calendar.getInstance(Locale.getDefault());
                dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                heldForReviewCount = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void parse(InputStream inputStream) {

            try {

                if (model.loggingEnabled) {

                    // The \A delimiter makes Scanner return the whole stream as one token; an
                    // empty stream gives "". The reply is therefore held in memory before it is
                    // parsed.
                    Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                    StringBuilder xml = new StringBuilder(s.hasNext() ? s.next() : "");
                    // This path closes the stream itself, so the caller's later close is a second
                    // close.
                    inputStream.close();
                    reader.parse(new InputSource(new StringReader(xml.toString())));

                } else {

                    reader.parse(new InputSource(inputStream));

                }

            } catch (Exception e) {
                System.out.println(e.getMessage());
                // An Error element seen before the failure keeps priority over the exception text.
                if (errorMessage == null) {
                    errorMessage = e.toString();
                }
            }

        }
        @Override
        public final void characters(char[] buf, int offset, int len) {
            if (currentTag != null) {
                textBuffer.append(buf, offset, len);
            }
        }
        @Override
        public final void endDocument() throws SAXException {

            ArrayList<DepositHistory> depositList = this.deposits;

            // The stored history is replaced even when the list is empty, so a reply with no
            // Deposit elements clears it.
            AppExecutors.getInstance().diskIO.execute(new ReplaceItemsTask(model, depositList));
            // postValue hands the count to the main thread, so this works from whatever thread
            // runs the parse.
            model.heldForReviewCount.postValue(heldForReviewCount);

        }

        @Override
        public final void endElement(String uri, String localName, String qName) throws SAXException {

            StringBuilder sb = textBuffer;

            try {

                // This check does not depend on currentTag, because a Deposit with children
                // reaches its end tag after currentTag was cleared.
                if (localName.equalsIgnoreCase("Deposit")) { // end of current deposit found; add to list

                    deposits.add(currentDeposit);

                }

                // Only a leaf element, one with no child closed since it opened, reaches the field
                // assignments.
                if (currentTag != null) {

                    if (localName.equalsIgnoreCase("Deposit_ID")) {

                        // Non-numeric text throws NumberFormatException, which the catch below
                        // absorbs. The field keeps its earlier value and parsing goes on.
                        currentDeposit.depositId = Long.parseLong(sb.toString());

                    } else if (localName.equalsIgnoreCase("Deposit_Status")) {

                        currentDeposit.depositStatus = sb.toString();

                        if (currentDeposit.depositStatus.equals("Held for Review")) { heldForReviewCount++; }

                    } else if (localName.equalsIgnoreCase("Account_Number")) {

                        currentDeposit.accountNumber = sb.toString();

                    } else if (localName.equalsIgnoreCase("Items")) {

                        currentDeposit.items = Integer.parseInt(sb.toString());

                    } else if (localName.equalsIgnoreCase("Amount")) {

                        currentDeposit.amount = Double.parseDouble(sb.toString());

                    } else if (localName.equalsIgnoreCase("Release_Timestamp_UTC")) {

                        if (sb.length() > 0) {
                            // The text is seconds since the epoch and may be fractional. The cast
                            // truncates before multiplying, so "1.9" becomes 1 and then 1000 ms.
                            // Empty text leaves the field unset.
                            calendar.setTimeInMillis((long) Double.parseDouble(sb.toString()) * 1000L);
                            currentDeposit.releaseTimestamp = dateFormat.format(calendar.getTime());
                        }

                    } else if (localName.equalsIgnoreCase("Admin_Release_Timestamp_UTC")) {

                        if (sb.length() > 0) {
                            calendar.setTimeInMillis((long) Double.parseDouble(sb.toString()) * 1000L);
                            currentDeposit.adminReleaseTimestamp = dateFormat.format(calendar.getTime());
                        }

                    } else if (localName.equalsIgnoreCase("Memo")) {

                        currentDeposit.memo = sb.toString();

                    } else if (localName.equalsIgnoreCase("Notes")) {

                        currentDeposit.notes = sb.toString();

                    } else if (localName.equalsIgnoreCase("Error")) {

                        // This overwrites any earlier message and is reported as a failure even
                        // when deposits were parsed.
                        this.errorMessage = sb.toString();

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // currentTag and the buffer are reset even after a caught exception, so one bad value
            // affects only its own field.
            currentTag = null;
            sb.setLength(0);

        }
        @Override
        public final void startDocument() throws SAXException {
            // deposits and heldForReviewCount are not cleared here, so a second parse with the
            // same handler would add to the first results.
            currentTag = null;
            textBuffer.setLength(0);
        }
        @Override
        public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            if (localName.equals("Deposit")) {

                // Each deposit takes the member of the session selected now. With no selection,
                // this throws NullPointerException, which ends the parse and becomes errorMessage.
                currentDeposit = new DepositHistory(model.selectedAccount.getValue().member);

            }

            // Every start tag, including container tags, resets the buffer, so text before a child
            // element is discarded.
            currentTag = localName;
            textBuffer.setLength(0);

        }
    }
}
