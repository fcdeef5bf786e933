package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.OkStatusCodeResponseHandler;
import api.responses.BaseResponseHandler;

/**
 * Request that is used to delete an alternate credential
 *
 */
public class AlternateCredentialsDeleteRequest extends GatewayServiceRequest
{
    /**
     * Constructor to setup initiate request object
     */
    public AlternateCredentialsDeleteRequest()
    {
        this.setMethodType(REQUEST_METHOD_DELETE);
    }

    /**
     * Gets response handler for Alternate Credentials Delete request
     *
     * @return Alternate Credentials Delete response handler
     */
    @Override
    public BaseResponseHandler getResponseHandler(String responseUrl)
    {
        OkStatusCodeResponseHandler responseHandler = new OkStatusCodeResponseHandler();

        return responseHandler;
    }

    /**
     * Returns the URL to delete a multi-factor authentication (MFQ) alternate credential
     *
     * @return URL to get Alternate Credentials Delete response in String format
     */
    @Override
    public String getURL()
    {
        // A null credential id becomes empty, which yields a URL without an id segment value
        // instead of the text "null".
        String altCredentialId = "";
        AlternateCredentialsDeleteInfoObj aquiredInfoObject = (AlternateCredentialsDeleteInfoObj) mBaseInfoObj;
        if (aquiredInfoObject.getmAlternateCredentialId() != null)
        {
            altCredentialId = aquiredInfoObject.getmAlternateCredentialId();
        }

        // Only the FIID is encoded here; the customer id and credential id are inserted as they
        // are.
        final String strUrl = Utils.getFormattedString(R.string.alternate_credentials_delete_url, Utils.normalizeDiNumber(aquiredInfoObject.getFIID()), aquiredInfoObject.getFICustomerId(), altCredentialId);
        StringBuilder sb = new StringBuilder();
        sb.append(mStrBaseUrl);
        sb.append(strUrl);

        return sb.toString();
    }
}
