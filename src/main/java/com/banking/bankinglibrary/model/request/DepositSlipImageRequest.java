/*
 * Fetches a deposit slip image with a GET. The fiid, user id, account id and deposit image
 * identifier fill the path, and the transaction date and account id type go in the query string.
 * Headers are the inherited gateway headers plus those from addBMAHeaders, and the reply goes to a
 * deposit slip image handler.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.DepositSlipImageHandler;

public class DepositSlipImageRequest extends GatewayServiceRequest {
    
    public DepositSlipImageRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        
        addBMAHeaders(headers);
        
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new DepositSlipImageHandler();
    }

    @Override
    public String getURL() {
        DepositSlipImageInfoObj imageInfoObj = (DepositSlipImageInfoObj)mBaseInfoObj;
        
        String urlString = Utils.getFormattedString(R.string.get_deposit_slip_image_url,
                Utils.getStringResource(R.string.fiid),
                imageInfoObj.getUserId(),imageInfoObj.getAccountId(),imageInfoObj.getDepositImageIdentifier());
                
        // Unlike in the check image request, the image identifier is part of the path rather than
        // an optional query parameter, and Uri.Builder percent-encodes both query values.
        Uri.Builder uriBuilder = Uri.parse(mStrBaseUrl + urlString).buildUpon();
        
        uriBuilder.appendQueryParameter("transDt", imageInfoObj.getTransactionDate());
        uriBuilder.appendQueryParameter("acctIdType", imageInfoObj.getAccountIdType());
        
        return uriBuilder.toString();
    }

}
