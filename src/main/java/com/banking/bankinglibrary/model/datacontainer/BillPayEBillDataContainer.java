/*
 * Simple XML wrapper whose only content is a "Bill" element, read into an EBill.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One eBill as read for a payment's details (1076).
 */
@Root(strict = false)
public class BillPayEBillDataContainer extends BaseDataContainer {
    /**
     * Optional, so a response without "Bill" makes getEBill() return null.
     */
    @Element(name = "Bill", required = false)
    private EBill mEBill;

    public EBill getEBill() {
        return mEBill;
    }
}
