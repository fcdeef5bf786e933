/*
 * Fetches out-of-band destinations with a GET. The URL is the base URL plus a template filled with
 * the normalized institution id and the customer id from an OOBDestinationsInfoObj, and the reply
 * goes to OOBDestinationResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.OOBDestinationResponseHandler;

public class OOBDestinationsRequest extends GatewayServiceRequest {
    public OOBDestinationsRequest() {
        this.setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new OOBDestinationResponseHandler();
    }

    @Override
    public String getURL() {
        // The cast throws ClassCastException if any other info object type was set on this
        // request.
        OOBDestinationsInfoObj infoObj = (OOBDestinationsInfoObj)mBaseInfoObj;
        return mStrBaseUrl +
                Utils.getFormattedString(R.string.get_oob_destinations, Utils.normalizeDiNumber(Utils
                        .getStringResource(R.string.fiid)), infoObj.getFICustomerId());
    }
}
