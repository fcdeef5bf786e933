/*
 * Fetches RDC check history with a GET to a path built from the fiid resource and the session's
 * RDC user GUID, parsing the reply with an RDCTransactionResponseHandler. Headers add the RDC
 * session id from the RDCTransactionInfoObj when present, then the BMA headers.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.RDCTransactionResponseHandler;

public class RDCTransactionRequest extends GatewayServiceRequest {    
    
    public RDCTransactionRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }        
    
    @Override
	public BaseResponseHandler getResponseHandler(String responseData) {
        return new RDCTransactionResponseHandler();
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> aHeaders = super.getRequestHeaders();
        // mBaseInfoObj must be a non-null RDCTransactionInfoObj, because its session id is read
        // before any check.
        String rdcSessionID = ((RDCTransactionInfoObj)mBaseInfoObj).getRDCSessionId();
        
        if (rdcSessionID != null && rdcSessionID.length() > 0) {
            aHeaders.put(Utils.getStringResource(R.string.rdc_session_id), rdcSessionID);
        }
        // Added without testing tinAccountSelected, in contrast to RDCFrontCheckRequest and
        // RDCRegistrationRequest.
        addBMAHeaders(aHeaders);
        return aHeaders;
    }
    

    @Override    
    public String getURL() {
        String fmtPath = Utils.getFormattedString(R.string.rdc_get_rdc_check_history_url,
        								Utils.getStringResource(R.string.fiid),
        								SessionManager.getInstance().getRdcUserGuid());

        StringBuilder url = new StringBuilder();
        url.append(mStrBaseUrl);
        url.append(fmtPath);

        return url.toString();
    }
}
