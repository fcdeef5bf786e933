/*
 * Downloads a stored RDC check image with a GET. The path is formatted from the fiid resource, the
 * session's RDC user GUID and the check id of an RDCGetImageInfoObj, and a status query parameter
 * is appended from that object's status. Headers add a device identifier and take the RDC session
 * id from the session's sessionKey rather than from the info object.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;
import android.provider.Settings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.RDCGetImageResponseHandler;

public class RDCGetImageRequest extends GatewayServiceRequest {
    
	/**
	 * Name of the query parameter that carries the requested image status.
	 */
	private static final String GET_IMAGE_QUERY_STATUS = "status";
	
	public RDCGetImageRequest() {
		
		this.setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> aHeaders = super.getRequestHeaders();
        final String deviceId = Settings.Secure.getString(Utils.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Used when ANDROID_ID comes back null, so the device header is always present.
        String deviceIdentifier = "IFSMOBILEBANKING";
        if (deviceId != null) {
            deviceIdentifier = deviceId;
        }
        aHeaders.put(Utils.getStringResource(R.string.rdc_device_id), deviceIdentifier);
        
        String rdcSessionID = SessionManager.getInstance().sessionKey;
        
        if (rdcSessionID != null && rdcSessionID.length() > 0) {
            aHeaders.put(Utils.getStringResource(R.string.rdc_session_id), rdcSessionID);
        }
        return aHeaders;
    }

	@Override
	public String getURL() {

		RDCGetImageInfoObj info = (RDCGetImageInfoObj) mBaseInfoObj;

		String fmtPath = Utils.getFormattedString(
				R.string.rdc_get_rdc_check_image_url,
				Utils.getStringResource(R.string.fiid),
				SessionManager.getInstance().getRdcUserGuid(),
				info.getmRDCCheckId());

		// Add query parameters to the formatted path.
		Uri.Builder uriBuilder = Uri.parse(fmtPath).buildUpon();
		// getStatus must be non-null, since toString is called on it; the Uri builder appends the
		// encoded pair, so a path "p" with status X becomes "p?status=X" before the base URL is
		// prefixed.
		uriBuilder.appendQueryParameter(GET_IMAGE_QUERY_STATUS, info.getStatus()
				.toString());
		
		// Construct the url as: basePath + path with query parameters.
		StringBuilder url = new StringBuilder();
		url.append(mStrBaseUrl);
		url.append(uriBuilder.toString());
		return url.toString();
	}

	@Override
	public BaseResponseHandler getResponseHandler(String responseData) {
		return new RDCGetImageResponseHandler();
	}
}
