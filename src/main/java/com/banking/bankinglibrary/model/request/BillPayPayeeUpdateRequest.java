/*
 * Updates a payee with a PUT to a fixed payees path, sending only the payee nested in the update
 * info object, and hands replies to the same payee handler the single-payee request uses.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.BillPayPayeeResponseHandler;

public class BillPayPayeeUpdateRequest extends BillPayBaseRequest {
    private static final String PAYEE_URL = Utils.getStringResource(R.string.payees_url);

    public BillPayPayeeUpdateRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Only the nested payee is serialized, not the wrapping info object around it.
        return serialize(((BillPayPayeeUpdateInfoObj) mBaseInfoObj).getPayee());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new BillPayPayeeResponseHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYEE_URL;
    }

}
