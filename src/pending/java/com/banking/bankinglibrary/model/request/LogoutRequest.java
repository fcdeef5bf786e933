package com.banking.bankinglibrary.model.request;

import androidx.appcompat.widget.k_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.FallbackStatusHandler;

/**
 * @description : Request object for log out
 */

public class LogoutRequest extends GatewayServiceRequest {

    /**
     * Logout deletes, with method type 3, the same access-token resource that login creates.
     */
    public LogoutRequest() {
        setMethodType(3);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new FallbackStatusHandler();
    }

    @Override
    public String getURL() {
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
        return k_2.c(R.string.retrieve_access_token, new Object[]{Utils.g(Utils.P(R.string.fiid))}, builder);
    }

}
