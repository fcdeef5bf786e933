/*
 * Builds a GET request for the unsecure configuration. It extends BaseRequestCreator and starts
 * from the common headers, with a literal OAuth authorization value. A stored preference chooses
 * between an epoxy endpoint and a versioned URL built from the institution ID and product GUID.
 * The reply goes to UnSecureConfigParser.
 */
package com.banking.bankinglibrary.model.request;

import parsers.UnSecureConfigParser;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.PrefsStore;
import app.banking.AppNames;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;

public class UnSecureConfigRequest extends BaseRequestCreator {

	public UnSecureConfigRequest()
	{
		setMethodType(REQUEST_METHOD_GET);
		setContentType("application/json");
	}

	public void addHeadersForEpoxyLoginAPI(Map<String, String> requestHeaders) {
		requestHeaders.remove(Utils.getStringResource(R.string.intuit_tid));
		// Sends the institution ID resource as institutionId exactly as stored.
		requestHeaders.put("institutionId", Utils.getStringResource(R.string.fiid));
		requestHeaders.put(Utils.getStringResource(R.string.transactionId), Utils.generateUuid());
		requestHeaders.put(Utils.getStringResource(R.string.callingAppId), AppNames.getAppId());
		requestHeaders.put("appId", AppNames.getAppId());
	}

	@Override
	public String getURL() {
		final String epoxyUnSecureConfigAPIVariable;
		// The preference is read on every call, so a change takes effect on the next URL; this
		// method only ever sets the epoxy flag, never clears it.
		if (PrefsStore.getBoolean("epoxyLoginConfigEnabled")) {
			epoxyUnSecureConfigAPIVariable = Utils.getStringResource(R.string.epoxy_unsecure_config_and_login_page_url);
			setEpoxyRequest(true);
		} else {
			epoxyUnSecureConfigAPIVariable = Utils.getFormattedString(R.string.unsecure_config_url_v3, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().productGuid);
		}

		return mStrBaseUrl + epoxyUnSecureConfigAPIVariable;
	}

	@Override
	public String getRequestBody() throws IOException {
		// A GET request, so there is no body.
		return null;
	}

	@Override
	public Map<String, String> getRequestHeaders()
			throws UnknownHostException, GWSecurityException {
		Map<String, String> requestHeaders = getCommonHeaders();
		
		requestHeaders.put(Utils.getStringResource(R.string.authorization), "OAuth");
		requestHeaders.put(Utils.getStringResource(R.string.accept), "application/json");
		// Calls getURL again to decide on the headers, which rereads the preference and may set
		// the epoxy flag as a side effect; the epoxy headers are added only when the epoxy path
		// appears in the URL.
		if (getURL().contains(Utils.getStringResource(R.string.epoxy_unsecure_config_and_login_page_url))) {
			addHeadersForEpoxyLoginAPI(requestHeaders);
		}
		return requestHeaders;
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseStr) {
		return new UnSecureConfigParser();
	}

}
