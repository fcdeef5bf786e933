/*
 * Builds a GET request for a token for one institution customer, authorized by a session value
 * sent in the x-authorization header. getURL starts from a path holding the institution and
 * customer IDs and appends optional query parameters. These are a hashed device ID when a boolean
 * resource enables it, the action ID when present, and company and role when a TIN account is
 * selected.
 */
package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import android.net.Uri;
import android.provider.Settings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;


import app.session.SessionManager;

import api.responses.ZelleTokenResponseHandler;
import api.responses.BaseResponseHandler;

public class ZelleTokenRequest extends GatewayServiceRequest {

	private static final String QUERY_PARAMETER_DEVICE_ID = "deviceId";
	private static final String QUERY_PARAMETER_ACTION_ID = "actionId";
	private static final String QUERY_PARAMETER_COMPANY_ID = "companyId";
	private static final String QUERY_PARAMETER_ROLE_NAME = "roleName";
	private static final String ACCEPT_HEADER = "Accept";
	private static final String X_AUTHORIZATION_HEADER = "x-authorization";

	public ZelleTokenRequest() {
		super();
		setMethodType(REQUEST_METHOD_GET);
	}

	private String getAndroidId() {
		try {
			// Turns the platform ANDROID_ID into a name-based version 3 UUID from its UTF-8 bytes,
			// so only the hash leaves this method; any exception in the lookup, including a null
			// ID reaching getBytes, makes it return null.
			final String androidIdHash = UUID.nameUUIDFromBytes(
					Settings.Secure.getString(Utils.appContext.getContentResolver(),
							Settings.Secure.ANDROID_ID).getBytes(StandardCharsets.UTF_8)).toString();
			return androidIdHash;
		} catch (Exception ex) {
		}

		return null;
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> headers = super.getRequestHeaders();

		final SessionManager sm = SessionManager.getInstance();
		headers.put(X_AUTHORIZATION_HEADER, sm.regDDText);
		headers.put(ACCEPT_HEADER, "application/json");

		return headers;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseStr) {
		return new ZelleTokenResponseHandler();
	}

	@Override
	public String getURL() {
		ZelleTokenInfoObj zelleTokenInfoObj = (ZelleTokenInfoObj) mBaseInfoObj;
		final String formattedString = Utils.getFormattedString(R.string.zelle_token_url, zelleTokenInfoObj.getFIID(), zelleTokenInfoObj.getFICustomerId());

		final Uri.Builder builder = Uri.parse(mStrBaseUrl + formattedString).buildUpon();

		final String androidIdHash = getAndroidId();
		final String actionId = zelleTokenInfoObj.getActionId();

		// A null or empty hash, such as after a failed lookup, simply omits deviceId even when the
		// resource enables it.
		if (Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled) && !TextUtils.isEmpty(androidIdHash)) {
			builder.appendQueryParameter(QUERY_PARAMETER_DEVICE_ID, androidIdHash);
		}

		if (!TextUtils.isEmpty(actionId)) {
			builder.appendQueryParameter(QUERY_PARAMETER_ACTION_ID, actionId);
		}

		if (SessionManager.getInstance().tinAccountSelected) {
			final String companyId = SessionManager.getInstance().businessCustomer.getCompanyId();
			final String role = SessionManager.getInstance().businessCustomer.getRole();

			// Company and role are sent only as a pair: if either is empty, neither is appended,
			// so a company ID with an empty role adds nothing.
			if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(role)) {
				builder.appendQueryParameter(QUERY_PARAMETER_COMPANY_ID, companyId);
				builder.appendQueryParameter(QUERY_PARAMETER_ROLE_NAME, role);
			}
		}

		return builder.toString();
	}
}
