/*
 * Builds a POST that fetches bill-pay disclosures. The body is the disclosures query container
 * from the info object, serialized to XML, and the reply is parsed by a
 * DisclosuresResponseHandler. It shares its URL with BillPayAcceptDisclosureRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.DisclosuresResponseHandler;

public class BillPayDisclosuresRequest extends BillPayBaseRequest {

    public BillPayDisclosuresRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }


    @Override
    public String getRequestBody() throws Exception {
        // The info object must be a BillPayDisclosuresInfoObj, or the cast throws
        // ClassCastException.
        BillPayDisclosuresInfoObj disclosureQueryObject = (BillPayDisclosuresInfoObj) mBaseInfoObj;
        BaseDataContainer disclosures = disclosureQueryObject.getDisclosuresQuery();

        return serialize(disclosures);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getStringResource(R.string.billpay_documents);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new DisclosuresResponseHandler();
    }

}
