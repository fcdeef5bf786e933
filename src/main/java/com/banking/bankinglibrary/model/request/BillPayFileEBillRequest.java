/*
 * Builds a PUT that sends one e-bill, taken from the info object and serialized to XML, to the
 * e-bills URL. BillPayEBillRequest posts to that same URL, so the HTTP method is what tells the
 * server which call this is. The reply is parsed by an EBillsResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayFileEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.EBillsResponseHandler;

/**
 * Bill Pay specific portion of File EBill request creation Base request.
 */
public class BillPayFileEBillRequest extends BillPayBaseRequest{

    public BillPayFileEBillRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }


    @Override
    public String getRequestBody() throws Exception {
        // The info object must be a BillPayFileEBillInfoObj, or the cast throws
        // ClassCastException.
        BillPayFileEBillInfoObj billEBillObj = (BillPayFileEBillInfoObj) mBaseInfoObj;
        BaseDataContainer ebillQuery = billEBillObj.getEBill();
        return serialize(ebillQuery);
    }

    @Override
    public String getURL(){
        return mStrBaseUrl + Utils.getStringResource(R.string.get_ebills_url);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new EBillsResponseHandler();
    }
}
