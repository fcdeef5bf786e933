/*
 * Builds the gateway GET that reads a company's token enforcement setting. The headers are the
 * superclass set plus the BMA headers and a JSON Accept header. The URL takes the FIID and company
 * id from a TokenEnforcementInfoObj bean, with the FIID converted from DI format. The body is
 * empty, and TokenEnforcementParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import app.parsers.TokenEnforcementParser;
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj;

/**
 * Reads the token enforcement setting of a business company (request 2023).
 */
public class TokenEnforcementRequest extends GatewayServiceRequest {

    public TokenEnforcementRequest() {
        setMethodType(REQUEST_METHOD_GET);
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
        return new TokenEnforcementParser();
    }

    @Override
    public String getURL() {
        // Both values come from mBaseInfoObj, cast twice to TokenEnforcementInfoObj; a bean of
        // another type throws ClassCastException. The FIID passes through convertFIIDfromDIFormat
        // before it fills the template.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.token_enforcement_url, Utils.convertFIIDfromDIFormat(((TokenEnforcementInfoObj) mBaseInfoObj).getFIID()), ((TokenEnforcementInfoObj) mBaseInfoObj).getCompanyId());
    }

    @Override
    public String getRequestBody() throws Exception {
        return "";
    }
}
