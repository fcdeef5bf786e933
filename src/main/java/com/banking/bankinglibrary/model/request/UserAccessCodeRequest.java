/*
 * Builds the gateway POST that asks for a user's access code. The headers are the superclass set
 * plus the BMA headers and a JSON Accept header. The URL carries the FIID, auth id and user id
 * from a UserAccessCodeInfoObj. The body is empty, and UserAccessCodeHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.UserAccessCodeHandler;
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj;

/**
 * Generates an access code for one user (request 2017); the code comes back as JSON.
 */
public class UserAccessCodeRequest extends GatewayServiceRequest {

    public UserAccessCodeRequest() {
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
        return new UserAccessCodeHandler();
    }

    @Override
    public String getURL() {
        // Unlike the other gateway requests here, the FIID is used as the bean holds it, without
        // convertFIIDfromDIFormat. Each of the three casts needs mBaseInfoObj to be a
        // UserAccessCodeInfoObj.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.user_access_code_url, ((UserAccessCodeInfoObj) mBaseInfoObj).getFIID(), ((UserAccessCodeInfoObj) mBaseInfoObj).getAuthId(), ((UserAccessCodeInfoObj) mBaseInfoObj).getUserId());
    }

    @Override
    public String getRequestBody() throws Exception {
        // POST is sent with an empty body, because every input is carried in the URL.
        return "";
    }
}
