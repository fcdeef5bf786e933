/*
 * Queries payees by POSTing a fixed query document to the payees path under the base URL and
 * passing the reply to a PayeeResponseHandler; the body is rebuilt from a new PayeeQuery on each
 * call and ignores mBaseInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import api.responses.BaseResponseHandler;
import api.responses.PayeeResponseHandler;

public class PayeeRequest extends BillPayBaseRequest {

	/**
	 * Read once when the class is initialized, so the string resource must be reachable by then
	 * and later changes to it are not picked up.
	 */
	private static final String PAYEE_URL = Utils
			.getStringResource(R.string.payees_url);

	@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
	@Root(name = "PayeeQuery", strict = false)
	public static class PayeeQuery extends BaseInfoObj {
		@Element(name = "status")
		@Path("filter")
		private String mStatus = "ACTIVE";
		private PayeeQuery() {}

	}

	public PayeeRequest() {
		setMethodType(REQUEST_METHOD_POST);
	}

	@Override
	public String getURL() {
		return mStrBaseUrl + PAYEE_URL;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new PayeeResponseHandler();
	}

	@Override
	public String getRequestBody() throws Exception {
		PayeeQuery obj = new PayeeQuery();
		String request = serialize(obj);
		return request;
	}

}
