/*
 * Builds a GET with no body for a single e-bill. The bill id from the info object is formatted
 * into the URL, and the reply goes to a BillPayEBillResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayGetEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BillPayEBillResponseHandler;

/**
 * Gets EBill information
 */
public class BillPayGetEBillRequest extends BillPayBaseRequest{

    public BillPayGetEBillRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        BillPayGetEBillInfoObj getEBillInfoObj = (BillPayGetEBillInfoObj) mBaseInfoObj;
        // The bill id is formatted into the resource pattern before the base URL is put in front.
        return mStrBaseUrl + Utils.getFormattedString(R.string.get_ebill_url, getEBillInfoObj.getBillId());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new BillPayEBillResponseHandler();
    }


}
