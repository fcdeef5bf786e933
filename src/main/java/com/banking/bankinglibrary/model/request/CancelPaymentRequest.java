/*
 * Cancels a payment with a DELETE whose URL is formatted from the payment held in the info object,
 * and passes the reply to a success-status bill pay handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.SuccessStatusBillPayResponseHandler;

public class CancelPaymentRequest extends BillPayBaseRequest {

    public CancelPaymentRequest() {
        setMethodType(REQUEST_METHOD_DELETE);
    }
    
    @Override
    public String getURL() {
        CancelPaymentInfoObj cancelPaymentInfoObj = (CancelPaymentInfoObj) mBaseInfoObj;
        
        // The info object must be a CancelPaymentInfoObj; any other type makes the cast throw
        // ClassCastException.
        return mStrBaseUrl + Utils.getFormattedString(R.string.cancel_payment_url, cancelPaymentInfoObj.getPayment());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new SuccessStatusBillPayResponseHandler();
    }
}
