/*
 * Verifies an out-of-band challenge for a high-risk transaction with a POST whose body is a fixed
 * XML payload instead of the info object. The VerifyOOBHighRiskInfoObj supplies the state handle
 * header and the transaction id in the URL. The reply goes to the same InitiateOOBResponseHandler
 * that the init request uses. The nested VerifyHighRiskEmptyInfo gives the serializer an AuthToken
 * root element with one child.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import api.responses.BaseResponseHandler;
import api.responses.InitiateOOBResponseHandler;

public class OOBVerifyHighRiskRequest extends GatewayServiceRequest {

    /**
     * These namespaces are declared on the serialized AuthToken root, and the one without a prefix
     * becomes the element's default namespace.
     */
    @NamespaceList( {
            @Namespace(prefix = "ns2", reference = "http://schema.intuit.com/fs/common/v2"),
            @Namespace(reference = "http://schema.intuit.com/platform/integration/identity/authToken/v2"),
            @Namespace(prefix = "ns3", reference = "http://schema.intuit.com/domain/banking/notification/v2"),
            @Namespace(prefix = "ns4", reference = "http://schema.intuit.com/domain/banking/fiCustomer/v2")
    })
    @Root(name = "AuthToken", strict = false)
    public static class VerifyHighRiskEmptyInfo extends BaseInfoObj {

        // Always serialized as requestChannel with the fixed value MOBILE_APP. There is no setter,
        // so every verify body is identical.
        @Element(name="requestChannel")
        private String mRequestChannel = "MOBILE_APP";

        // The constructor is private, so only code inside this request class can create the
        // payload.
        private VerifyHighRiskEmptyInfo() {}
    }

    public OOBVerifyHighRiskRequest () {
        this.setMethodType(REQUEST_METHOD_POST);
    }

    /**
     * Serializes an empty verification payload into the request body.
     *
     * @return  the serialized request body
     * @throws Exception if can not serialize the data
     */
    @Override
    public String getRequestBody() throws Exception {
        return serialize(new VerifyHighRiskEmptyInfo());
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException,
            SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        final VerifyOOBHighRiskInfoObj infoObj = (VerifyOOBHighRiskInfoObj)mBaseInfoObj;
        // Unlike the init request, this takes the state handle from the info object and not from
        // the session flags, and a null handle means the header is left out.
        final String stateHandle = infoObj.getStateHandle();
        if (stateHandle != null) {
            headers.put(Utils.getStringResource(R.string.intuit_ifs_statehandle), stateHandle);
        }
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String body) {
        return new InitiateOOBResponseHandler();
    }

    @Override
    public String getURL() {
        // Assigning to InitOOBHighRiskInfoObj compiles because VerifyOOBHighRiskInfoObj is a
        // subtype of it, so getTrnxId is the inherited accessor.
        InitOOBHighRiskInfoObj infoObj = (VerifyOOBHighRiskInfoObj)mBaseInfoObj;
        return mStrBaseUrl +
                Utils.getFormattedString(R.string.highrisk_transaction_verify_oob_v5, Utils.normalizeDiNumber(Utils
                        .getStringResource(R.string.fiid)), infoObj.getTrnxId());
    }
}
