package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.QuickLinkUtils;
import app.banking.UnauthorisedLinkRecord;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.MfaResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Request that is used to get the auth token, which is used to make calls into the gateway for the application
 *
 */
public class AuthTokenRequest extends MFABaseRequest
{
    /**
     * Constructor to setup initiate request object
     */
    public AuthTokenRequest()
    {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    /**
     * Gets body for AuthToken request
     *
     * @return body of AuthToken request in String format
     * @throws Exception
     */
    @Override
    public String getRequestBody() throws Exception
    {
        // The body is the serialized AuthTokenInfoObj; a mismatched bean type throws
        // ClassCastException.
        AuthTokenInfoObj accountDetailsInfoObj = (AuthTokenInfoObj) mBaseInfoObj;
        String xmlRequest = serialize(accountDetailsInfoObj);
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
        // This uses the same endpoint as AuthTokenAlternateRequest, built from the encoded FIID
        // resource.
        final String strUrl = Utils.getFormattedString(R.string.retrieve_auth_token_v5, Utils.normalizeDiNumber(Utils.getString(R.string.fiid)));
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

        // The landing page headers match those of the alternate and access token requests.
        if (QuickLinkUtils.hasRecentUnauthorisedLink())
        {
            UnauthorisedLinkRecord tmpl = QuickLinkUtils.getLastUnauthorisedLink();
            headerVals.put(Utils.getString(R.string.gl_landing_page), tmpl.token);
            headerVals.put(Utils.getString(R.string.gl_appid), "CMA");
        }

        return headerVals;
    }
}
