/*
 * Fetches a payee's payment history with a POST that carries the whole serialized history info
 * object as its body, sent to a fixed path under the base URL. The payee id from the same info
 * object is passed to the history response handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BillPayPayeeHistoryResponseHandler;

public class BillPayPayeePaymentHistoryRequest extends BillPayBaseRequest {

    /**
     * Resolved once at class load, so the path stays fixed for the life of the process and getURL
     * only appends it to the base URL.
     */
    private static final String PAYMENT_URL = Utils.getStringResource(R.string.get_scheduled_bill_url);

    public BillPayPayeePaymentHistoryRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((BillPayPayeePaymentHistoryInfoObj) mBaseInfoObj);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        BillPayPayeePaymentHistoryInfoObj pobj = (BillPayPayeePaymentHistoryInfoObj) mBaseInfoObj;

        return new BillPayPayeeHistoryResponseHandler(pobj.getPayeeId());
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYMENT_URL;
    }

}
