/*
 * Schedules a bill payment by POSTing the serialized SchedulePaymentInfoObj in mBaseInfoObj to a
 * fixed path under the base URL, with a SchedulePaymentConfirmationHandler for the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.SchedulePaymentConfirmationHandler;

public class SchedulePaymentRequest extends BillPayBaseRequest {

	/**
	 * Resolved once at class initialization, so the string resource must be available when the
	 * class first loads.
	 */
	private static final String PAYMENT_URL = Utils
			.getStringResource(R.string.scheduled_bill_payment_url);

	public SchedulePaymentRequest() {
		setMethodType(REQUEST_METHOD_POST);
	}

	@Override
	public String getURL() {
		return mStrBaseUrl + PAYMENT_URL;
	}
	
	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new SchedulePaymentConfirmationHandler();
	}
	
	@Override
	public String getRequestBody() throws Exception {
		String request = serialize((SchedulePaymentInfoObj)mBaseInfoObj);
		return request;
	}

}
