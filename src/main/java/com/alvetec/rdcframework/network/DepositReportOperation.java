/*
 * Requests a report for one deposit and passes back the report's URL. The report type picks the
 * server path: Held for Review, Accepted and Deleted each map to a setting URL, and any other
 * value sends nothing. run posts the session fields, a mode and the deposit id as a multipart
 * form, checks certificate pinning, and lets ReportResponseHandler pull a URL or an Error text
 * from the XML reply. An Error text becomes onFailure; otherwise the URL is wrapped in a
 * JSONObject under the key URL and passed to onSuccess. The constructor registers the operation
 * with the NetworkQueue, and run's finally block marks it done.
 */
package com.alvetec.rdcframework.network;

import app.deposit.SessionInfo;

import com.alvetec.rdcframework.activities.PdfDownloadCallback;
import com.alvetec.rdcframework.model.DepositModel;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import http.FormRequest;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class DepositReportOperation implements Runnable {
    /**
     * Collects two values from the report reply: the text of a URL element, parsed into reportUrl,
     * and the text of an Error element, kept as errorMessage. Element names match regardless of
     * case.
     */
    public static final class ReportResponseHandler extends DefaultHandler {
        public String currentElement;
        public XMLReader reader;
        public StringBuilder textBuffer;
        public DepositModel model;

        public URL reportUrl;
        /**
         * Stays null unless an Error element closes. run treats any non-null value as failure,
         * even an empty string.
         */
        public String errorMessage = null;

        public ReportResponseHandler() {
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
         * stream directly. Parse failures are printed to standard output and swallowed, so run
         * sees whatever fields were set before the failure, possibly none.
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
                StringBuilder buffer = textBuffer;

                // A URL text that is not a valid URL throws MalformedURLException here. It is
                // printed, and reportUrl keeps its earlier value, which is null if no valid URL
                // came before.
                if (localName.equalsIgnoreCase("URL")) {
                    reportUrl = new URL(buffer.toString());
                } else if (localName.equalsIgnoreCase("Error")) {
                    errorMessage = buffer.toString();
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
            // Text is only buffered inside an open element; endElement clears currentElement, so
            // text after a closing tag is dropped.
            if (currentElement != null) textBuffer.append(ch, start, length);
        }
    }

    final public long depositId;
    final public String reportType;
    /**
     * Holds the PdfDownloadCallback passed in. Its onSuccess receives the JSON result, and it may
     * be null.
     */
    final public NetworkQueue.NetworkListener callback;
    final public DepositModel model;

    /**
     * Counts the operation as started on the NetworkQueue. The matching onOperationDone runs only
     * in run's finally block, so each built operation needs one run.
     */
    public DepositReportOperation(long depositId, String reportType, PdfDownloadCallback callback) {
        super();

        this.depositId = depositId;
        this.reportType = reportType;
        this.callback = callback;

        model = DepositModel.getInstance();

        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public void run() {
        NetworkQueue.NetworkListener callback = this.callback;
        DepositModel model = this.model;
        SessionInfo sessionInfo;

        try {
            // If no session is selected, run finishes without calling the callback at all; only a
            // session that is present but invalid reports Invalid state.
            sessionInfo = model.selectedAccount.getValue();

            if (sessionInfo != null) {
                if (sessionInfo.isValid()) {
                    final String boundary = FormRequest.generateBoundary();
                    String postUrlPath = null;

                    // Matching is exact and case-sensitive: for example, accepted in lower case
                    // leaves postUrlPath null, and run ends with no request and no callback.
                    switch (reportType) {
                        case "Held for Review": {
                            postUrlPath = model.getSettingUrl("RDC_SETTING_URL_REVIEW_REPORT");
                            break;
                        }

                        case "Accepted": {
                            postUrlPath = model.getSettingUrl("RDC_SETTING_URL_HISTORY_REPORT");
                            break;
                        }

                        case "Deleted": {
                            postUrlPath = model.getSettingUrl("RDC_SETTING_URL_DELETED_DEPOSIT_REPORT");
                            break;
                        }
                    }

                    if (postUrlPath != null) {
                        // The account key and the report path are joined with a slash, so A and B
                        // give A/B.
                        URL postUrl = new URL(String.format("%s/%s", model.selectedAccountKey, postUrlPath));
                        URLConnection connection = FormRequest.openConnection(postUrl);
                        connection.setRequestProperty("Content-Type", FormRequest.contentType(boundary));

                        // set up the report request on the connection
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
                        // ClassCastException, which the catch block reports through onFailure.
                        if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection)connection)) {
                            if (model.loggingEnabled)
                                String.format("DepositReportOperation: post %s", connection.getURL().toString());

                            ReportResponseHandler responseHandler = new ReportResponseHandler();
                            responseHandler.parseStream(connection.getInputStream());

                            connection.getInputStream().close();

                            // An Error element wins even when a URL element was also present.
                            if (responseHandler.errorMessage != null) {
                                if (callback != null) {
                                    callback.onFailure(new Exception(responseHandler.errorMessage));
                                }
                            } else {
                                // If the reply had neither element, reportUrl is null and toString
                                // throws NullPointerException, which the catch below reports
                                // through onFailure.
                                JSONObject object = new JSONObject();
                                object.put("URL", responseHandler.reportUrl.toString());

                                if (callback != null) {
                                    callback.onSuccess(object);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new Exception("Certificate pinning error"));
                            }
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
            // Runs on every path, including the early returns that send nothing.
            NetworkQueue.getInstance().onOperationDone();
        }
    }
}
