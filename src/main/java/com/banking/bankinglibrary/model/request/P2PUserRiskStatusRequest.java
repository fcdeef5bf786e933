/*
 * Reuses the P2P user GET request and its response handler, overriding only getURL so that the FI
 * id and FI customer id come from a P2PUserRiskStatusInfoObj; the path template is the same
 * p2p_user_url resource the parent uses.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PUserRiskStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PUserRiskStatusRequest extends P2PUserRequest {

	@Override
	public String getURL() {

		// Requires mBaseInfoObj to be the P2PUserRiskStatusInfoObj that P2PService builds for 1056.
		P2PUserRiskStatusInfoObj info = (P2PUserRiskStatusInfoObj) mBaseInfoObj;
		String fmtPath = Utils.getFormattedString(R.string.p2p_user_url
				, info.getFIID(), info.getFICustomerId());
		
		StringBuilder url = new StringBuilder();
		url.append(mStrBaseUrl);
		url.append(fmtPath);

		return url.toString();
	}

}
