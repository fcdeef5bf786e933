/*
 * Adds the bill-pay payment headers on top of the gateway headers from the parent class. The
 * values come from string resources (FI id, app token) and from the current SessionManager
 * instance (product and selected GUIDs). A disclosures-required flag is added when the app setting
 * asks for it. URL and response handler are left null here, so each concrete bill-pay request
 * overrides both.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;

/**
 * Superclass of any clients of BillPay.
 */
public class BillPayBaseRequest extends GatewayServiceRequest{

    @Override
    public String getURL() {
        // Null until a subclass overrides it, so a bare BillPayBaseRequest has no address to send
        // to.
        return null;
    }


    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders()
            throws UnknownHostException, GWSecurityException, SecureVaultException {

        // The parent's map is extended in place, so these entries overwrite any parent header with
        // the same name.
        Map<String, String> requestHeaders = super.getRequestHeaders();

        // - FIID
        requestHeaders.put( Utils.getStringResource(R.string.intuit_payment_fiid)   ,
                Utils.getStringResource( R.string.fiid));
        // - User Registry ID
        requestHeaders.put( Utils.getStringResource(R.string.intuit_payment_urid)   ,
                SessionManager.getInstance().productGuid    );
        // - Custom ID
        requestHeaders.put( Utils.getStringResource(R.string.intuit_payment_cid), SessionManager.getInstance().selectedGuid);
        // - App Token
        requestHeaders.put( Utils.getStringResource( R.string.intuit_payment_app_token )   ,
                Utils.getStringResource(R.string.bill_app_token ));

        // When disclosures are off, the header is left out entirely rather than sent as "false".
        if (Utils.getShowBillPayDisclosures()){
            requestHeaders.put(Utils.getStringResource(R.string.intuit_ldd_required)   ,
                    "true");
        }

        return  requestHeaders;
    }


}
