/*
 * Sends a check image for processing: a POST whose body is the serialized RDCCheckInfoObj and
 * whose path holds the fiid resource, the session's RDC user GUID and the info object's account
 * id. Headers start from the superclass set, gain the BMA headers when the session has a TIN
 * account selected, and gain an RDC session id when one is present. RDCDepositCheckRequest
 * inherits all of this and switches the method to PUT.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.RDCImageProcessResponseHandler;

/**
 * Class represents a request to process the image of a check
 */
public class RDCFrontCheckRequest extends GatewayServiceRequest {
    
	public RDCFrontCheckRequest() {
		this.setMethodType(REQUEST_METHOD_POST);
	}

    @Override
    public String getRequestBody() throws Exception {        
        String requestBody = serialize((RDCCheckInfoObj) mBaseInfoObj);
        return requestBody;
    }
    
    @Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> aHeaders = super.getRequestHeaders();
        // The session flag is read each time headers are built, so the BMA headers follow the
        // selection at that moment.
        if (SessionManager.getInstance().tinAccountSelected) {
            addBMAHeaders(aHeaders);
        }
        String rdcSessionID = ((RDCCheckInfoObj)mBaseInfoObj).getRDCSessionId();
        
        // A null or empty id skips the header rather than sending an empty value.
        if (rdcSessionID != null && rdcSessionID.length() > 0) {
            aHeaders.put(Utils.getStringResource(R.string.rdc_session_id), rdcSessionID);
        }
        return aHeaders;
    }
    
    @Override
    public BaseResponseHandler getResponseHandler(String responseData) {
        return new RDCImageProcessResponseHandler();
    }
    
    @Override
    public String getURL() {
        RDCCheckInfoObj info = (RDCCheckInfoObj) mBaseInfoObj;
        String fmtPath = Utils.getFormattedString(R.string.rdc_image_process_url,
                                                  Utils.getStringResource(R.string.fiid),
                                                  SessionManager.getInstance().getRdcUserGuid(),
                                                  info.getAccountId());

        StringBuilder url = new StringBuilder();
        url.append(mStrBaseUrl);        
        url.append(fmtPath);

        return url.toString();
    }
}
