/*
 * Posts a log record to the gateway. The info object itself is serialized as the body, while the
 * URL is formed from the app's configured institution id and the session's product GUID rather
 * than from the info object. Replies go to NonSuccessIgnoredResponseHandler.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.NonSuccessIgnoredResponseHandler;

public class GlobalLogRequest extends GatewayServiceRequest {

    public GlobalLogRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new NonSuccessIgnoredResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        GlobalLogInfoObj obj = (GlobalLogInfoObj)mBaseInfoObj;
        return serialize(obj);
    }

    @Override
    public String getURL() {

        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
        // The product GUID is read from the session each time the URL is built, so it must already
        // be set when this request runs.
        return builder.append(Utils.getFormattedString(R.string.global_logging_url, Utils.getString(R.string.fiid), SessionManager.getInstance().productGuid)).toString();
    }
}
