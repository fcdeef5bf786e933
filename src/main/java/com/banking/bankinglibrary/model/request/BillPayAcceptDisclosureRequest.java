/*
 * Builds a POST that accepts a bill-pay disclosure. The body is the accept-disclosure data
 * container taken from the info object and serialized to XML, and the reply goes to an
 * AcceptDisclosureStatusResponseHandler. It posts to the same documents URL as
 * BillPayDisclosuresRequest, so only the body tells the two apart.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.AcceptDisclosureStatusResponseHandler;
import api.responses.BaseResponseHandler;

public class BillPayAcceptDisclosureRequest extends BillPayBaseRequest {

    public BillPayAcceptDisclosureRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The info object must be a BillPayDisclosureAcceptInfoObj, or this cast throws
        // ClassCastException.
        BillPayDisclosureAcceptInfoObj disclosureQueryObject =
                (BillPayDisclosureAcceptInfoObj) mBaseInfoObj;
        BaseDataContainer acceptDisclosure = disclosureQueryObject.getAcceptDisclosureData();

        return serialize(acceptDisclosure);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getStringResource(R.string.billpay_documents);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new AcceptDisclosureStatusResponseHandler();
    }
}
