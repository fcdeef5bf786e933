package com.banking.bankinglibrary.model.request;

import androidx.media.a_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import vault.CacheCleaner;
import vault.SecureVault;

import java.net.UnknownHostException;
import java.util.Map;

import auth.AuthorizationHeaderGenerator;

import app.session.SessionManager;

/**
 * @description : base request for gateway service calls
 */
public abstract class GatewayServiceRequest extends BaseRequestCreator {

    /**
     * adds BMA headers to the specified map
     * @param headerMap
     */
    public void addBMAHeaders( Map<String, String> headerMap ) {
        addBMAHeaders(headerMap, false);
    }

    /**
     * adds BMA headers to the specified map
     * @param headerMap map that should receive the BMA headers
     * @param bRetailOnly true if the user type header should be left out
     */
    public void addBMAHeaders( Map<String, String> headerMap, boolean bRetailOnly ) {

        // BMA headers are only added when a TIN account is selected; otherwise the map is left
        // unchanged.
        if (SessionManager.getInstance().tinAccountSelected) {
            SessionManager sessionManager = SessionManager.getInstance();
            headerMap.put("intuit_authid", sessionManager.tinGuid);
            // Needs businessCustomer and fiCustomer on the session; a null there throws
            // NullPointerException.
            headerMap.put("di_bb_companyid", sessionManager.businessCustomer.getCompanyId());
            headerMap.put("di_segmentid", sessionManager.fiCustomer.getSegmentId());
            // Retail callers pass true and get every header except the user type.
            if (!bRetailOnly) {
                headerMap.put("intuit_ifs_usertype", sessionManager.businessCustomer.getRole());
            }
        }
    }

    /**
     * adds Retail BMA headers to the specified map
     * @param headerMap
     */
    public void addRetailBMAHeaders( Map<String, String> headerMap ) {
        addBMAHeaders(headerMap, true);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Gateway calls default to no body; subclasses that send one override this.
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headerMap = getCommonHeaders();
        // The vault must be open for a logged-in user, because the key material for the signature
        // comes from it.
        SecureVault vault = CacheCleaner.getVault(SessionManager.getInstance().pendingUserId);
        if (!vault.isOpen() && SessionManager.getInstance().loggedIn) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }
        // The signature covers the URL and method type, so getURL must already be complete when
        // headers are built.
        String signature = AuthorizationHeaderGenerator.generate(vault.get(a_2.L()), vault.get(a_2.N()), SessionManager.getInstance().regDDText, SessionManager.getInstance().userId, getURL(), getMethodType());
        headerMap.put(Utils.getString(R.string.authorization), signature);
        // The session id header is only sent after login.
        if(SessionManager.getInstance().loggedIn){
            headerMap.put(Utils.getString(R.string.intuit_seesionId), SessionManager.getInstance().pendingRequest);
        }

        return headerMap;
    }
}
