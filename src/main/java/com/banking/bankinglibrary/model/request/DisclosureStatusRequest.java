/*
 * Updates a disclosure with a PUT. The FIID and product user GUID from the info object fill the
 * URL, the nested disclosure is serialized as the body, and the reply goes to a disclosure
 * handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.DisclosureResponseHandler;

public class DisclosureStatusRequest extends GatewayServiceRequest{	
	
	public DisclosureStatusRequest() {
	    setMethodType(REQUEST_METHOD_PUT);
	}
	
	@Override
    public String getRequestBody() throws Exception
    {	
        // Only the nested disclosure is serialized, so the values used for the URL are not sent in
        // the body.
        return serialize(((DisclosureStatusInfoObj) mBaseInfoObj).getDisclosure());
    }
	
	@Override
	public String getURL() 
	{				
		DisclosureStatusInfoObj disclosureInfoObj = ((DisclosureStatusInfoObj) mBaseInfoObj);
		
		String urlString = Utils.getFormattedString(
                R.string.update_disclosure_url, disclosureInfoObj.getFIID(), disclosureInfoObj.getProductUserGUID());
		return mStrBaseUrl + urlString;
	}
	
	@Override
	public BaseResponseHandler getResponseHandler(String responseType)
	{
		return new DisclosureResponseHandler();
	}

}
