/*
 * Builds the GET request for the secure configuration, choosing one of two endpoints by the
 * bmaEnabled flag fixed at construction. On the bmaEnabled path getURL also marks the request as
 * an epoxy request, and getRequestHeaders adds the epoxy login headers only when isEpoxyRequest
 * reports that mark. So the URL is expected to be built before the headers. The reply is parsed by
 * AppConfig.
 */
package com.banking.bankinglibrary.model.request;

import parsers.AppConfig;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.AppNames;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;

public class SecureConfigRequest extends GatewayServiceRequest {

	/**
	 * Final, so a given request object keeps targeting the same endpoint.
	 */
	private final boolean bmaEnabled;

	public SecureConfigRequest()
	{
		// The setting is read once, when the request is created; a later change to it does not
		// affect this instance.
		this(Utils.isBmaEnabled());
	}

	public SecureConfigRequest(boolean bmaEnabled) {
		setMethodType(REQUEST_METHOD_GET);
		setContentType("application/json");
		this.bmaEnabled = bmaEnabled;
	}

	@Override
	public String getURL() {
		String fiid = Utils.getStringResource(R.string.fiid);
		String productGuid = SessionManager.getInstance().productGuid;

		return getURL(fiid, productGuid);
	}

	/**
	 * fiid and productGuid are used only on the non-bmaEnabled path; with bmaEnabled set, both are
	 * ignored and the fixed epoxy path is returned.
	 */
	public String getURL(String fiid, String productGuid)
	{
		String epoxySecureConfigAPIVariable;

		if (bmaEnabled)	{
			epoxySecureConfigAPIVariable = Utils.getStringResource(R.string.secure_config_epoxy);
			setEpoxyRequest(true);
		} else {
			epoxySecureConfigAPIVariable = Utils.getFormattedString(R.string.secure_config_url_v3, fiid, productGuid);
		}

		return mStrBaseUrl + epoxySecureConfigAPIVariable;
	}

	public void addHeadersForEpoxyLoginAPI(Map<String, String> requestHeaders) {
		// Removes the tid header that came from the base headers; a new transaction id UUID is
		// generated on every call.
		requestHeaders.remove(Utils.getStringResource(R.string.intuit_tid));
		requestHeaders.put("institutionId", Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
		requestHeaders.put(Utils.getStringResource(R.string.transactionId), Utils.generateUuid());
		requestHeaders.put(Utils.getStringResource(R.string.callingAppId), AppNames.getAppId());
		requestHeaders.put("appId", AppNames.getAppId());
		requestHeaders.put(Utils.getStringResource(R.string.sessionId), SessionManager.getInstance().pendingRequest);
	}

	@Override
	public Map<String, String> getRequestHeaders()
			throws UnknownHostException, GWSecurityException, SecureVaultException {
		Map<String, String> requestHeaders = super.getRequestHeaders();
		requestHeaders.put(Utils.getStringResource(R.string.accept), "application/json");
		requestHeaders.put(Utils.getStringResource(R.string.alternate_credentials_id), BiometricUtils.getAlternateCredentialId());
		if (isEpoxyRequest()) {
			addHeadersForEpoxyLoginAPI(requestHeaders);
		}
		return requestHeaders;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseStr) {
		return new AppConfig();
	}

}
