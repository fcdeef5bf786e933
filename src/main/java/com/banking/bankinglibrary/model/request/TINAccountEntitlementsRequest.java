/*
 * Builds the gateway GET for the entitlements of the tax id accounts. The headers are the
 * superclass set plus the BMA headers and a JSON Accept header. The URL is filled from the fiid
 * resource, converted from DI format, and from the session's product GUID. The body is empty, and
 * the response is parsed by TinAccountEntitlementsParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import app.parsers.TinAccountEntitlementsParser;
import app.session.SessionManager;

/**
 * Lists the entitlements of the tax id accounts (request 1105).
 */
public class TINAccountEntitlementsRequest extends GatewayServiceRequest {

    public TINAccountEntitlementsRequest() {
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
        return new TinAccountEntitlementsParser();
    }

    @Override
    public String getURL() {
        // The product GUID is read from the SessionManager singleton each time the URL is built,
        // so the session must hold it before this request runs. No bean field is read here.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.tin_account_entitlements_url, Utils.convertFIIDfromDIFormat(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().productGuid);
    }

    @Override
    public String getRequestBody() throws Exception {
        return "";
    }
}
