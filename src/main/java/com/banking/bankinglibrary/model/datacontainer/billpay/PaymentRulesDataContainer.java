/*
 * Reads the paymentRules wrapper into a list of PaymentRule. The payee id sits beside the list but
 * is not part of the XML mapping, so it can only come from setPayeeId.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The payment rules of one payee (1082); the payee id is set by the response handler.
 */
@Root(strict = false)
public class PaymentRulesDataContainer extends BaseDataContainer {
    /**
     * Wrapped in a paymentRules element; the list stays empty when the element is absent.
     */
    @ElementList(name = "paymentRules", entry = "paymentRule", required = false)
    private List<PaymentRule> mPaymentRules = new ArrayList<>();

    /**
     * Has no XML annotation, so reading never sets it. It stays null until setPayeeId is called.
     */
    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public List<PaymentRule> getPaymentRules() {
        return mPaymentRules;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }
}
