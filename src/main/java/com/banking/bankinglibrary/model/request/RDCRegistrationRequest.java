/*
 * Reads RDC registration with a GET to the same path RDCAcceptRegistrationRequest sends its PUT
 * to, built from the fiid resource and the session's RDC user GUID, and parses the reply with an
 * RDCRegistrationResponseHandler. Headers add a device identifier and, when a TIN account is
 * selected, the BMA headers; neither mBaseInfoObj nor an RDC session id is used.
 */
package com.banking.bankinglibrary.model.request;

import android.provider.Settings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.RDCRegistrationResponseHandler;

public class RDCRegistrationRequest extends GatewayServiceRequest {
    
    
    public RDCRegistrationRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }        
    
    @Override
    public BaseResponseHandler getResponseHandler(String responseData) {
        return new RDCRegistrationResponseHandler();
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> aHeaders = super.getRequestHeaders();
        // ANDROID_ID can be null, in which case the fixed string below is sent instead, so the
        // device header is never omitted.
        final String deviceId = Settings.Secure.getString(Utils.appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        String deviceIdentifier = "IFSMOBILEBANKING";
        if (deviceId != null) {
            deviceIdentifier = deviceId;
        }
        aHeaders.put(Utils.getStringResource(R.string.rdc_device_id), deviceIdentifier);
        // BMA headers are added only when the session flag is set, after the device header is in
        // place.
        if (SessionManager.getInstance().tinAccountSelected) {
            addBMAHeaders(aHeaders);
        }
        return aHeaders;
    }
    

    @Override    
    public String getURL() {
        String fmtPath = Utils.getFormattedString(R.string.rdc_registration_url,
                                            Utils.getStringResource(R.string.fiid),
                                            SessionManager.getInstance().getRdcUserGuid());

        StringBuilder url = new StringBuilder();
        url.append(mStrBaseUrl);
        url.append(fmtPath);

        return url.toString();
    }


}
