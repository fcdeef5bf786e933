/*
 * Builds the gateway GET that lists a product user's remote deposits. The headers are the
 * superclass set plus the BMA headers and a JSON Accept header. The URL joins the base URL, the
 * converted FIID and the bean's product user GUID. The body is empty, so all input travels in the
 * URL.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.RemoteDepositsHandler;

/**
 * Lists the remote deposits of a product user (request 2025).
 */
public class RDCGetRemoteDepositsRequest extends GatewayServiceRequest {

    public RDCGetRemoteDepositsRequest() {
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
        // The contentType argument is ignored, so every response goes to a new
        // RemoteDepositsHandler.
        return new RemoteDepositsHandler();
    }

    @Override
    public String getURL() {
        // The FIID comes from the fiid string resource, not from the bean, so only the product
        // user GUID changes per request. A bean of another type makes the cast throw
        // ClassCastException.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.rdc_remote_deposits_url, Utils.convertFIIDfromDIFormat(Utils.getStringResource(R.string.fiid)), ((RDCGetRemoteDepositsInfoObj) mBaseInfoObj).getProductUserGuid());
    }

    @Override
    public String getRequestBody() throws Exception {
        return "";
    }
}
