/*
 * Starts an out-of-band MFA step with a POST. MFABaseRequest supplies the OAuth session headers,
 * and this class replaces its empty body with the serialized destination info object. The path is
 * built from the configured institution id after normalizeDiNumber, and replies go to the init-OOB
 * handler.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.InitOOBResponseHandler;

public class InitiateOOBRequest extends MFABaseRequest {

    public InitiateOOBRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new InitOOBResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        InitOOBwithDestInfoObj obj = (InitOOBwithDestInfoObj)mBaseInfoObj;
        return serialize(obj);
    }

    @Override
    public String getURL() {
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
        return builder.append(Utils.getFormattedString(R.string.retrieve_init_oob_v5, Utils.normalizeDiNumber(Utils.getString(R.string.fiid)))).toString();
    }
}
