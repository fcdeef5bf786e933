/*
 * Logs out by sending a DELETE to the access-token path, built from the normalized configured
 * institution id, under the gateway's signed headers and its null body. FallbackStatusHandler
 * reads the reply.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.FallbackStatusHandler;

/**
 * @description : Request object for log out
 */

public class LogoutRequest extends GatewayServiceRequest {

    public LogoutRequest() {
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new FallbackStatusHandler();
    }

    @Override
    public String getURL() {
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
        return builder.append(Utils.getFormattedString(R.string.retrieve_access_token, Utils.normalizeDiNumber(Utils.getString(R.string.fiid)))).toString();
    }

}
