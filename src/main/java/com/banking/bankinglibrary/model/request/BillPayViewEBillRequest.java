/*
 * Fetches a single eBill with a GET whose URL is filled from the bill id in the info object, and
 * passes the reply to an eBill view handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.ViewEBillHandler;

public class BillPayViewEBillRequest extends BillPayBaseRequest {

    public BillPayViewEBillRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        BillPayViewEBillInfoObj viewEBillInfoObj = (BillPayViewEBillInfoObj) mBaseInfoObj;

        // Keyed by the bill id, not by a payee id as the neighbouring bill pay requests are.
        return mStrBaseUrl + Utils.getFormattedString(R.string.view_ebill_url,
                viewEBillInfoObj.getBillId());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new ViewEBillHandler();
    }

}
