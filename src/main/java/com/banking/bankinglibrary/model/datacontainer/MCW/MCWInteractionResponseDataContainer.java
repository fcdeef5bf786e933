/*
 * Reads the XML reply to an interaction. The reply holds an optional amountDispensed element,
 * shaped like the request's Amount, and an optional error element with a numeric code attribute
 * and message text. Parsing and writing go through one static Persister, and the getters flatten
 * the nested objects into plain values.
 */
package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.notifications.helper.XmlWriter;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Persister;

@Root(name = "InteractionResponse", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schema.banking.example/mcw/v1")
})
@Order(elements = {"amountDispensed", "error"})
public class MCWInteractionResponseDataContainer {

    // Both children are optional, so a reply carrying only one of them parses with the other left
    // null. Because strict is false, unknown elements are ignored rather than rejected.
    @Element(name = "amountDispensed", required = false)
    private MCWInitiateInteractionDataContainer.Amount mAmount = null;

    @Element(name = "error", required = false)
    private ATMError mError = null;

    private static Serializer sSerializer = new Persister();



    public MCWInteractionResponseDataContainer(){

    }

    /**
     * Parse a XML string into a MCWInteractionResponseDataContainer object.
     */
    public static MCWInteractionResponseDataContainer parseXmlInteractionResponse(String data) throws Exception {
        // A parse failure is logged through the debug helper and then rethrown as it is.
        try {
            return sSerializer.read(MCWInteractionResponseDataContainer.class, data);
        } catch (Exception e) {
            e.getMessage();
            Utils.logDebugIfEnabled();
            throw e;
        }
    }


    public static String serializeInitiateInteraction(MCWInteractionResponseDataContainer data) throws Exception {
        XmlWriter p = new XmlWriter();
        sSerializer.write(data,p);
        return p.buffer.toString();
    }


    // Returns 0 here, and null from getCurrency, when the reply had no amountDispensed element.
    // For example, a reply holding only an error yields 0.
    public float getAmount() {
        return (mAmount!=null) ? mAmount.mAmount:0f;
    }

    public String getCurrency() {
        return (mAmount!=null) ? mAmount.mCurrency:null;
    }

    public int getErrorCode() {
        return mError.mErrorCode;
    }

    public String getErrorMsg() {
        return mError.mErrorMsg;
    }


    @Override
    public String toString() {
        return "MCWInteractionResponseDataContainer{" +
                "mAmount=" + mAmount +
                ", mError=" + mError +
                '}';
    }

    // The code attribute parses into an int, so a missing code reads as 0. The message comes from
    // the element text.
    @Root(name = "error", strict = false)
    public static class ATMError {
        @Text(required = false)
        String mErrorMsg;

        @Attribute(name = "code", required = false)
        int mErrorCode;


        @Override
        public String toString() {
            return "ATMError{" +
                    "mErrorMsg='" + mErrorMsg + '\'' +
                    ", mErrorCode='" + mErrorCode + '\'' +
                    '}';
        }
    }
}
