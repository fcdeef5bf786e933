/*
 * Builds a PUT call that updates a customer's disclosure through the gateway base class, which
 * supplies the signed headers. The institution id, customer id and disclosure value all travel in
 * the URL, read from the info object that must be set on the request first. The body is only an
 * empty customer element produced by the nested type, and the reply goes to the disclosure
 * response handler.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import api.responses.BaseResponseHandler;
import api.responses.FICustomerDisclosureResponseHandler;

/**
 * @description : Provides request to update ficustomer disclosure
 */

public class FiCustomerDisclosureRequest extends GatewayServiceRequest {

    /**
     * Empty XML root whose namespace declarations are written out by serialize. strict = false
     * lets the mapping tolerate elements this class does not declare.
     */
    @Root(name = "FICustomer", strict = false)
    @NamespaceList({@Namespace(reference = "http://schema.intuit.com/domain/banking/fiCustomer/v2"),
            @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2"),
            @Namespace(prefix = "ns3", reference = "http://schema.intuit.com/domain/banking/notification/v2"),
            @Namespace(prefix = "ns4", reference = "http://schema.intuit.com/domain/banking/challengeQuestionInfo/v2")})
    public static class FICustomer extends BaseInfoObj {
        // Private, so only the enclosing request creates instances, and only to serialize an empty
        // body.
        private FICustomer() {

        }
    }

    public FiCustomerDisclosureRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new FICustomerDisclosureResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        FICustomer obj = new FICustomer();
        // Only the element and its namespaces are serialized; the data the server needs is carried
        // in the URL.
        return serialize(obj);
    }

    @Override
    public String getURL() {
        // The cast throws ClassCastException if the request was given any other info object type.
        FiCustomerDisclosureInfoObj baseObj = (FiCustomerDisclosureInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.update_ficustomer_disclosure_url, baseObj.getFIID(), baseObj.getFICustomerId(), baseObj.getDisclosure());
        return mStrBaseUrl + url;
    }
}
