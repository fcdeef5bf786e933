/*
 * Sends a JSON GET whose URL carries the converted fiid resource and the getFICustomerId value of
 * the AccountDetailsInfoObj held in mBaseInfoObj. BusinessPaymentApprovalsParser reads the answer.
 * The headers are the superclass set plus addBMAHeaders and a JSON accept header, and the body is
 * empty.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import api.responses.BaseResponseHandler;
import app.parsers.BusinessPaymentApprovalsParser;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;

/**
 * Lists the payments waiting for the business user's approval (request 2021).
 */
public class BusinessPaymentApprovalsRequest extends GatewayServiceRequest {

    public BusinessPaymentApprovalsRequest() {
        setMethodType(REQUEST_METHOD_GET);
        setContentType(CONTENT_TYPE_JSON);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // Adds to the map the superclass returns, so its headers stay unless a later put uses the
        // same key.
        Map<String, String> headers = super.getRequestHeaders();
        addBMAHeaders(headers);
        headers.put(Utils.getStringForId(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String contentType) {
        return new BusinessPaymentApprovalsParser();
    }

    @Override
    public String getURL() {
        // mBaseInfoObj must be an AccountDetailsInfoObj before this runs, or the cast throws
        // ClassCastException. The format resource takes the converted fiid first and the customer
        // id second.
        return mStrBaseUrl + Utils.getFormattedStringForId(R.string.business_payment_approvals_url, Utils.convertFIIDfromDIFormat(Utils.getStringResource(R.string.fiid)), ((AccountDetailsInfoObj) mBaseInfoObj).getFICustomerId());
    }

    @Override
    public String getRequestBody() throws Exception {
        // A GET carries no payload, hence the empty string.
        return "";
    }
}
