/*
 * Marks an offer as served with a PUT: the same PRMarkOfferServedInfoObj supplies both the
 * serialized request body and the CBS account id in the path, which also carries the fiid resource
 * and the session's productGuid.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PRMarkOfferServedInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;

/**
 * 
 * PR service request to indicate that an offer has been served to the user.
 * 
 */
public class PRMarkOfferServedRequest extends GatewayServiceRequest {

	public PRMarkOfferServedRequest() {
		setMethodType(REQUEST_METHOD_PUT);
	}

	@Override
	public String getRequestBody() throws Exception {
		// The info object itself is serialized as the body, so it is also the source of the
		// account id that getURL puts in the path; mBaseInfoObj must be of this type or the cast
		// throws.
		String strPayload = serialize((PRMarkOfferServedInfoObj) mBaseInfoObj);
		return strPayload;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new OkStatusCodeResponseHandler();
	}

	@Override
	public String getURL() {

		PRMarkOfferServedInfoObj info = (PRMarkOfferServedInfoObj) mBaseInfoObj;
		String fmtPath = Utils.getFormattedString(
				R.string.pr_markofferserved_url,
				Utils.getStringResource(R.string.fiid),
				SessionManager.getInstance().productGuid,
				info.getCbsAccountId());

		StringBuilder url = new StringBuilder();
		url.append(mStrBaseUrl);
		url.append(fmtPath);

		return url.toString();
	}
}
