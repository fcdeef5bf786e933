/*
 * Obtains client credentials with a POST to a URL formatted with the normalized fiid. The
 * Authorization header is an OAuth 1.0 PLAINTEXT header that carries the user name, password,
 * fiid, app token, timestamp, nonce and optional TOTP values from the info object.
 * getRequestHeaders calls getURL, so the header is built against the URL the request is sent to,
 * and the response handler is chosen by content type.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.oauthauxclasses.SignatureMethodType;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import auth.AuthorizationHeaderGenerator;

import api.responses.BaseResponseHandler;
import api.responses.ClientCredentialResponseHandler;
import api.responses.ClientCredentialXmlResponseHandler;

public class ClientCredentialRequest extends MFABaseRequest {

    public ClientCredentialRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getURL() {
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.client_credential, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))).toString();
    }
    
    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        // Matching ignores case, so "Application/XML" also works. Any other type, including one
        // with parameters such as "text/plain; charset=utf-8", gets null back, and a null
        // responseType throws NullPointerException.
        if(responseType.equalsIgnoreCase("application/xml"))
            return new ClientCredentialXmlResponseHandler(getRequestType());
        else if(responseType.equalsIgnoreCase("text/plain"))
            return new ClientCredentialResponseHandler();
        else
            return null;
    }
    
    @Override
    public Map<String, String> getRequestHeaders() throws GWSecurityException,
            UnknownHostException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();

        ClientCredentialInfoObj clientCredentialObj = (ClientCredentialInfoObj) mBaseInfoObj;
        // Without an info object no Authorization header is added, and only the inherited headers
        // are returned.
        if (clientCredentialObj != null) {
            String userName = clientCredentialObj.getUserName();
            String password = clientCredentialObj.getPassword();
            String totpTokenId = clientCredentialObj.getTotpTokenId();
            String totpVerificationCode = clientCredentialObj
                    .getOneTimePasscode();
            String fiid = Utils.normalizeDiNumber(Utils
                    .getStringResource(R.string.fiid));

            String url = getURL();
            String customerKey = AuthorizationHeaderGenerator.consumerKey;

            // build token
            TreeMap<String, String> simpleTempParams = new TreeMap<String, String>();
            // The TreeMap keeps the parameters sorted by name, so they reach the OAuth message in
            // alphabetical order whatever order they are put in.
            String simpleNonce = AuthorizationHeaderGenerator.generateNonce();
            simpleTempParams.put("oauth_nonce", simpleNonce);
            simpleTempParams.put("oauth_version", "1.0");
            simpleTempParams.put("oauth_signature_method",
                    SignatureMethodType.PLAINTEXT.getValue());
            // Blank or whitespace-only credentials are left out rather than sent empty; for
            // example, a user name of "  " adds no xoauth_username entry.
            if (userName != null
                    && userName.trim().length() > 0)
                simpleTempParams.put("xoauth_username", userName);
            if (password != null &&  password.trim().length() > 0)
                simpleTempParams.put("xoauth_password", password);
            simpleTempParams.put("xoauth_fid", fiid);
            simpleTempParams.put("xoauth_app_token",
                    AuthorizationHeaderGenerator.appToken);
            // The timestamp is in whole seconds; for example, 1700000000123 ms becomes
            // "1700000000".
            simpleTempParams.put(
                    "oauth_timestamp",
                    new String("" + (System.currentTimeMillis() / 1000)
                            + ""));
            simpleTempParams.put("oauth_signature", "&");
            // The TOTP values go into the same sorted map, so they appear in name order alongside
            // the other parameters.
            AuthorizationHeaderGenerator.addTotpParameters(totpTokenId,
                    totpVerificationCode, simpleTempParams);

            // The list is filled from the TreeMap's entry set, so it keeps the sorted order.
            List<Map.Entry<String,String>> params = new ArrayList<Map.Entry<String,String>>();
            for (Map.Entry<String, String> entry : simpleTempParams.entrySet())
                params.add(entry);
            net.oauth.OAuthMessage newMessage = new net.oauth.OAuthMessage("", url, params);
            String newToken;
            // An IOException while building the header is rethrown as GWSecurityException, one of
            // the checked exceptions this method declares.
            try {
                newToken = AuthorizationHeaderGenerator.authorizationHeader(newMessage, AuthorizationHeaderGenerator.consumerKey);
            } catch (IOException e) {
                throw new GWSecurityException(e);
            }

            // set auth
            headers.put(Utils.getStringResource(R.string.authorization), newToken);
        }

        return headers;
    }

}
