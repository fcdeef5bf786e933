package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.FICustomerResponseHandler;

/**
 * @description : Provides customer details based on FiCustomerId. FiCustomerId has to be passed in before the request can be executed
 */
public class FiCustomerRequest extends GatewayServiceRequest {

    /**
     * Method type 2 is the read type shared by the other get requests here; there is no body.
     */
    public FiCustomerRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new FICustomerResponseHandler();
    }

    @Override
    public String getURL() {
        // FICustomerId must be set on the info object before execution, or the URL is built with a
        // null id.
        FiCustomerInfoObj baseObj = (FiCustomerInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.get_ficustomer_url, baseObj.getFIID(), baseObj.getFICustomerId());
        return mStrBaseUrl + url;
    }
}
