/*
 * Builds the gateway POST that puts one user on hold. The headers are the superclass set plus the
 * BMA headers and a JSON Accept header. The URL comes from a UserAccessHoldInfoObj, and the body
 * is empty. Replies go to OkStatusCodeResponseHandler, which is named for checking the status
 * code.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj;

/**
 * Puts one user on hold (request 2020); FI id, customer id and user id fill the URL.
 */
public class UserAccessHoldRequest extends GatewayServiceRequest {

    public UserAccessHoldRequest() {
        setMethodType(REQUEST_METHOD_POST);
        setContentType(CONTENT_TYPE_JSON);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        addBMAHeaders(headers);
        headers.put(Utils.getStringForId(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String contentType) {
        // contentType is ignored; every reply is handled by a new OkStatusCodeResponseHandler.
        return new OkStatusCodeResponseHandler();
    }

    @Override
    public String getURL() {
        // The FIID is converted from DI format, then the FI customer id and user id fill the
        // template. Each cast throws ClassCastException if mBaseInfoObj holds another bean type.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.user_access_hold_url, Utils.convertFIIDfromDIFormat(((UserAccessHoldInfoObj) mBaseInfoObj).getFIID()), ((UserAccessHoldInfoObj) mBaseInfoObj).getFICustomerId(), ((UserAccessHoldInfoObj) mBaseInfoObj).getUserId());
    }

    @Override
    public String getRequestBody() throws Exception {
        return "";
    }
}
