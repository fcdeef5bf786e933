package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.AlternateCredentialsResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Request that is used to get the Alternate Credentials Settings, which tells you which settings
 * are turned on
 */
public class AlternateCredentialsRequest extends GatewayServiceRequest
{
    /**
     * Constructor to setup initiate request object
     */
    public AlternateCredentialsRequest()
    {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    /**
     * Gets Request body string for Alternate Credentials request
     *
     * @return Alternate Credentials Request body in String format
     * @throws Exception
     */
    @Override
    public String getRequestBody() throws Exception
    {
        // The body is the XML serialization of the info bean; mBaseInfoObj must be an
        // AlternateCredentialsInfoObj.
        AlternateCredentialsInfoObj request = (AlternateCredentialsInfoObj) mBaseInfoObj;
        String xmlRequest = serialize(request);

        // The result of the debug check is discarded, and the second serialize call produces the
        // same body.
        Utils.isLoggingEnabled();
        xmlRequest = serialize(request);
        return xmlRequest;
    }

    /**
     * Gets response handler for Alternate Credentials request
     *
     * @return Alternate Credentials response handler
     */
    @Override
    public BaseResponseHandler getResponseHandler(String responseUrl)
    {
        AlternateCredentialsResponseHandler responseHandler = new AlternateCredentialsResponseHandler();

        return responseHandler;
    }

    /**
     * Returns the URL to get a multi-factor authentication (MFQ) alternate credentials specific code.
     *
     * @return URL to get Alternate Credentials response in String format
     */
    @Override
    public String getURL()
    {
        AlternateCredentialsInfoObj aquiredInfoObject = (AlternateCredentialsInfoObj) mBaseInfoObj;
        String fiid = aquiredInfoObject.getFIID();
        String ficustid = aquiredInfoObject.getFICustomerId();
        // Unlike the delete request, the FIID is inserted here without encoding.
        final String strUrl = Utils.getFormattedString(R.string.alternate_credentials_url, fiid, ficustid);
        StringBuilder sb = new StringBuilder();
        sb.append(mStrBaseUrl);
        sb.append(strUrl);

        return sb.toString();
    }
}
