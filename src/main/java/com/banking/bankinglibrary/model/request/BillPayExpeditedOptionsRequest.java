/*
 * Builds a GET with no body that asks for one payee's expedited payment options. The payee id from
 * the info object is formatted into the URL path, and the reply goes to an
 * ExpeditedPaymentOptionsResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.ExpeditedPaymentOptionsResponseHandler;

/**
 * Gets expedited payment options
 */
public class BillPayExpeditedOptionsRequest extends BillPayBaseRequest {

    public BillPayExpeditedOptionsRequest(){
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        BillPayExpeditedOptionsInfoObj billPayExpeditedOptionsInfoObj =
                (BillPayExpeditedOptionsInfoObj)mBaseInfoObj;
        // The payee id is the only value formatted into the pattern; the base URL is put in front
        // afterwards.
        String url = Utils.getFormattedString(R.string.bill_pay_payee_expedited_payment_options,
                 billPayExpeditedOptionsInfoObj.getPayeeId());

        return mStrBaseUrl + url;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new ExpeditedPaymentOptionsResponseHandler();
    }
}
