/*
 * Sends a DELETE to a URL formatted from the payee id in the info object, with no request body,
 * and passes the reply to a stop-eBill handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.StopEBillHandler;

public class BillPayStopEBillRequest extends BillPayBaseRequest {

    public BillPayStopEBillRequest() {
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public String getURL() {
        BillPayStopEBillInfoObj stopEBillInfoObj = (BillPayStopEBillInfoObj) mBaseInfoObj;

        // The payee id fills the format template, so the info object must be set before getURL is
        // called.
        return mStrBaseUrl + Utils.getFormattedString(R.string.stop_ebill_url,
                stopEBillInfoObj.getPayeeId());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new StopEBillHandler();
    }

}
