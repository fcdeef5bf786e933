/*
 * Looks up the customer id with a GET whose URL is filled from the fiid resource and the session's
 * product GUID. It adds a cache-control header, set to the no-cache resource value, on top of the
 * inherited gateway headers, and the reply goes to a bill pay user handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.BillPayUserHandler;

public class BillsUserIdRequest extends GatewayServiceRequest {

    public BillsUserIdRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new BillPayUserHandler();
    }

    @Override
    public String getURL() {
     	// The product GUID is read from the session each time the URL is built, so it reflects the
     	// session current at that call, not at construction.
     	String urlString = Utils.getFormattedString(R.string.customer_id_url,
				Utils.getStringResource(R.string.fiid),
				SessionManager.getInstance().productGuid); 
    	
        return mStrBaseUrl + urlString;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // The inherited map is changed in place and returned, so this header is added after all
        // gateway headers and overrides any earlier value under the same key.
        headers.put(Utils.getStringResource(R.string.cache_control), Utils.getStringResource(R.string.no_cache));
        return headers;
    }

}
