/*
 * Issues a GET to a fixed data-change path under the base URL, with no info object involved, and
 * passes the reply to a data-change response handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BillsDataChangeResponseHandler;

public class BillsDataChangeRequest extends BillPayBaseRequest {

    public BillsDataChangeRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new BillsDataChangeResponseHandler();
    }

    @Override
    public String getURL() {
        // The path resource is looked up on every call rather than held in a static field.
        return mStrBaseUrl
                + Utils.getStringResource(R.string.billpay_data_change);
    }

}
