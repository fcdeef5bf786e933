/*
 * Builds the password-grant token request. getRequestBody reads the pending user's credentials
 * from the secure vault and passes them, with session values and a formatted sign-on URL, to
 * AuthorizationHeaderGenerator. getRequestHeaders builds a fresh header map holding the
 * institution id, the customer GUID, a new transaction id, the ATM id from the info object's
 * transaction, and a Basic authorization made from the configured application token. Before either
 * is called, the session singleton must hold pendingUserId, productGuid, regDDText and userId.
 * Before headers are built, mBaseInfoObj must be an OAuth2TokenExchangeInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import androidx.media.a_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.AppNames;

import vault.CacheCleaner;

import vault.SecureVault;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import auth.AuthorizationHeaderGenerator;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.McwAuthTokenResponseHandler;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

/**
 * Issues the OAuth2 password-grant token exchange request.
 */
public class OAuth2TokenExchangeRequest extends BaseRequestCreator {
    /**
     * Sent as the grant_type header value rather than inside the body.
     */
    private static final String OAUTH2_GRANT_TYPE = "password";
    private static final String CONTENT_TYPE = "text/html";

    @Override
    public String getRequestBody() throws Exception {
        // The sign-on URL template is filled with the institution id and the session's product
        // GUID, and the result goes into the generated body.
        String strSSOInput = Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().productGuid);

        // The vault is opened for pendingUserId, so the credentials read below belong to the user
        // being signed in, which need not match the session's userId passed to the generator.
        SecureVault secureVault = CacheCleaner.getSecureVault(SessionManager.getInstance().pendingUserId);
        String userName = secureVault.getValue(a_2.L());
        String password = secureVault.getValue(a_2.N());

        // The trailing 1 is passed to the generator unchanged.
        return AuthorizationHeaderGenerator.generate(userName, password, SessionManager.getInstance().regDDText,
                SessionManager.getInstance().userId, strSSOInput, 1);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getTidHeaderName() {
        return Utils.getStringResource(R.string.di_tid);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        OAuth2TokenExchangeInfoObj tokenExchangeInfoObj = (OAuth2TokenExchangeInfoObj) mBaseInfoObj;
        MCWTransaction mcwTransaction = tokenExchangeInfoObj.getTransaction();

        ApigeeConfiguration configuration = ServiceLocator.getConfiguration(ApigeeConfiguration.class);
        final String mcwApplicationToken = configuration.getMcwApplicationToken();
        // Starts from an empty map instead of a superclass header set, so only the seven headers
        // put below are returned.
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("di_fiid", Utils.getStringResource(R.string.fiid));
        headers.put("di_ficustomer", SessionManager.getInstance().productGuid);
        // A new UUID is made on every call, so building the headers twice gives two different
        // transaction ids.
        headers.put("di_tid", Utils.generateUuid());
        headers.put("AtmId", mcwTransaction.getAtmId());
        headers.put("offering_id", AppNames.getAppId());
        headers.put("Authorization", "Basic " + mcwApplicationToken);
        headers.put("grant_type", OAUTH2_GRANT_TYPE);
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String response) {
        return new McwAuthTokenResponseHandler();
    }

    @Override
    public String getURL() {
        return Utils.buildDynamicQuickBalanceUrl(Utils.getStringResource(R.string.apigee_oauth2_url));
    }

    @Override
    public int getMethodType() {
        return 1;
    }

    @Override
    public int getNetworkTimeout() {
        return 30000;
    }
}
