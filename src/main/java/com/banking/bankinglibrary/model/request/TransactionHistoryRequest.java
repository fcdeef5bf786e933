/*
 * Builds a GET request for one account's transaction history, optionally bounded by start and end
 * dates. getURL casts the shared info object into a field, picks the customer ID or the user ID
 * depending on whether the session has a TIN account selected, and adds any dates as query
 * parameters. getRequestHeaders reads that field, so getURL must run first. Replies go to
 * TransactionHistoryHandler2.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.TransactionHistoryHandler2;

public class TransactionHistoryRequest extends GatewayServiceRequest {
	
	/**
	 * Assigned only in getURL and null until then.
	 */
	private TransactionHistoryInfoObj mTransactionHistoryInfoObj;

	public TransactionHistoryRequest() {
		super();
		setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headers = super.getRequestHeaders();
		// Relies on getURL having already assigned the info object; before that call the field is
		// still null.
		addBMAHeaders(headers, mTransactionHistoryInfoObj.isRetailTinSelected());
		return headers;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseStr) {
		return new TransactionHistoryHandler2();
	}

	@Override
	public String getURL() {
		mTransactionHistoryInfoObj = (TransactionHistoryInfoObj) mBaseInfoObj;
		
		final String idForTransactions;

		if (SessionManager.getInstance().tinAccountSelected)
		{
			idForTransactions = mTransactionHistoryInfoObj.getFiCustomerId();
		}
		else
		{
			idForTransactions = mTransactionHistoryInfoObj.getUserId();
		}
		
		String formatted = Utils.getFormattedString(R.string.transaction_history_url,
				Utils.getStringResource(R.string.fiid),
				idForTransactions,
				mTransactionHistoryInfoObj.getAccountId());
		
		// A date is appended only when it is non-null; for example, a start date with a null end
		// date yields the base path plus a single startDate parameter.
		Uri.Builder builder = Uri.parse(mStrBaseUrl + formatted).buildUpon();
		
		if (mTransactionHistoryInfoObj.getStartDate() != null)
		{
			builder.appendQueryParameter("startDate", mTransactionHistoryInfoObj.getStartDate());
		}
		
		if (mTransactionHistoryInfoObj.getEndDate() != null)
		{
			builder.appendQueryParameter("endDate", mTransactionHistoryInfoObj.getEndDate());
		}
				
		return builder.toString();
	}

}
