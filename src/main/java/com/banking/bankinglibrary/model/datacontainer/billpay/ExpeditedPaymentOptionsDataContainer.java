/*
 * Reads each PaymentOption element found directly under the root into a list of
 * ExpeditedPaymentOption.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The expedited delivery options offered for a payee (request 1090).
 */
@Root(strict = false)
public class ExpeditedPaymentOptionsDataContainer extends BaseDataContainer {

    /**
     * Inline and matched by the exact name PaymentOption. With no entries, the list stays empty
     * rather than null.
     */
    @ElementList(entry = "PaymentOption", inline = true, required = false)
    private List<ExpeditedPaymentOption> mPaymentOptions = new ArrayList<>();

    public List<ExpeditedPaymentOption> getPaymentOptions() {
        return mPaymentOptions;
    }
}
