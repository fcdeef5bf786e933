/*
 * Targets one payee by id, with the HTTP method taken from the info object rather than fixed, and
 * hands replies to a payee response handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BillPayPayeeResponseHandler;

public class BillPayPayeeRequest extends BillPayBaseRequest {

    @Override
    public String getURL() {
        BillPayPayeeInfoObj billPayPayeeInfoObj = (BillPayPayeeInfoObj) mBaseInfoObj;
        // The method is only applied when getURL runs, so the URL must be built before the method
        // type is read.
        setMethodType(billPayPayeeInfoObj.getRequestMethodType());

        return mStrBaseUrl + Utils.getFormattedString(R.string.bill_pay_payee_url,
                billPayPayeeInfoObj.getPayeeId());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new BillPayPayeeResponseHandler();
    }

}
