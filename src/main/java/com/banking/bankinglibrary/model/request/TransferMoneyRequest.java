/*
 * Builds a POST request that submits a money transfer. The TransferMoneyInfoObj in mBaseInfoObj is
 * serialized as the body and posted to a URL built from the institution ID and the user ID. Extra
 * BMA headers are added only when the session has a TIN account selected, and the reply goes to
 * TransferDetailResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.TransferDetailResponseHandler;

public class TransferMoneyRequest extends GatewayServiceRequest {
	
	private final int mRequestType;

	public TransferMoneyRequest(int requestType) {
		super();
		setMethodType(REQUEST_METHOD_POST);
		mRequestType = requestType;
	}

	private Map<String, String> addExtraHeaders(Map<String, String> headers) {
		TransferMoneyInfoObj info = (TransferMoneyInfoObj) mBaseInfoObj;
		// With no TIN account selected, the base headers are returned unchanged; otherwise
		// addBMAHeaders also receives the info object's retail-TIN flag.
		if (SessionManager.getInstance().tinAccountSelected) {
			addBMAHeaders(headers, info.isRetailTinSelected());
		}
		return headers;
	}

	@Override
	public String getRequestBody() throws Exception {
		// mBaseInfoObj must be a TransferMoneyInfoObj here; any other type fails this cast.
		return serialize((TransferMoneyInfoObj) mBaseInfoObj);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		return addExtraHeaders(super.getRequestHeaders());
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseStr) {
		return new TransferDetailResponseHandler();
	}

	@Override
	public String getURL() {
		TransferMoneyInfoObj info = (TransferMoneyInfoObj) mBaseInfoObj;
		return mStrBaseUrl + Utils.getFormattedString(R.string.transfer_money_url,
				Utils.getStringResource(R.string.fiid), info.getUserId());
	}

}
