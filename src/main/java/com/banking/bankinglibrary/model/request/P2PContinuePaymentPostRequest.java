/*
 * Continues a P2P payment after out-of-band verification. It posts the inherited serialized
 * payment body to the continue-payment URL and adds an authentication header built from the
 * transaction token and state handle of a P2PContinuePaymentPostInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContinuePaymentPostInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class P2PContinuePaymentPostRequest extends P2PPaymentPostRequest {

    public P2PContinuePaymentPostRequest() {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        P2PContinuePaymentPostInfoObj obj = (P2PContinuePaymentPostInfoObj)mBaseInfoObj;
        Map<String, String> headers = super.getRequestHeaders();

        // Add the OOB authentication header.
        String value = "'token=\"" + obj.getTrnxToken() + "\" state=\"" + obj.getStateHandle() + "\"'";
        headers.put(Utils.getStringResource(R.string.di_p2p_oob_auth), value);
        return headers;
    }

    @Override
    public String getURL() {
        P2PContinuePaymentPostInfoObj obj = (P2PContinuePaymentPostInfoObj)mBaseInfoObj;
        String query = Utils.getFormattedString(R.string.p2p_oob_continue_payment_url, obj.getFIID(), obj.getFICustomerId());
        return mStrBaseUrl + query;
    }
}
