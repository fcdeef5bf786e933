/*
 * Posts the inherited serialized payment body to the fail-payment URL built from a
 * P2PFailPaymentPostInfoObj. It adds the same token and state authentication header as the
 * continue-payment request. Method, body and response handler all come from P2PPaymentPostRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PFailPaymentPostInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class P2PFailPaymentPostRequest extends P2PPaymentPostRequest {

    public P2PFailPaymentPostRequest() {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        P2PFailPaymentPostInfoObj obj = (P2PFailPaymentPostInfoObj)mBaseInfoObj;
        Map<String, String> headers = super.getRequestHeaders();

        // Add the OOB authentication header.
        String value = "'token=\"" + obj.getTrnxToken() + "\" state=\"" + obj.getStateHandle() + "\"'";
        headers.put(Utils.getStringResource(R.string.di_p2p_oob_auth), value);
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            String thisValue = headers.get(entry.getKey());
            Utils.logIfEnabled();
        }
        return headers;
    }

    @Override
    public String getURL() {
        P2PFailPaymentPostInfoObj obj = (P2PFailPaymentPostInfoObj)mBaseInfoObj;
        String query = Utils.getFormattedString(R.string.p2p_oob_fail_payment_url, obj.getFIID(), obj.getFICustomerId());
        return mStrBaseUrl + query;
    }
}
