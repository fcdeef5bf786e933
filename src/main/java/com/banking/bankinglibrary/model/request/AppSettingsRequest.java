package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.AppSettingsResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Request that is used to get the application settings, which tells you which settings
 * are turned on
 *
 */
public class AppSettingsRequest extends GatewayServiceRequest
{
    /**
     * Constructor to setup initiate request object
     */
    public AppSettingsRequest()
    {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    /**
     * Gets response handler for Application Settings response
     *
     * @return Application Settings response handler
     */
    @Override
    public BaseResponseHandler getResponseHandler(String responseUrl)
    {
        AppSettingsResponseHandler responseHandler = new AppSettingsResponseHandler();

        return responseHandler;
    }

    /**
     * Returns the URL to get application settings for App launch, each settings is identified by the settings name. Each
     * setting has a value and a status that indicates whether the settings is ON or OFF
     *
     * @return URL to get Application Settings response in String format
     */
    @Override
    public String getURL()
    {
        // The URL is keyed by the configured product GUID and the raw FIID string resource.
        String guid = SessionManager.getInstance().productGuid;
        final String strUrl = Utils.getFormattedString(R.string.regdd_text_url, Utils.getString(R.string.fiid), guid);
        StringBuilder sb = new StringBuilder();
        sb.append(mStrBaseUrl);
        sb.append(strUrl);

        return sb.toString();
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
    {
        // BMA headers are added only when BMA is enabled; otherwise the base headers are returned
        // unchanged.
        if (SessionManager.getInstance().bmaEnabled)
        {
            Map<String, String> headerVals = super.getRequestHeaders();
            // add BMA headers
            super.addBMAHeaders(headerVals);
            return headerVals;
        }
        else
        {
            return super.getRequestHeaders();
        }
    }
}
