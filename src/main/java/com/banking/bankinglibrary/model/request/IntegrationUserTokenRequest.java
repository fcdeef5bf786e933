/*
 * Posts an empty JSON body to a URL built from the converted fiid and the session's productGuid,
 * and gives the answer to IntegrationUserTokenHandler. Its URL inputs are the same as
 * IntegrationUserRequest's, so both address the same product as long as productGuid does not
 * change between the two calls.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.IntegrationUserTokenHandler;
import app.session.SessionManager;

/**
 * Creates a token for the receipts integration user (request 1098).
 */
public class IntegrationUserTokenRequest extends GatewayServiceRequest {

    public IntegrationUserTokenRequest() {
        // A POST without a payload: everything the call needs is in the URL and the headers.
        setMethodType(REQUEST_METHOD_POST);
        setContentType(CONTENT_TYPE_JSON);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // Adds addBMAHeaders and a JSON accept header on top of the superclass headers, in the
        // same map.
        Map<String, String> headers = super.getRequestHeaders();
        addBMAHeaders(headers);
        headers.put(Utils.getStringForId(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String contentType) {
        return new IntegrationUserTokenHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.integration_user_token_url, Utils.convertFIIDfromDIFormat(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().productGuid);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Empty, because the URL alone identifies the product.
        return "";
    }
}
