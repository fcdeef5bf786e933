/*
 * Account-number form of a P2P token, read from a P2PAccountToken element in which the account and
 * routing numbers are both optional.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PAccountToken", strict = false)
public class P2PAccountToken extends P2PToken {
    @Element(name = "accountNumber", required = false)
    private String mAccountNumber;
    @Element(name = "routingNumber", required = false)
    private String mRoutingNumber;

    public P2PAccountToken() {
        // Marks every instance as ACCOUNT_TOKEN, including those Simple XML builds through this
        // constructor; contact code excludes that type from best-token picking.
        setTokenType(P2PContactTokenTypeEnum.ACCOUNT_TOKEN);
    }

    public String getAccountNumber() {
        return this.mAccountNumber;
    }

    /**
     * Contact info is the account number alone, so lookups by contact info ignore the routing
     * number.
     */
    public String getContactInfo() {
        return this.mAccountNumber;
    }

    public String getRoutingNumber() {
        return this.mRoutingNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.mAccountNumber = accountNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.mRoutingNumber = routingNumber;
    }

    public String toString() {
        return "P2PAccountToken [" + super.toString() + ", accountNumber=" + this.mAccountNumber + ", routingNumber=" + this.mRoutingNumber + "]";
    }
}
