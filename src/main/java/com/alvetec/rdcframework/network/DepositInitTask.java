/*
 * Starts a deposit on the server and reconciles its items. run posts the session credentials,
 * mode, screen-size class and deposit id, checks pinning, and feeds the XML reply to
 * InitResponseHandler, an inner class that reads the task's model and deposit. While parsing, the
 * handler writes the returned deposit id into the batch, sets DepositBatch.autoSubmitEnabled and
 * collects remote items as string maps. run then queues a DepositUpdateTask on the disk executor
 * and lets syncItems queue item updates or deletes through NetworkQueue before reporting success
 * or failure. Construction calls onOperationStart, and run's finally block calls onOperationDone.
 */
package com.alvetec.rdcframework.network;

import android.content.res.Configuration;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import executors.AppExecutors;

import app.deposit.DepositUpdateTask;
import app.deposit.SessionInfo;

import http.FormRequest;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ASYNCHRONOUS DEPOSIT INIT OPERATION
 */
public final class DepositInitTask implements Runnable {
    public final DepositModel model;
    /**
     * deposit is shared with the inner handler, whose Deposit_ID case writes the server's id into
     * deposit.deposit during parsing.
     */
    public final DepositBatch deposit;
    public final NetworkQueue.NetworkCallback callback;

    /**
     * Constructor
     * @param deposit Deposit
     */
    public DepositInitTask(DepositBatch deposit, NetworkQueue.NetworkCallback callback) {
        // onOperationStart runs in this constructor and onOperationDone only in run's finally
        // block, so each constructed task should be run once.
        this.deposit = deposit;
        this.callback = callback;
        model = DepositModel.getInstance();
        // Mark network operation as started
        NetworkQueue.getInstance().onOperationStart();
    }

    @Override
    public void run() {
        // When the deposit or the selected session is null, the callback is told of an invalid state.
        NetworkQueue.NetworkCallback callback = this.callback;
        DepositModel model = this.model;
        try {
            SessionInfo sessionInfo = model.selectedAccount.getValue();
            DepositBatch deposit = this.deposit;
            if (deposit != null && sessionInfo != null) {
                // Handle deposit init operation
                if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !sessionInfo.isValid()) {
                    if (callback != null) {
                        callback.onFailure(new Exception("Invalid state"));
                    }
                } else if (Thread.interrupted()) {
                    if (callback != null) {
                        // Thread.interrupted clears the interrupt flag, so the interrupt is
                        // consumed here before any connection opens.
                        callback.onFailure(new Exception("Thread interrupted"));
                    }
                } else {
                    // Create and send FormRequest
                    final String boundary = FormRequest.generateBoundary();
                    // The endpoint is selectedAccountKey and the RDC_SETTING_URL_DEPOSIT_INIT
                    // setting joined by one slash.
                    final URLConnection connection = FormRequest.openConnection(
                            new URL(String.format("%s/%s", model.selectedAccountKey, model.getSettingUrl("RDC_SETTING_URL_DEPOSIT_INIT")))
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
                    request.addField("mode", model.autoSyncEnabled ? "test" : "prod");
                    // source compares the screen-size bits of the configuration with
                    // SCREENLAYOUT_SIZE_LARGE: a small or normal screen sends 3, and a large or
                    // xlarge screen sends 5.
                    request.addField("source", (DepositModel.appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE ? "3" : "5");
                    // Locale.US keeps the id in ASCII digits whatever the device locale.
                    request.addField("deposit_id", String.format(Locale.US, "%d", deposit.deposit.depositId));
                    request.finish();
                    // Read server response
                    connection.connect();
                    // A non-HTTPS connection makes the cast throw ClassCastException, which the
                    // catch block handles; a failed pinning check skips parsing and all syncing.
                    if (NetworkQueue.getInstance().checkPinning((HttpsURLConnection) connection)) {
                        final InputStream inputStream = connection.getInputStream();
                        if (model.loggingEnabled) {
                            String.format("DepositInitOperation: post %s", connection.getURL().toString());
                        }
                        final InitResponseHandler handler = new InitResponseHandler();
                        // parse records failures in handler.error instead of throwing, so run goes
                        // on to the update and sync steps even after a broken reply.
                        handler.parse(inputStream);
                        // Once the stream is closed, the deposit update is queued on the disk
                        // executor and syncItems runs, both regardless of handler.error; an
                        // exception from syncItems skips the callbacks below and goes to the catch
                        // block.
                        connection.getInputStream().close();
                        // Deposit update operation
                        AppExecutors.getInstance().diskIO.execute(new DepositUpdateTask(deposit));
                        // Item update operations
                        handler.syncItems();
                        // The error is set when a LoginValidation or InputValidation element
                        // does not hold exactly "OK", or when parsing the response fails.
                        if (handler.error != null) {
                            if (callback != null) {
                                callback.onFailure(new Exception(handler.error));
                            }
                        } else if (callback != null) {
                            callback.onSuccess();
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
            // This also receives exceptions from the requireNonNull checks and number parsing in
            // syncItems; onOperationDone still follows in the finally block.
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
    public final class InitResponseHandler extends DefaultHandler {

        /**
         * One map is added per closed Item element, holding the keys itemId, amount, hasFrontImage
         * and hasBackImage as raw text; syncItems reads exactly these keys.
         */
        public final ArrayList<HashMap<String, String>> items = new ArrayList<>();

        /**
         * currentItem is replaced at each Item start tag. A field element closing before any Item
         * has started hits a null map, and endElement catches the NullPointerException, dropping
         * that value.
         */
        public HashMap<String, String> currentItem;
        public XMLReader reader;
        public String currentElement;
        public StringBuilder text;
        /**
         * run passes any non-null value as the message of the exception given to onFailure.
         */
        public String error;

        /**
         * The model and deposit used in this class are the enclosing task's fields. If parser
         * creation fails, reader stays null and parse later records SystemError.
         */
        public InitResponseHandler() {
            try {
                reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                reader.setContentHandler(this);
                // Ignore external entities
                reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                text = new StringBuilder(2048);
                error = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * With logging on, the stream is read whole as one Scanner token before parsing. Any
         * exception sets error to SystemError, but items and the deposit id handled before the
         * failure are kept and still synced.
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
                error = "SystemError";
            }
        }

        /**
         * Nothing is queued when deposit or session is null or when the static autoSubmitEnabled
         * flag is false; endElement sets that flag when a Deposit_ID element is parsed.
         */
        public final void syncItems() {
            final SessionInfo sessionInfo = model.selectedAccount.getValue();
            final DepositBatch deposit = DepositInitTask.this.deposit;
            if (deposit == null || sessionInfo == null || !DepositBatch.autoSubmitEnabled) {
                // Nothing to do
                return;
            }
            final ArrayList<HashMap<String, String>> remoteItems = items;
            long itemId;
            DepositItem localItem;
            boolean autoSync;
            // if there are no remote items and we only have one local item then send ALL updates
            if (remoteItems.size() == 0 && deposit.items.size() == 1) {
                final DepositItemUpdateOperation.RDCDepositItemUpdateOperationType type = DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL;
                // Only a back image or a positive amount triggers this first update; a lone front
                // image does not. For example, courtesyAmount 12.5 with no images is sent with
                // type ALL.
                localItem = deposit.items.get(0);
                // Send initial update for new item
                if (localItem.hasBackImage() || localItem.courtesyAmount > 0) {
                    if (model.loggingEnabled) {
                        String.format("DepositInitOperation sync:update: %s", localItem.toString());
                    }
                    NetworkQueue.getInstance().sendDepositItemUpdate(deposit, localItem, type);
                }
            } else {
                // For example, 3 local items against 2 remote ones gives true. 4 against 2 or 1
                // against 2 gives false, and so does 2 against an empty remote list, which then
                // takes the manual path.
                autoSync = deposit.items.size() == remoteItems.size() || deposit.items.size() == remoteItems.size() + 1;
                if (!autoSync) {
                    // Manual sync
                    final DepositItemUpdateOperation.RDCDepositItemUpdateOperationType type = DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL;
                    // Manual path: every local item with a front image, back image or positive
                    // amount gets an ALL update, and then each remote item without a local match
                    // is deleted.
                    for (final DepositItem localItem2 : deposit.items) {
                        // Item needs to be updated, too
                        if (localItem2.hasFrontImage() || localItem2.hasBackImage() || localItem2.courtesyAmount > 0) {
                            if (model.loggingEnabled) {
                                String.format("DepositInitOperation sync:update2: %s", localItem2.toString());
                            }
                            NetworkQueue.getInstance().sendDepositItemUpdate(deposit, localItem2, type);
                        }
                    }
                    boolean localItemResult;
                    for (final HashMap<String, String> remoteItem : remoteItems) {
                        // A missing Item_ID makes requireNonNull throw, and non-numeric text makes
                        // parseLong throw; either ends syncItems and reaches run's catch block.
                        itemId = Long.parseLong(Objects.requireNonNull(remoteItem.get("itemId")));
                        localItemResult = false;
                        for (final DepositItem localItem3 : deposit.items) {
                            if (localItem3.itemId == itemId) {
                                localItemResult = true;
                                break;
                            }
                        }
                        // Send a delete operation if there is no matching local item
                        if (!localItemResult) {
                            if (model.loggingEnabled) {
                                String.format("DepositInitOperation sync:remote delete %d", itemId);
                            }
                            final NetworkQueue queue = NetworkQueue.getInstance();
                            // The delete runs on the network executor with no callback, using a
                            // new DepositItem built from the session's member, the remote id and
                            // two zero amounts.
                            queue.executor.networkIO.execute(new DepositItemDeleteOperation(deposit, new DepositItem(sessionInfo.member, itemId, 0.0, 0.0), null));
                        }
                    }
                } else {
                    // OK to try autoSync
                    for (final HashMap<String, String> remoteItem : remoteItems) {
                        final NetworkQueue queue = NetworkQueue.getInstance();
                        itemId = Long.parseLong(Objects.requireNonNull(remoteItem.get("itemId")));
                        localItem = null;
                        for (final DepositItem localItem4 : deposit.items) {
                            if (localItem4.itemId == itemId) {
                                localItem = localItem4;
                                break;
                            }
                        }
                        // Remote items with no local match are skipped here, and a local item with
                        // no remote entry is never visited, since the loop walks only remote
                        // items.
                        if (localItem == null) {
                            continue;
                        }
                        // Already syncing?
                        if (queue.isPending(localItem)) {
                            // Leave this one to the already queued operations
                            if (model.loggingEnabled) {
                                String.format("DepositInitOperation sync:ok update queued: %s", localItem.toString());
                            }
                            continue;
                        }
                        // Compare local vs. remote values
                        final String amount = remoteItem.get("amount");
                        // Image flags are parsed as integers, with any nonzero value meaning
                        // present: 1 is true and 0 is false, while non-numeric text throws.
                        final boolean remoteHasFront = Integer.parseInt(Objects.requireNonNull(remoteItem.get("hasFrontImage"))) != 0;
                        final boolean remoteHasBack = Integer.parseInt(Objects.requireNonNull(remoteItem.get("hasBackImage"))) != 0;
                        // Log remote item values
                        if (model.loggingEnabled) {
                            String.format("DepositInitOperation sync:remoteItem itemId=%d amount=%.2f front=%s back=%s",
                                    itemId,
                                    Double.parseDouble(amount),
                                    remoteHasFront ? "YES" : "NO",
                                    remoteHasBack ? "YES" : "NO");
                        }
                        // Update remote item
                        if (localItem.courtesyAmount != Double.parseDouble(amount)
                                || (localItem.hasFrontImage() && !remoteHasFront)
                                || (localItem.hasBackImage() && !remoteHasBack)) {
                            if (model.loggingEnabled) {
                                String.format("DepositInitOperation sync:update ALL %s", localItem.toString());
                            }
                            // return ends the whole sync at the first mismatched item, so this
                            // path queues at most one update per call.
                            NetworkQueue.getInstance().sendDepositItemUpdate(deposit, localItem, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL);
                            return;
                        }
                    }
                }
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

            // A fresh map for each Item start keeps the fields of consecutive items apart.
            if (localName.equals("Item")) {
                currentItem = new HashMap<>();
            }
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName)
                throws SAXException {
            try {
                // Names are mapped to codes first; any other name keeps -1 and matches no case.
                int code = -1;
                switch (localName) {
                    case "Item":                code = 0; break;
                    case "Item_ID":             code = 1; break;
                    case "Amount":              code = 2; break;
                    case "hasFrontImage":       code = 3; break;
                    case "hasBackImage":        code = 4; break;
                    case "Deposit_ID":          code = 5; break;
                }
                switch (code) {
                    case 0:
                        items.add(currentItem);
                        break;
                    case 1:
                        currentItem.put("itemId", text.toString());
                        break;
                    case 2:
                        currentItem.put("amount", text.toString());
                        break;
                    case 3:
                        currentItem.put("hasFrontImage", text.toString());
                        break;
                    case 4:
                        currentItem.put("hasBackImage", text.toString());
                        break;
                    case 5:
                        // deposit here is the enclosing task's field. A non-numeric id throws
                        // before autoSubmitEnabled is set, and the flag is set even when
                        // deposit.deposit is null.
                        if (deposit != null) {
                            final long depositId = Long.parseLong(text.toString());
                            if (deposit.deposit != null) {
                                deposit.deposit.depositId = depositId;
                            }
                            DepositBatch.autoSubmitEnabled = true;
                        }
                        break;
                }
                // This runs for every element after the switch. For example, an InputValidation
                // element with text Bad sets error, and a later OK element never clears it.
                if ((localName.equals("LoginValidation") || localName.equals("InputValidation")) && !text.toString().equals("OK")) {
                    error = "SystemError";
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
            // Characters count only between a start tag and the next tag, because end sets
            // currentElement to null and both start and end clear text. An Item element therefore
            // ends with empty text, and only its leaf fields carry values.
            if (currentElement != null) {
                text.append(chars, start, length);
            }
        }

    }
}
