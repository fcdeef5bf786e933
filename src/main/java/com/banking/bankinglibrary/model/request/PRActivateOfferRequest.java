/*
 * Sends a PUT with an empty body to a path built from the fiid resource, the session's
 * productGuid, and the account and offer ids of the PRActivateOfferInfoObj, and judges the outcome
 * with an OkStatusCodeResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PRActivateOfferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;

/**
 * 
 * PR service request to indicate to server that the user has activated an
 * offer.
 * 
 */
public class PRActivateOfferRequest extends GatewayServiceRequest {

    public PRActivateOfferRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() {
	    // The PUT carries no payload; the account and offer to act on are given only in the URL
	    // path.
	    return "";
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseData) {
        return new OkStatusCodeResponseHandler();
    }

    @Override
    public String getURL() {
        PRActivateOfferInfoObj info = (PRActivateOfferInfoObj) mBaseInfoObj;
        // Arguments reach the template in this order: fiid, product GUID, account id, offer id.
        String fmtPath = Utils.getFormattedString(R.string.pr_activateoffer_url,
                    Utils.getStringResource(R.string.fiid),
                    SessionManager.getInstance().productGuid,
                    info.getAccountId(),
                    info.getOfferId());

        StringBuilder url = new StringBuilder();
        url.append(mStrBaseUrl);
        url.append(fmtPath);

        return url.toString();
    }
	
}
