/*
 * Fetches payment rules for one payee with a GET; the payee id from the info object fills the URL
 * template and is also passed to the response handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.PaymentRulesResponseHandler;

public class BillPayPaymentRulesRequest extends BillPayBaseRequest {
    
    public BillPayPaymentRulesRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        BillPayPaymentRulesInfoObj paymentInfoObj = (BillPayPaymentRulesInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.payments_rules_url,
                paymentInfoObj.getPayeeId());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        BillPayPaymentRulesInfoObj paymentInfoObj = (BillPayPaymentRulesInfoObj) mBaseInfoObj;
        // Reads the same payee id as getURL, so the info object must be set before either method
        // runs and must not change between them.
        return new PaymentRulesResponseHandler(paymentInfoObj.getPayeeId());
    }

}
