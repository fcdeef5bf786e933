/*
 * POSTs the serialized business date info object to a fixed path under the base URL and hands the
 * reply to a business date handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BusinessDateResponseHandler;

public class BusinessDateRequest extends BillPayBaseRequest {
    /**
     * Resolved once at class load, so the path stays fixed for the life of the process and getURL
     * only appends it to the base URL.
     */
    private static final String sBusinessDateUrl = Utils
            .getStringResource(R.string.billpay_business_date);

    public BusinessDateRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((BusinessDateInfoObj) mBaseInfoObj);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String contentType) {
        return new BusinessDateResponseHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + sBusinessDateUrl;
    }

}
