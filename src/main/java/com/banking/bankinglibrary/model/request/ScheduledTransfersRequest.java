/*
 * Builds a GET request that fetches the scheduled transfers of one institution customer, taking
 * both IDs from the info object and handing the reply to a SubscriptionsHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.SubscriptionsHandler;

public class ScheduledTransfersRequest extends GatewayServiceRequest {

	public ScheduledTransfersRequest() {
		super();
		setMethodType(REQUEST_METHOD_GET);
		setLoadingStatusMessageId(R.string.loading_get_srt_message);
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseStr) {
		return new SubscriptionsHandler();
	}

    @Override
    public String getURL() {
    	// mBaseInfoObj must already hold a ScheduledTransferInfoObj when the URL is built; any
    	// other type fails this cast.
    	ScheduledTransferInfoObj info = (ScheduledTransferInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.get_scheduled_transfers_url,
        		info.getFIID(), info.getFICustomerId());
    }

}
