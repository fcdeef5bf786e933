/*
 * Lists the user's offers with a body-less GET whose path depends only on the fiid resource and
 * the session's productGuid, so mBaseInfoObj is not read; the reply is parsed by a
 * PRUserOffersResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.PRUserOffersResponseHandler;

/**
 * 
 * PR service request to get a list of offers for the user.
 * 
 */
public class PRUserOffersRequest extends GatewayServiceRequest {

	public PRUserOffersRequest() {

		this.setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public String getURL() {

		// productGuid is read at call time, so the URL reflects whatever product the session holds
		// when getURL runs.
		String fmtPath = Utils.getFormattedString(
				R.string.pr_getuseroffers_url,
				Utils.getStringResource(R.string.fiid),
				SessionManager.getInstance().productGuid);

		StringBuilder url = new StringBuilder();
		url.append(mStrBaseUrl);
		url.append(fmtPath);

		return url.toString();
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new PRUserOffersResponseHandler();
	}

}
