package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.InitOOBResponseHandler;

/**
 * Starts out-of-band verification on a new destination (request 1026), posting the new destination
 * as the body; the answer is read like that of InitiateOOBRequest.
 */
public class InitiateOOBUpdateChannelRequest extends MFABaseRequest {

    public InitiateOOBUpdateChannelRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new InitOOBResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((InitOOBwithNewDestInfoObj) mBaseInfoObj);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.init_oob_update_channel_url,
                Utils.normalizeDiNumber(Utils.getString(R.string.fiid)));
    }
}
