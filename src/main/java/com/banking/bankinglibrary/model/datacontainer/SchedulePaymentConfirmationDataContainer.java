package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response to scheduling or editing a bill payment: the payment as the server stored it. Kept in
 * the SessionManager so the confirmation, edit and cancel screens can read it.
 */
@Root(strict = false)
public class SchedulePaymentConfirmationDataContainer extends BaseDataContainer {

    @Element(name = "Payment", required = false)
    private Payment mPayment;

    public Payment getPayment() {
        return mPayment;
    }
}
