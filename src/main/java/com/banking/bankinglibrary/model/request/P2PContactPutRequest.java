/*
 * Builds the PUT request that updates one P2P contact. The constructor fixes the verb, and getURL
 * fills the contact URL template from the bean's FI id, FI customer id and contact id.
 * getRequestBody serializes the bean's contact with the inherited serialize. Both methods read
 * mBaseInfoObj as a P2PContactPutInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactPutInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.P2PContactResponseHandler;

/**
 * Updates a P2P contact (request 1040): the contact is sent as the body with PUT to the contact's
 * URL.
 */
public class P2PContactPutRequest extends P2PServiceRequest {

    public P2PContactPutRequest() {
        this.setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(((P2PContactPutInfoObj) mBaseInfoObj).getContact());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new P2PContactResponseHandler();
    }

    @Override
    public String getURL() {
        // Any other bean type in mBaseInfoObj makes this cast throw ClassCastException.
        P2PContactPutInfoObj obj = (P2PContactPutInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_contact_put_url, obj.getFIID(),
                obj.getFICustomerId(), obj.getContactId());
    }
}
