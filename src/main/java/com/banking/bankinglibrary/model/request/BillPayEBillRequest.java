/*
 * Builds a POST that queries e-bills with the bill query container from the info object. One class
 * serves two request types: the stored request type decides which handler parses the reply. It
 * shares its URL with BillPayFileEBillRequest, which uses PUT.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BillPayUnpaidBillsHandler;
import api.responses.EBillsResponseHandler;

public class BillPayEBillRequest extends BillPayBaseRequest {

    public BillPayEBillRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        BillPayEBillInfoObj billEBillObj = (BillPayEBillInfoObj) mBaseInfoObj;
        BaseDataContainer ebillQuery = billEBillObj.getBillQuery();
        return serialize(ebillQuery);
    }

    @Override
    public String getURL(){
        return mStrBaseUrl + Utils.getStringResource(R.string.get_ebills_url);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {

        // For example, an info object with type 1085 (REQUEST_BILL_PAY_UNPAID_EBILLS) gets a
        // BillPayUnpaidBillsHandler, while 1079 (REQUEST_BILL_PAY_EBILLS) or any other value gets
        // an EBillsResponseHandler.
        if(((BillPayEBillInfoObj)mBaseInfoObj).getRequestType() == BaseRequestCreator.REQUEST_BILL_PAY_UNPAID_EBILLS){
            return new BillPayUnpaidBillsHandler();
        }else{
            return new EBillsResponseHandler();
        }
    }
}
