/*
 * Lists scheduled bill payments by POSTing a fixed PaymentQuery that filters on three payment
 * states to a constant path, passing the reply to a ScheduledBillHandler; mBaseInfoObj is not
 * used.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import api.responses.BaseResponseHandler;
import api.responses.ScheduledBillHandler;

public class ScheduledBillRequest extends BillPayBaseRequest {

	private static final String BILL_URL = Utils
			.getStringResource(R.string.get_scheduled_bill_url);

	@Root(name = "status", strict = false)
	public static class Status {

		private String mState;

		public Status(String s) {
			mState = s;
		}

		@Text
		public String getState() {
			return mState;
		}
	}

	@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
	@Root(name = "PaymentQuery", strict = false)
	public static class PaymentQuery extends BaseInfoObj {

		@ElementList(inline = true, entry = "status")
		@Path("filter")
		private ArrayList<Status> mStatus = new ArrayList<Status>();

		public PaymentQuery() {
			// Resulting body: PaymentQuery, then filter, then status elements PENDING, SCHEDULED
			// and IN_PROCESS in that order.
			mStatus.add(new Status("PENDING"));
			mStatus.add(new Status("SCHEDULED"));
			mStatus.add(new Status("IN_PROCESS"));
		}

	}

	public ScheduledBillRequest() {
		setMethodType(REQUEST_METHOD_POST);
	}

	@Override
	public String getURL() {
		return mStrBaseUrl + BILL_URL;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new ScheduledBillHandler();
	}

	@Override
	public String getRequestBody() throws Exception {
		PaymentQuery obj = new PaymentQuery();
		String request = serialize(obj);
		return request;
	}

}
