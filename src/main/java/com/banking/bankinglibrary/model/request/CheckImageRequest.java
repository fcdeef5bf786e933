/*
 * Fetches a check image with a GET. The fiid, user id and account id fill the path, and the
 * remaining lookup keys are added as query parameters through Uri.Builder. Headers are the
 * inherited gateway headers plus those added by addBMAHeaders, and the reply goes to a check image
 * handler.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.CheckImageResponseHandler;

public class CheckImageRequest extends GatewayServiceRequest {
    
    public CheckImageRequest() {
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
        return new CheckImageResponseHandler();
    }

    @Override
    public String getURL() {
        CheckImageInfoObj checkInfoObj = (CheckImageInfoObj) mBaseInfoObj;
        
        
        String urlString = Utils.getFormattedString(R.string.get_check_image_url,
                Utils.getStringResource(R.string.fiid),
                checkInfoObj.getUserId(),checkInfoObj.getAccountId());
                
        // Going through Uri.Builder lets appendQueryParameter percent-encode each value, so
        // characters such as spaces or ampersands in a date or check number cannot break the query
        // string.
        Uri.Builder uriBuilder = Uri.parse(mStrBaseUrl + urlString).buildUpon();
        
        // The image identifier is optional and left out entirely when null; the three parameters
        // below are appended without a null check.
        if (checkInfoObj.getCheckImageIdentifier() != null) {
            uriBuilder.appendQueryParameter("checkImgIdentifier", checkInfoObj.getCheckImageIdentifier());
        }
        
        uriBuilder.appendQueryParameter("transDt", checkInfoObj.getTransactionDate());
        uriBuilder.appendQueryParameter("chkNum", checkInfoObj.getCheckNumber());
        uriBuilder.appendQueryParameter("acctIdType", checkInfoObj.getAccoutIdType());
        
        return uriBuilder.toString();
    }

}
