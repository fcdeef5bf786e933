/*
 * Records a receipt by posting to a URL that embeds the receipt id of the LogReceiptIdInfoObj held
 * in mBaseInfoObj. The body is empty, and OkStatusCodeResponseHandler reads the answer. The
 * headers are the superclass set plus addBMAHeaders and a JSON accept header.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import api.responses.OkStatusCodeResponseHandler;
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj;

/**
 * Records a receipt id for the customer (request 1099).
 */
public class LogReceiptIdRequest extends GatewayServiceRequest {

    public LogReceiptIdRequest() {
        setMethodType(REQUEST_METHOD_POST);
        setContentType(CONTENT_TYPE_JSON);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        addBMAHeaders(headers);
        // The accept header key comes from a string resource, not a literal, and its value is
        // fixed to application/json.
        headers.put(Utils.getStringForId(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String contentType) {
        return new OkStatusCodeResponseHandler();
    }

    @Override
    public String getURL() {
        // The receipt id travels in the URL, not the body. mBaseInfoObj must be a
        // LogReceiptIdInfoObj before this runs, or the cast throws ClassCastException.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.log_receipt_id_url, Utils.convertFIIDfromDIFormat(Utils.getStringResource(R.string.fiid)), ((LogReceiptIdInfoObj) mBaseInfoObj).getReceiptId());
    }

    @Override
    public String getRequestBody() throws Exception {
        // Empty because the receipt id is already in the URL.
        return "";
    }
}
