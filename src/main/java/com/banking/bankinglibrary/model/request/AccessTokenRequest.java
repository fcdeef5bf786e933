/*
 * Builds the POST request that trades a user name and password for an access token.
 * getRequestHeaders reads two values from the pending user's secure vault and collects the OAuth
 * and xoauth parameters in a key-sorted map. It signs them with HMAC-SHA-256 or HMAC-SHA-1 over
 * the URL from getURL, then appends the signature and builds the authorization header. A recent
 * unauthorised quick link adds two more headers.
 */
package com.banking.bankinglibrary.model.request;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.oauthauxclasses.SignatureMethodType;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.QuickLinkUtils;
import app.banking.UnauthorisedLinkRecord;

import vault.SecureVault;
import vault.CacheCleaner;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import auth.AuthorizationHeaderGenerator;

import net.oauth.OAuthProblemException;

import api.responses.OAuthResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Request that is used to get the access token, which is used to make calls into the gateway
 *
 */
public class AccessTokenRequest extends MFABaseRequest
{
    /**
     * Initializes instance of this AccessToken request.
     */
    public AccessTokenRequest()
    {
        // The verb set here is also the one signed in getRequestHeaders, so changing it changes
        // the signature base as well as the HTTP call.
        this.setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseUrl)
    {
        return new OAuthResponseHandler();
    }

    /**
     * Gets URL to retrieve the Access Token
     * @return URL to retrieve the Access Token in String format
     */
    @Override
    public String getURL()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(mStrBaseUrl);
        // The FIID resource is normalized before it fills the retrieve_access_token format, and
        // the same normalized value is sent as xoauth_fid.
        sb.append(Utils.getFormattedString(R.string.retrieve_access_token, Utils.normalizeDiNumber(Utils.getString(R.string.fiid))));

        return sb.toString();
    }

    /**
     * Gets request headers, including the OAuth authorization header for the access token request.
     */
    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
    {
        Map<String, String> headerVals = super.getRequestHeaders();

        // mBaseInfoObj must be an AccessTokenInfoObj; any other type fails here with a
        // ClassCastException.
        AccessTokenInfoObj accessTokenInfoObj = (AccessTokenInfoObj) mBaseInfoObj;

        SecureVault secureVault = CacheCleaner.getVault(SessionManager.getInstance().pendingUserId);
        // The vault is checked before any value is read from it, so a closed vault ends the call
        // with SecureVaultException and no header is built.
        if (!secureVault.isOpen())
        {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }

        String username = accessTokenInfoObj.getUserName();
        String password = accessTokenInfoObj.getPassword();
        String fiid = Utils.normalizeDiNumber(Utils.getString(R.string.fiid));
        String oauthConsumerKey = secureVault.getValue(androidx.media.a_2.M());
        String oauthSecretKey = secureVault.getValue(androidx.media.a_2.O());
        String oauthAppToken = AuthorizationHeaderGenerator.appToken;

        // Get keys and construct the authorization header
        SignatureMethodType sigMethodType = Utils.isOauthSha256Enabled() ? SignatureMethodType.HMAC_SHA_256 : SignatureMethodType.HMAC_SHA_1;
        String signingKey = AuthorizationHeaderGenerator.realm;
        int httpRequestMethod = getMethodType(); // HTTP method
        // Signing uses the exact string getURL returns, so the base URL and path must match what
        // the request is sent to.
        String accessTokenURL = getURL();

        // A TreeMap keeps the parameters ordered by key, so the list copied from it below is in
        // that order.
        TreeMap<String, String> oauthParams = new TreeMap<String, String>();
        oauthParams.put("oauth_nonce", AuthorizationHeaderGenerator.generateNonce());
        oauthParams.put("oauth_version", "1.0");
        oauthParams.put("oauth_signature_method", sigMethodType.getValue());
        // put Access Token OAuth parameters
        if (username != null && username.trim().length() > 0)
        {
            oauthParams.put("xoauth_username", username);
        }

        if (password != null && password.trim().length() > 0)
        {
            oauthParams.put("xoauth_password", password);
        }

        oauthParams.put("xoauth_fid", fiid);
        oauthParams.put("xoauth_app_token", oauthAppToken);
        // Seconds since the epoch: 12345678 milliseconds divided by 1000 gives 12345, with the
        // remainder dropped.
        oauthParams.put("oauth_timestamp", "" + System.currentTimeMillis() / 1000L);
        oauthParams.put("oauth_consumer_key", oauthConsumerKey);

        // Runs before the copy into urlParams, so whatever it adds to oauthParams is included in
        // the signed parameters.
        AuthorizationHeaderGenerator.addTotpParameters(null, null, oauthParams);

        // Create parameters list
        List<Map.Entry<String, String>> urlParams = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : oauthParams.entrySet())
        {
            urlParams.add(entry);
        }

        net.oauth.OAuthMessage message = new net.oauth.OAuthMessage("", accessTokenURL, urlParams);
        String authHeader;
        try
        {
            String methodName;

            // Maps getMethodType's integer to a verb: 2, 3 and 4 sign as GET, DELETE and PUT, and
            // any other value signs as POST.
            switch (httpRequestMethod)
            {
                case 2:
                    methodName = "GET";
                    break;

                case 3:
                    methodName = "DELETE";
                    break;

                case 4:
                    methodName = "PUT";
                    break;

                default: // Default to POST
                    methodName = "POST";
                    break;
            }

            String signature = AuthorizationHeaderGenerator.computeSignature(methodName, message, oauthSecretKey, "");

            net.oauth.OAuth.Parameter OAuthParamSignature = new net.oauth.OAuth.Parameter("oauth_signature", signature);
            // addParameter also clears the cached parameter map, so the authorization header
            // includes oauth_signature.
            message.addParameter(OAuthParamSignature);

            // signingKey holds AuthorizationHeaderGenerator.realm, and the header is built from
            // the message, which now holds oauth_signature.
            authHeader = AuthorizationHeaderGenerator.authorizationHeader(message, signingKey);
        }
        catch (IOException e)
        {
            // IO failures are wrapped like the OAuth ones (computeSignature already throws those
            // as GWSecurityException), so callers handle only GWSecurityException.
            throw new GWSecurityException(e);
        }

        // Stored under the authorization resource name, replacing any value of that name from the
        // superclass headers.
        headerVals.put(Utils.getString(R.string.authorization), authHeader);

        // Only a recent unauthorised quick link adds its token as the landing page header and the
        // fixed app id CMA.
        if (QuickLinkUtils.hasRecentUnauthorisedLink())
        {
            UnauthorisedLinkRecord tmpl = QuickLinkUtils.getLastUnauthorisedLink();
            headerVals.put(Utils.getString(R.string.gl_landing_page), tmpl.token);
            headerVals.put(Utils.getString(R.string.gl_appid), "CMA");
        }

        return headerVals;
    }
}
