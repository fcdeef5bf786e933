/*
 * Accepts RDC registration by sending a PUT whose XML body is a Registration resource with status
 * OK to the registration path built from the fiid resource and the session's RDC user GUID.
 * Headers come from the superclass and may gain an RDC session id taken from the
 * RDCAcceptRegistrationInfoObj in mBaseInfoObj, which therefore must be of that type. The reply is
 * parsed by an RDCAcceptRegistrationResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.RDCAcceptRegistrationResponseHandler;

public class RDCAcceptRegistrationRequest extends GatewayServiceRequest {
    
    public RDCAcceptRegistrationRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    /**
     * Inner class for representing the RDC Registration resource
     */
    @Root(name = "img:Registration", strict = false)
    @NamespaceList({
			@Namespace(prefix = "dc", reference = "http://schema.intuit.com/fs/common/v3"),
            @Namespace(prefix = "img", reference = "http://schema.intuit.com/domain/banking/image/v3")
    })
    public static class RdcRegistration extends BaseInfoObj {
            
        // The element is optional when read but is written here with the value OK, since the
        // private constructor keeps the default and nothing in this class changes it.
        @Element(name = "registrationStatus", required = false)
        private String mRegistrationStatus = "OK";

        // Private, so only the enclosing request creates instances, a new one on each
        // getRequestBody call.
        private RdcRegistration() { }
        
    }    
    
    @Override
    public BaseResponseHandler getResponseHandler(String responseData) {
        return new RDCAcceptRegistrationResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        RdcRegistration obj = new RdcRegistration();
        String request = serialize(obj);
        return request;
    }

    @Override
    public Map<String, String> getRequestHeaders()
                    throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> aHeaders = super.getRequestHeaders();
        // mBaseInfoObj must be a non-null RDCAcceptRegistrationInfoObj, because getRDCSessionId is
        // called on it before any check.
        String rdcSessionID = ((RDCAcceptRegistrationInfoObj)mBaseInfoObj).getRDCSessionId();
        
        // A null or empty session id leaves the header out instead of sending a blank value.
        if (rdcSessionID != null && rdcSessionID.length() > 0) {
            aHeaders.put(Utils.getStringResource(R.string.rdc_session_id), rdcSessionID);
        }
        
        return aHeaders;
    }
    
    @Override
    public String getURL() {
        // Same path template and arguments as RDCRegistrationRequest; only the HTTP method, body
        // and response handler differ.
        String fmtPath = Utils.getFormattedString(R.string.rdc_registration_url,
                                            Utils.getStringResource(R.string.fiid),
                                            SessionManager.getInstance().getRdcUserGuid());

        StringBuilder url = new StringBuilder();
        url.append(mStrBaseUrl);
        url.append(fmtPath);

        return url.toString();
    }
    
}
