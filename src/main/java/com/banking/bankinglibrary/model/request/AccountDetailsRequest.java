/*
 * Builds a GET request for one customer's account details. The URL is filled from the FIID and
 * customer id of the AccountDetailsInfoObj, and the response handler is given that same customer
 * id. The headers add no-cache when the request was built with true, and BMA headers when the
 * session has bmaEnabled.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.AccountDetailsResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Handles getting the account details from the middleware.
 *
 *
 */
public class AccountDetailsRequest extends GatewayServiceRequest
{
    /**
     * Set only by the one-argument constructor; when true, every header build adds the
     * cache_control header with the no_cache value.
     */
    private boolean mIsClearCacheRequest = false;

    /**
     * Initializes instance of this request object.
     */
    public AccountDetailsRequest()
    {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    /**
     * Initializes instance of this request object.
     */
    public AccountDetailsRequest(boolean isCacheConscious)
    {
        this.setMethodType(REQUEST_METHOD_GET);
        mIsClearCacheRequest = isCacheConscious;
    }

    /**
     * Adds cache and BMA headers to the request
     */
    private Map<String, String> addExtraHeaders(Map<String, String> headerVals)
    {
        AccountDetailsInfoObj accountDetailsInfoObj = (AccountDetailsInfoObj) mBaseInfoObj;
        if (mIsClearCacheRequest)
        {
            headerVals.put(Utils.getString(R.string.cache_control), Utils.getString(R.string.no_cache));
        }

        SessionManager banking = SessionManager.getInstance();
        // Whether BMA headers are sent depends on the session-wide bmaEnabled flag, and which
        // variant is sent depends on whether the info object has the retail TIN selected.
        if (banking.bmaEnabled)
        {
            boolean isRetailSelected = (accountDetailsInfoObj.isRetailTinSelected());
            // add BMA headers
            addBMAHeaders(headerVals,  isRetailSelected);
        }

        return headerVals;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseUrl)
    {
        AccountDetailsResponseHandler handler = new AccountDetailsResponseHandler();

        // The handler receives the same customer id that getURL puts in the path.
        handler.fiAccountOwnerId = ((AccountDetailsInfoObj) mBaseInfoObj).getFICustomerId();

        return handler;
    }

    @Override
    public String getURL()
    {
        AccountDetailsInfoObj accountDetailsInfoObj = (AccountDetailsInfoObj) mBaseInfoObj;
        String fiid = accountDetailsInfoObj.getFIID();
        String ficustid = accountDetailsInfoObj.getFICustomerId();
        // Unlike the token requests, the FIID is used here as given, without normalizeDiNumber.
        String strUrl = Utils.getFormattedString(R.string.accounts_detail_url, fiid, ficustid);
        StringBuilder sb = new StringBuilder();
        sb.append(mStrBaseUrl);
        sb.append(strUrl);
        return sb.toString();
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
    {
        Map<String, String> headerVals = super.getRequestHeaders();
        // Extra headers go on top of the superclass ones; addExtraHeaders changes the same map and
        // returns it.
        headerVals = addExtraHeaders(headerVals);
        return headerVals;
    }

}
