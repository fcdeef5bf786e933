/*
 * Base class for the P2P requests. It can point them at a simulator base URL and adds the provider
 * session, FIID and URID headers on top of the gateway's default headers.
 */
package com.banking.bankinglibrary.model.request;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

public abstract class P2PServiceRequest extends GatewayServiceRequest {

    public P2PServiceRequest() {
        // This runs after the superclass constructor. When the flag is true, the simulator URL
        // replaces any base URL set there, and every subclass getURL prefixes it.
        if (Utils.getBooleanResource(R.bool.use_p2p_sim)) {
            mStrBaseUrl = Utils.getStringResource(R.string.p2p_simulator_base_url);
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        P2PBaseInfoObj infoObj = (P2PBaseInfoObj)mBaseInfoObj;

        // A null info object or an empty provider session id skips only the provider header. The
        // FIID and URID headers below are always added.
        if (infoObj != null) {
            String providerId = infoObj.getProviderSessionId();
            if (TextUtils.isEmpty(providerId) == false) {
                headers.put(Utils.getStringResource(R.string.p2p_provider_id), providerId);
            }
        }
        headers.put(Utils.getStringResource(R.string.p2p_payment_fiid), Utils.getStringResource(R.string.fiid));
        String urid = SessionManager.getInstance().productGuid;
        headers.put(Utils.getStringResource(R.string.p2p_payment_urid), urid);
        return headers;
    }
}
