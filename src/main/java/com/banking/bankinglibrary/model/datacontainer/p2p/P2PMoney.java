/*
 * Pairs a BigDecimal amount with a currency code for XML binding. Both elements are optional, so
 * either getter returns null when its element was absent.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An amount with its currency, as the P2P service sends and receives it.
 */
@Root(strict = false)
public class P2PMoney implements Serializable {
    @Element(name = "amount", required = false)
    private BigDecimal mAmount;
    /**
     * Read by constant name. USD is the only constant, so no other currency code in the XML can
     * map to this enum.
     */
    @Element(name = "currencyCode", required = false)
    private P2PCurrencyCodeEnum mCurrencyCode;

    public BigDecimal getAmount() {
        return this.mAmount;
    }

    public P2PCurrencyCodeEnum getCurrencyCode() {
        return this.mCurrencyCode;
    }

    public void setAmount(BigDecimal amount) {
        this.mAmount = amount;
    }

    public void setCurrencyCode(P2PCurrencyCodeEnum currencyCode) {
        this.mCurrencyCode = currencyCode;
    }

    public String toString() {
        return "P2PMoney [amount=" + this.mAmount + ", currencyCode=" + this.mCurrencyCode + "]";
    }
}
