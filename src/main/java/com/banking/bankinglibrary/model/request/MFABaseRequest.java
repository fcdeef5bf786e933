/*
 * Shared base for MFA calls. It starts from the common headers, sets a fixed OAuth authorization
 * value instead of a computed signature, and always adds the session id. The state handle is added
 * too, whenever the session flags hold one. Subclasses that send data override the empty body.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.session.SessionManager;

/***
 * Base Class for all MFA requests
 */
public abstract class MFABaseRequest extends BaseRequestCreator {

    @Override
    public String getRequestBody() throws Exception {
        return "";
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headerMap = getCommonHeaders();
        // The flags map is keyed by the same resource string that names the header, so the stored
        // value is copied across under one key.
        HashMap<String, String> flagMap = SessionManager.getInstance().flags;
        headerMap.put(Utils.getString(R.string.authorization), "OAuth");
        String stateHandle = flagMap.get(Utils.getString(R.string.intuit_ifs_statehandle));
        // Skipped when absent, so the header is never added with a null value.
        if( stateHandle != null )
            headerMap.put(Utils.getString(R.string.intuit_ifs_statehandle), stateHandle);
        // Unlike the gateway base, this header is added whether or not the session is logged in.
        headerMap.put(Utils.getString(R.string.intuit_seesionId), SessionManager.getInstance().pendingRequest);
        return headerMap;
    }
}
