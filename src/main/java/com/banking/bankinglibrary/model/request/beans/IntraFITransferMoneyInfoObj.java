/*
 * Builds the XML body of an intra-FI transfer with Simple XML and uses the constructor's type to
 * pick either the transfer or the fee test. The root is ns10:Transfer, and each field becomes an
 * element in one of two declared namespaces; the amount is nested under an ns10:amount wrapper.
 * Setters fill the body before serialization, and only the user id and recipient id have getters.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Transfer to an intra-FI recipient. Type 15 is the transfer itself (request 1064); any other
 * type, 14 from the caller, is the fee test (request 1066). User id and recipient id also fill the
 * URL.
 */
@NamespaceList({
        @Namespace(prefix = "ns5", reference = "http://schema.intuit.com/fs/common/v2"),
        @Namespace(prefix = "ns10", reference = "http://schema.intuit.com/domain/banking/transfer/v2")})
@Root(name = "ns10:Transfer", strict = false)
public class IntraFITransferMoneyInfoObj extends BaseInfoObj {

    // Must match the references in the class-level NamespaceList so that the field elements take
    // the ns10 and ns5 prefixes declared there.
    private static final String NS10 = "http://schema.intuit.com/domain/banking/transfer/v2";

    private static final String NS5 = "http://schema.intuit.com/fs/common/v2";

    @Element(name = "fromAccountId", required = false)
    @Namespace(reference = NS10)
    private String mFromAccount;

    @Element(name = "toRecipientId", required = false)
    @Namespace(reference = NS10)
    private String mToRecipientId;

    @Element(name = "transferType", required = false)
    @Namespace(reference = NS10)
    private String mTransferType;

    // The Path adds a wrapper ns10:amount element around an amount element in the NS5 namespace,
    // so the value ends up two levels deep.
    @Element(name = "amount", required = false)
    @Namespace(reference = NS5)
    @Path("ns10:amount")
    private String mAmount;

    @Element(name = "transferMemo", required = false)
    @Namespace(reference = NS10)
    private String mTransferMemo;

    // Serialized under the element name fiCustomerId, although the field and its accessors say
    // user id.
    @Element(name = "fiCustomerId", required = false)
    @Namespace(reference = NS10)
    private String mUserId;

    public IntraFITransferMoneyInfoObj(int type) {
        // Any type other than 15, such as 14 or 0, takes the fee-test branch and shows the generic
        // wait message.
        if (15 == type) {
            setRequestType(1064);
            setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
        } else {
            setRequestType(1066);
            setLoadingStatusMessageId(R.string.Please_wait);
        }
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setFromAccount(String fromAccount) {
        mFromAccount = fromAccount;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setTransferType(String transferType) {
        mTransferType = transferType;
    }

    public String getToRecipientId() {
        return mToRecipientId;
    }

    public void setToRecipientId(String toRecipientId) {
        mToRecipientId = toRecipientId;
    }

    public void setTransferMemo(String transferMemo) {
        mTransferMemo = transferMemo;
    }
}
