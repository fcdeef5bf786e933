/*
 * Parses an XML answer with SAX. It gathers each element's text and acts when the element closes:
 * it sets errorMessage, or writes the deposit limit or registration status into the DepositModel
 * singleton. Read errorMessage only after parse returns, because any exception during parsing is
 * caught and its text left there. One instance keeps its parse state in a single buffer, so it
 * should parse one stream at a time.
 */
package http;

import com.alvetec.rdcframework.model.DepositModel;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the XML answer of the deposit server's registration calls: an "ErrorMessage" element
 * carries the error (null when the call succeeded), a "RegistrationStatus" element updates the
 * registration status of the deposit model, and a "DepositLimit" element its deposit limit.
 */
public final class ResponseParser extends DefaultHandler {

    /**
     * Null until an ErrorMessage element or an exception sets it. A later ErrorMessage with empty
     * text sets it back to null.
     */
    public String errorMessage;
    private final StringBuilder textBuffer = new StringBuilder();

    public void parse(InputStream inputStream) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // Turning off external entities is tried on its own, so a parser that rejects these
            // features still parses the stream.
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            reader.setContentHandler(this);
            reader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            // This also catches a NumberFormatException from a non-numeric DepositLimit, since
            // endElement runs inside reader.parse. Values the model took before the failure stay
            // set.
            errorMessage = e.toString();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Opening a tag clears the buffer, so in nested markup only the text after the last child
        // closes is left. For A containing "x", child B, then "z", A gets "z".
        textBuffer.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so they are appended.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // A parser without namespace awareness may give an empty localName, so qName is used then.
        String name = localName == null || localName.isEmpty() ? qName : localName;
        String text = textBuffer.toString().trim();
        if ("ErrorMessage".equals(name)) {
            errorMessage = text.isEmpty() ? null : text;
        } else if ("DepositLimit".equals(name)) {
            // what the member may still deposit, shown with the account
            DepositModel.getInstance().pendingAmount = Double.parseDouble(text);
        } else if ("RegistrationStatus".equals(name)) {
            DepositModel model = DepositModel.getInstance();
            // Locale.US keeps lowercasing stable whatever the device locale. "Registered" and
            // "REGISTERED" both map to REGISTERED, and any unlisted value maps to UNKNOWN.
            switch (text.toLowerCase(Locale.US)) {
                case "registered":
                    model.registrationStatus = DepositModel.RDCRegistrationStatus.REGISTERED;
                    break;
                case "pending":
                    model.registrationStatus = DepositModel.RDCRegistrationStatus.PENDING;
                    break;
                case "disabled":
                case "rejected":
                    model.registrationStatus = DepositModel.RDCRegistrationStatus.DISABLED;
                    break;
                case "notregistered":
                case "unregistered":
                    model.registrationStatus = DepositModel.RDCRegistrationStatus.UNREGISTERED;
                    break;
                default:
                    model.registrationStatus = DepositModel.RDCRegistrationStatus.UNKNOWN;
                    break;
            }
        }
        // Cleared after each closing tag so the parent's text does not include this child's.
        textBuffer.setLength(0);
    }
}
