/*
 * Builds the request that starts an interaction from a transaction, and converts it to and from
 * XML through one shared Persister. The transaction constructor copies the interaction id, account
 * id, locale text, receipt flag and an amount-plus-currency pair. serializeInitiateInteraction
 * then writes that object as an InitiateInteraction element, and parseXmlInitiateInteraction reads
 * one back. Amount is also reused by the interaction response class for the dispensed amount.
 */
package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.mcw.MCWTransaction;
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

@Root(name = "InitiateInteraction", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schema.banking.example/mcw/v1")
})
@Order(elements = {"interactionId","amount","accountId", "locale"})
public class MCWInitiateInteractionDataContainer {

    // These elements omit required=false, so Simple XML treats them as mandatory: reading XML that
    // lacks amount, interactionId, accountId, locale or receiptCode throws.
    @Element(name = "amount")
    private Amount mAmount;

    @Element(name = "interactionId")
    private String mInteractionId;

    @Element(name = "accountId")
    private String mAccountId;

    @Element(name = "locale")
    private String mLocale;

    @Element(name = "receiptCode")
    private int mReceiptCode;

    // The field is static, so one Persister serves both reading and writing across all instances
    // of this class.
    private static Serializer sSerializer = new Persister();


    public MCWInitiateInteractionDataContainer(){

    }

    public MCWInitiateInteractionDataContainer (MCWTransaction transaction){
        // The receipt flag is encoded as 1 or 0. A null locale becomes an empty string, so the
        // mandatory locale element still has a value when written.
        mReceiptCode = transaction.isPrintedReceipt()?1:0;
        mInteractionId = transaction.getInteractionId();
        mAccountId = transaction.getAccountID();
        mLocale = (transaction.getLocale()!=null) ? transaction.getLocale().toString(): "";
        mAmount = new Amount(transaction.getAmount(), transaction.getCurrency());
    }


    /**
     * Parse a XML string into a MCWInitiateInteractionDataContainer object.
     */
    public static MCWInitiateInteractionDataContainer parseXmlInitiateInteraction(String data) throws Exception {
        // Any read failure is logged through the debug helper and then rethrown unchanged, so
        // callers see the original exception.
        try {
            return sSerializer.read(MCWInitiateInteractionDataContainer.class, data);
        } catch (Exception e) {
            e.getMessage();
            Utils.logDebugIfEnabled();
            throw e;
        }
    }


    // The writer collects the XML in its buffer, and the whole buffer is returned as one string.
    public static String serializeInitiateInteraction(MCWInitiateInteractionDataContainer data) throws Exception {
        XmlWriter p = new XmlWriter();
        sSerializer.write(data,p);
        return p.buffer.toString();
    }

    public String getInteractionId() {
        return mInteractionId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public float getAmount() {
        return (mAccountId!=null) ? mAmount.mAmount:0f;
    }

    public String getCurrency() {
        return (mAccountId!=null) ? mAmount.mCurrency:null;
    }

    public String getLocale() {
        return mLocale;
    }

    @Override
    public String toString() {
        return "MCWInitiateInteractionDataContainer{" +
                ", mInteractionId='" + mInteractionId + '\'' +
                ", mAmount=" + mAmount +
                ", mAccountId='" + mAccountId + '\'' +
                ", mLocale='" + mLocale + '\'' +
                ", mReceiptCode='" + mReceiptCode + '\'' +
                '}';
    }

    public int getReceiptCode() {
        return mReceiptCode;
    }


    // Maps to an element whose text is a whole-number amount and whose currency attribute names
    // the currency. Both are optional on read, so missing ones leave 0 and null.
    @Root(name = "amount", strict = false)
    public static class Amount {

        @Text(required = false)
        int mAmount;

        @Attribute(name = "currency", required = false)
        String mCurrency;

        public Amount() {

        }

        public Amount(int amount, String currency) {
            mAmount = amount;
            mCurrency = currency;
        }

        @Override
        public String toString() {
            return "Amount{" +
                    "mAmount='" + mAmount + '\'' +
                    ", mCurrency='" + mCurrency + '\'' +
                    '}';
        }
    }
}
