/*
 * POSTs the serialized change-password info object to a URL formatted with the normalized fiid,
 * and passes the reply to a handler for OK status codes.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;

public class ChangePasswordRequest extends MFABaseRequest {

    public ChangePasswordRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getURL() {
        // The fiid resource is normalized before it fills the template, the same way the client
        // credential request builds its URL.
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.auth_changePinPassword, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))).toString();
    }
    
    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new OkStatusCodeResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((ChangePasswordInfoObj)mBaseInfoObj);
    }

}
