/*
 * Starts out-of-band verification for a high-risk transaction with a POST. The body is the
 * serialized InitOOBHighRiskInfoObj, and the URL ends with the normalized institution id and that
 * object's transaction id. The headers are the gateway defaults plus a state handle copied from
 * the session flags when one is present. The reply is parsed by InitiateOOBResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.InitiateOOBResponseHandler;

/**
 * Request that starts out-of-band verification for a high-risk transaction.
 */
public class OOBInitHighRiskRequest extends GatewayServiceRequest {
    public OOBInitHighRiskRequest () {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    /**
     * Serializes the info object into the request body.
     *
     * @return  the serialized request body
     * @throws Exception if can not serialize the data
     */
    @Override
    public String getRequestBody() throws Exception {
        return serialize((InitOOBHighRiskInfoObj)mBaseInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // The inherited headers are kept, and the state handle is only added on top of them.
        Map<String, String> headers = super.getRequestHeaders();
        final HashMap<String, String> headerFlags = SessionManager.getInstance().flags;
        String stateHandle = null;
        // A null flags map and a missing key both leave stateHandle null, and then no state handle
        // header is sent.
        if (headerFlags != null) {
            stateHandle = headerFlags.get(Utils.getStringResource(R.string.intuit_ifs_statehandle));
        }
        if (stateHandle != null) {
            // The same resource string serves as the lookup key in the session flags and as the
            // outgoing header name.
            headers.put(Utils.getStringResource(R.string.intuit_ifs_statehandle), stateHandle);
        }
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new InitiateOOBResponseHandler();
    }

    @Override
    public String getURL() {
        InitOOBHighRiskInfoObj infoObj = (InitOOBHighRiskInfoObj)mBaseInfoObj;
        return mStrBaseUrl +
                Utils.getFormattedString(R.string.highrisk_transaction_init_oob_v5, Utils.normalizeDiNumber(Utils
                        .getStringResource(R.string.fiid)), infoObj.getTrnxId());
    }
}
