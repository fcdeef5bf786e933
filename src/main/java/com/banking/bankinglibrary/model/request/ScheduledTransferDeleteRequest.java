/*
 * Deletes a scheduled transfer subscription with a DELETE whose path is formatted from the FI id,
 * FI customer id and subscription id of the ScheduledTransferInfoObj; the constructor also sets
 * the loading message resource, and success is judged by an OkStatusCodeResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;

/**
 * A Scheduled Recurring Transfer request to delete a subscription.
 * 
 */
public class ScheduledTransferDeleteRequest extends GatewayServiceRequest {

	public ScheduledTransferDeleteRequest() {

		setMethodType(REQUEST_METHOD_DELETE);
		setLoadingStatusMessageId(R.string.loading_delete_srt_message);
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new OkStatusCodeResponseHandler();
	}

	@Override
	public String getURL() {
		ScheduledTransferInfoObj info = (ScheduledTransferInfoObj) mBaseInfoObj;
		// All three ids come from the info object, so no session value goes into this path;
		// mBaseInfoObj must be a ScheduledTransferInfoObj.
		String fmtPath = Utils.getFormattedString(
				R.string.delete_scheduled_transfers_url, info.getFIID(),
				info.getFICustomerId(), info.getSubscriptionId());

		StringBuilder url = new StringBuilder();
		url.append(mStrBaseUrl);
		url.append(fmtPath);

		return url.toString();
	}

}
