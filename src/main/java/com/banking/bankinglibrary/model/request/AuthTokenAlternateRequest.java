/*
 * Builds the POST request for an auth token when signing in by an alternate method. The body is
 * the serialized AuthTokenAlternateInfoObj and the URL is the base URL plus the v5 auth token path
 * formatted with the normalized FIID. Its headers start from the MFA base headers, drop the state
 * handle header, add a consumer key when the stored sign-in method is fingerprint_login, and add
 * quick link headers when a recent unauthorised link exists. Responses go to MfaResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import androidx.media.a_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.QuickLinkUtils;
import app.banking.UnauthorisedLinkRecord;
import app.banking.PrefsStore;

import vault.FingerprintVault;
import vault.CacheCleaner;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.MfaResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Request that is used to get the auth token, which is used to make calls into the gateway for the application
 *
 */
public class AuthTokenAlternateRequest extends MFABaseRequest
{
    /**
     * Constructor to setup initiate request object
     */
    public AuthTokenAlternateRequest()
    {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception
    {
        // mBaseInfoObj must be an AuthTokenAlternateInfoObj, or the cast throws
        // ClassCastException.
        AuthTokenAlternateInfoObj accountDetailsInfoObj = (AuthTokenAlternateInfoObj) mBaseInfoObj;
        String xmlRequest = serialize(accountDetailsInfoObj);
        Utils.isLoggingEnabled();
        xmlRequest = serialize(accountDetailsInfoObj);
        return xmlRequest;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseUrl)
    {
        MfaResponseHandler responseHandler = new MfaResponseHandler();
        return responseHandler;
    }

    /**
     * Gets AuthToken request URL
     *
     * @return AuthToken request URL in String format
     */
    @Override
    public String getURL()
    {
        // Uses the same retrieve_auth_token_v5 path as the password-based auth token request.
        String strUrl = Utils.getFormattedString(R.string.retrieve_auth_token_v5, Utils.normalizeDiNumber(Utils.getString(R.string.fiid)));
        Utils.isLoggingEnabled();
        strUrl = Utils.getFormattedString(R.string.retrieve_auth_token_v5, Utils.normalizeDiNumber(Utils.getString(R.string.fiid)));
        StringBuilder sb = new StringBuilder();
        sb.append(mStrBaseUrl);
        sb.append(strUrl);
        return sb.toString();
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
    {
        Map<String, String> headerVals = super.getRequestHeaders();

        // Removes the intuit_ifs_statehandle header if present.
        headerVals.remove(Utils.getString(R.string.intuit_ifs_statehandle));

        // Fetch consumer Key and add to header.
        String methodId = PrefsStore.getString(a_2.X());
        // Only the exact, case-sensitive value fingerprint_login adds di_consumerkey; any other
        // stored method leaves the header out.
        if (methodId.equals("fingerprint_login"))
        {

            // The consumer key is read from the FingerprintVault vault rather than the secure
            // vault used by the access token request.
            String consumerKey = CacheCleaner.getVault(FingerprintVault.class).get(a_2.L());
            headerVals.put("di_consumerkey", consumerKey);
        }

        if (QuickLinkUtils.hasRecentUnauthorisedLink())
        {
            // The last link's token becomes the landing page header, with CMA as the app id.
            UnauthorisedLinkRecord tmpl = QuickLinkUtils.getLastUnauthorisedLink();
            headerVals.put(Utils.getString(R.string.gl_landing_page), tmpl.token);
            headerVals.put(Utils.getString(R.string.gl_appid), "CMA");
        }
        return headerVals;
    }


}
