package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * An amount with its currency code, as the bill pay, history and deposit responses carry it (the
 * amount stays the text the server sent).
 */
@Root(strict = false)
public class Money implements Serializable {

    private static final long serialVersionUID = 1L;

    @Element(name = "amount", required = false)
    private String mAmount;

    @Element(name = "currencyCode", required = false)
    private String mCurrencyCode;

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getCurrenyCode() {
        return mCurrencyCode;
    }

    public void setCurrenyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }
}
