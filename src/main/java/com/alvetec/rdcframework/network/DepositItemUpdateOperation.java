/*
 * Uploads changes to one item of an existing deposit, namely its amount and, depending on the
 * operation type, its front and/or back images. The server's per-check validation results are then
 * folded back into a copy of the item as courtesy (front) and legal (back) flags. The constructor
 * copies the item and registers with NetworkQueue. run posts a multipart form and parses the XML
 * reply with UpdateResponseParser, then removes operationId from NetworkQueue.pendingOperations
 * and passes the updated copy to DepositModel.updateDepositItem. If an exception reaches the catch
 * in run, it still removes the pending entry, adds ConnectionError flags that match the operation
 * type, passes the copy to updateDepositItem and then calls onFailure. The finally block calls
 * onOperationDone to pair with the constructor's onOperationStart.
 */
package com.alvetec.rdcframework.network;

import app.deposit.ErrorMessages;
import app.deposit.SessionInfo;

import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import http.FormRequest;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class DepositItemUpdateOperation implements Runnable {
    public final RDCDepositItemUpdateOperationType operationType;

    public final DepositItem item;
    public final DepositModel depositModel;
    public final DepositBatch deposit;
    public final NetworkQueue.NetworkCallback callback;
    /**
     * This is the key of the operation in NetworkQueue.pendingOperations. run removes it after a
     * parsed reply or a caught exception, but not on its early returns.
     */
    public final UUID operationId;

    public DepositItemUpdateOperation(DepositBatch deposit,
                                      DepositItem item,
                                      RDCDepositItemUpdateOperationType operationType,
                                      UUID operationId,
                                      NetworkQueue.NetworkCallback callback) {
        this.depositModel = DepositModel.getInstance();

        this.deposit = deposit;
        // The parser and the error path assign amounts and add flags on this new instance, and
        // those changes reach DepositModel through updateDepositItem.
        this.item = new DepositItem(
            item.itemKey,
            item.itemId,
            item.courtesyAmount,
            item.legalAmount,
            item.payerName,
            item.frontWidth,
            item.frontHeight,
            item.memoText,
            item.backWidth,
            item.backHeight,
            item.courtesyFlags,
            item.legalFlags);
        this.operationType = operationType;
        this.callback = callback;
        this.operationId = operationId;

        // The operation counts as started at construction, before run is scheduled.
        NetworkQueue.getInstance().onOperationStart();
    }

    /**
     * Unlike the commit parser, this one gives run no error value: every result is written onto
     * item as a flag or an amount, and a failed parse also only marks item.
     */
    public final class UpdateResponseParser extends DefaultHandler {
        public XMLReader mReader;
        public StringBuilder textBuffer;
        public String currentElement;

        public UpdateResponseParser() {
            super();

            // Create XML reader and hook up parser to parse its input
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                mReader = parser.getXMLReader();

                // Do not resolve external entities in responses
                try {
                    mReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    mReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                }
                catch (Exception ignored) {
                }

                // Apply the reader to the content handler
                mReader.setContentHandler(this);

                // Initialize text buffer
                textBuffer = new StringBuilder(2048);
            }
            catch (Exception ex) {
                // If creation fails, mReader stays null; the NullPointerException in parseResponse
                // is then caught there and the item gets a SystemError courtesy flag.
                ex.printStackTrace();
            }
        }

        public void parseResponse(InputStream responseStream) {
            try {
                if (depositModel.loggingEnabled) {
                    // The \A delimiter matches only at the start of input, so the single token is
                    // the whole body; an empty body becomes "" and fails to parse.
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
                // A parse failure adds a courtesy SystemError whatever the operation type. run
                // still goes on to remove the pending entry, call updateDepositItem and report
                // onSuccess.
                item.addCourtesyFlag("SystemError");
                ex.printStackTrace();
            }
        }

        @Override
        public void startDocument() throws SAXException {
            currentElement = null;
            textBuffer.setLength(0);

            // Clear error codes
            if (operationType == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || operationType == RDCDepositItemUpdateOperationType.ALL) {
                // Only the side being re-sent is rebuilt from the reply. FRONTIMAGEONLY clears
                // courtesy flags, BACKIMAGEONLY clears legal flags and ALL clears both, so flags
                // on the other side survive.
                item.courtesyFlags.clear();
            }
            if (operationType == RDCDepositItemUpdateOperationType.BACKIMAGEONLY || operationType == RDCDepositItemUpdateOperationType.ALL) {
                item.legalFlags.clear();
            }

            // Amount-only updates clear the duplicate-suspect flag
            if (operationType == RDCDepositItemUpdateOperationType.AMOUNTONLY) {
                // AMOUNTONLY keeps every other courtesy flag and removes only this one.
                item.courtesyFlags.remove("DupSuspectUsability");
            }
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startElement(String namespaceURI, String localName, String type, Attributes attrs) throws SAXException {
            currentElement = localName;
            textBuffer.setLength(0);
        }

        @Override
        public void endElement(String namespaceURI, String localName, String type) throws SAXException {
            try {
                // CARMismatch is skipped before the Failed check, so it never becomes a flag
                // whatever its text.
                if (localName.equals("CARMismatch")) {
                    return;
                }

                if (textBuffer.toString().equals("Failed")) {
                    switch (operationType) {
                        case FRONTIMAGEONLY:
                        case AMOUNTONLY:
                        case ALL:
                            // A Failed element becomes a flag named after the element only when
                            // that name is a known code for the side checked. For ALL only
                            // frontErrorCodes is consulted, so a Failed code found only in
                            // backErrorCodes adds nothing.
                            if (ErrorMessages.frontErrorCodes.containsKey(localName)) {
                                item.addCourtesyFlag(localName);
                            }
                            break;
                        case BACKIMAGEONLY:
                            if (ErrorMessages.backErrorCodes.containsKey(localName)) {
                                // When deposits are not enabled, ignore endorsement errors
                                if (localName.equals("EndorsementUsability") && !depositModel.depositEnabled) {
                                    break;
                                }

                                // Other back codes are still recorded when deposits are disabled.
                                item.addLegalFlag(localName);
                            }
                            break;
                    }
                    return;
                }

                // Ignore flag-text elements
                if (textBuffer.toString().equals("OK") || textBuffer.toString().equals("Passed") || textBuffer.toString().equals("Not Tested")) {
                    // After this point an element's text is treated as data or as an error
                    // message, since these three values and Failed have already been handled.
                    return;
                }

                if (localName.equals("CARAmount")) {
                    // For example, a CARAmount of "125.40" on an item whose courtesyAmount is 0
                    // sets both amounts to 125.4; a non-zero courtesyAmount is kept as entered.
                    item.legalAmount = Double.parseDouble(textBuffer.toString());

                    if (item.courtesyAmount == 0) {
                        item.courtesyAmount = item.legalAmount;
                    }

                    // This is reached only when the value parsed; a malformed CARAmount throws
                    // before it, and the catch below leaves both amounts unchanged.
                    depositModel.updateCarUsability(item);
                }
                else if (localName.equals("LoginValidation") || localName.equals("InputValidation") ||
                    localName.equals("SystemError") || localName.equals("PreProcessing")) {
                    // Any other text in these four elements, including empty text, counts as an
                    // error. It flags the side being sent, and AMOUNTONLY adds no flag at all.
                    if (operationType == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || operationType == RDCDepositItemUpdateOperationType.ALL) {
                        item.addCourtesyFlag("SystemError");
                    }
                    else if (operationType == RDCDepositItemUpdateOperationType.BACKIMAGEONLY) {
                        item.addLegalFlag("SystemError");
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // An exception from the CARAmount parse still falls through to this reset, while the
            // early returns above skip it until the next startElement.
            currentElement = null;
            textBuffer.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (currentElement != null) {
                textBuffer.append(ch, start, length);
            }
        }
    }

    @Override
    public final void run() {
        try {
            if (depositModel.loggingEnabled) {
                String.format("DepositItemUpdateOperation: start #%d", item.itemId);
            }

            final SessionInfo session = depositModel.selectedAccount.getValue();

            if (session == null) {
                return;
            }

            // Item updates need a deposit with a positive depositId, so a deposit whose id is
            // still 0 fails here as Invalid state.
            if (depositModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED ||
                !session.isValid() || deposit.deposit.depositId <= 0) {
                if (callback != null) {
                    callback.onFailure(new Exception("Invalid state"));
                }

                return;
            }

            // Thread.interrupted clears the flag; here it is checked before any form data is built
            // or sent.
            if (Thread.interrupted()) {
                if (callback != null) {
                    callback.onFailure(new Exception("Thread interrupted"));
                }

                return;
            }

            final String boundary = FormRequest.generateBoundary();
            final URL url = new URL(String.format("%s/%s", depositModel.selectedAccountKey, depositModel.getSettingUrl("RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE")));
            final URLConnection conn = FormRequest.openConnection(url);

            conn.setRequestProperty("Content-Type", FormRequest.contentType(boundary));

            // Create form request
            final FormRequest form = new FormRequest(conn.getOutputStream(), boundary);
            form.addField("requestor", session.requestor);
            form.addField("session", session.session);
            form.addField("timestamp", Long.toString(session.timestamp));
            form.addField("routing", session.routing);
            form.addField("member", session.member);
            form.addField("account", session.account);
            form.addField("MAC", session.mac);
            form.addField("deposit_id", String.format(Locale.US, "%d", deposit.deposit.depositId));
            form.addField("item_id", String.format(Locale.US, "%d", item.itemId));
            // The amount field is always the courtesy amount, formatted in Locale.US with two
            // decimals, for example 125.4 as "125.40".
            form.addField("amount", String.format(Locale.US, "%.2f", item.courtesyAmount));

            // AMOUNTONLY attaches no image parts and sends only the fields above.
            if (operationType == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || operationType == RDCDepositItemUpdateOperationType.ALL) {
                form.addFile("image", depositModel.getImageBytes(item, DepositItem.RDCImageType.FRONTBW), "image/png", "front.png");
                form.addFile("imageColor", depositModel.getImageBytes(item, DepositItem.RDCImageType.FRONTCOLOR), "image/jpeg", "front_color.jpg");
            }

            if (operationType == RDCDepositItemUpdateOperationType.BACKIMAGEONLY || operationType == RDCDepositItemUpdateOperationType.ALL) {
                form.addFile("imageBack", depositModel.getImageBytes(item, DepositItem.RDCImageType.BACKBW), "image/png", "back.png");

                // The color back image is only sent when no override value is set
                final String backColorOverride = depositModel.backColorOverride;
                // Any non-empty override value, even a single space, leaves out the color back
                // image.
                if (backColorOverride == null || backColorOverride.equals("")) {
                    form.addFile("imageColorBack", depositModel.getImageBytes(item, DepositItem.RDCImageType.BACKCOLOR), "image/jpeg", "back_color.jpg");
                }

                // The rear endorsement result goes out only together with back images.
                form.addField("iurearendorsement", String.format(Locale.US, "%d", depositModel.rearEndorsementResult.getValue()));
            }

            // Generate form
            form.finish();

            // Connect
            if (depositModel.loggingEnabled) {
                String.format("DepositItemUpdateOperation: connect %s", conn.getURL().toString());
            }

            conn.connect();

            // Check certificate pinning status
            if (!NetworkQueue.getInstance().checkPinning((HttpsURLConnection) conn)) {
                // Returning here bypasses both the pending-map removal and updateDepositItem; only
                // the callback and the finally block run. A connection that is not HTTPS throws
                // ClassCastException on the cast and goes to the catch instead.
                if (callback != null) {
                    callback.onFailure(new Exception("Certificate pinning error"));
                }
                return;
            }

            // For HTTP error statuses HttpsURLConnection throws IOException here, so the item gets
            // ConnectionError flags in the catch below.
            final InputStream resp = conn.getInputStream();

            if (depositModel.loggingEnabled) {
                String.format("DepositItemUpdateOperation: post %s", conn.getURL().toString());
            }

            final UpdateResponseParser parser = new UpdateResponseParser();

            parser.parseResponse(resp);
            conn.getInputStream().close();

            // Remove operation from the pending map
            synchronized (NetworkQueue.class) {
                // The removal holds the NetworkQueue class lock and happens before the model sees
                // the updated item.
                NetworkQueue.getInstance().pendingOperations.remove(operationId);
            }

            // The model receives the copy with the flags and amounts that the parser rebuilt for
            // this operation type.
            depositModel.updateDepositItem(item, operationType);

            if (callback != null) {
                callback.onSuccess();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();

            // Remove operation from the pending map
            synchronized (NetworkQueue.class) {
                NetworkQueue.getInstance().pendingOperations.remove(operationId);
            }

            // Add connection error flag based on operation type
            switch (operationType) {
                // The flags follow the side that was being sent: FRONTIMAGEONLY marks courtesy,
                // BACKIMAGEONLY marks legal, ALL marks both, and AMOUNTONLY adds none.
                case FRONTIMAGEONLY:
                    item.addCourtesyFlag("ConnectionError");

                    break;
                case BACKIMAGEONLY:
                    item.addLegalFlag("ConnectionError");

                    break;
                case AMOUNTONLY:
                    break;
                case ALL:
                    item.addCourtesyFlag("ConnectionError");
                    item.addLegalFlag("ConnectionError");

                    break;
            }

            // Flags the parser had already set before the exception are published together with
            // ConnectionError.
            depositModel.updateDepositItem(item, operationType);

            if (callback != null) {
                callback.onFailure(ex);
            }
        }
        finally {
            // This is the match for the onOperationStart call in the constructor, on every exit
            // from run.
            NetworkQueue.getInstance().onOperationDone();
        }
    }

    // Enumeration defining the RDCDepositItemUpdateOperation action types that are valid.
    public enum RDCDepositItemUpdateOperationType {
        /**
         * Sends the front black-and-white and color images and rebuilds the courtesy flags.
         */
        FRONTIMAGEONLY,
        /**
         * Sends the back images and the rear endorsement result and rebuilds the legal flags.
         */
        BACKIMAGEONLY,
        /**
         * Sends only the amount fields, and only DupSuspectUsability is removed from the flags.
         */
        AMOUNTONLY,
        /**
         * Sends both sides and rebuilds both flag sets.
         */
        ALL
    }
}
