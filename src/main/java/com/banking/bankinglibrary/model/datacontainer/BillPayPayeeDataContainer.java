/*
 * Simple XML wrapper whose only content is a "Payee" element, read into a Payee.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One payee as read, added or updated (1083, 1088).
 */
@Root(strict = false)
public class BillPayPayeeDataContainer extends BaseDataContainer {
    /**
     * Optional, so a response lacking "Payee" makes getPayee() return null.
     */
    @Element(name = "Payee", required = false)
    private Payee mPayee;

    public Payee getPayee() {
        return mPayee;
    }
}
