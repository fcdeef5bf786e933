/*
 * Builds a GET request for a P2P user record: getURL appends a path formatted from the FI id and
 * FI customer id of the P2PUserInfoObj in mBaseInfoObj to the base URL, and replies go to a
 * P2PUserResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PUserResponseHandler;

public class P2PUserRequest extends P2PServiceRequest {

	public P2PUserRequest() {

		this.setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public String getURL() {

		// mBaseInfoObj must be a P2PUserInfoObj, or the cast throws ClassCastException.
		P2PUserInfoObj info = (P2PUserInfoObj) mBaseInfoObj;
		String fmtPath = Utils.getFormattedString(R.string.p2p_user_url,
				info.getFIID(), info.getFICustomerId());

		StringBuilder url = new StringBuilder();
		url.append(mStrBaseUrl);
		url.append(fmtPath);

		return url.toString();
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new P2PUserResponseHandler();
	}

}
