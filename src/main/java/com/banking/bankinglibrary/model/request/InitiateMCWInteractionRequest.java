/*
 * Starts an interaction for a transaction held in the info object, extending BaseRequestCreator
 * directly and building its own header map instead of using the gateway signature. The URL is a
 * fixed API path on its own base, and the body is the transaction wrapped in an
 * initiate-interaction container and serialized as text/xml. Headers carry the institution id, the
 * session's product GUID, a fresh UUID as transaction id, the ATM id and the transaction's bearer
 * token. Errors are read by the error-message handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWInitiateInteractionDataContainer;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.ErrorMessageResponseHandler;

/**
 * Class to initiate a MCW interaction
 */

public class InitiateMCWInteractionRequest extends BaseRequestCreator {

    /**
     * Returned by getContentType to match the XML produced by getRequestBody.
     */
    private static final String CONTENT_TYPE = "text/xml";

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new ErrorMessageResponseHandler();
    }

    /**
     * Fixed value rather than a setMethodType call in a constructor, so this getter ignores
     * anything later passed to setMethodType.
     */
    @Override
    public int getMethodType() {
        return 1;
    }

    @Override
    public String getURL() {
        // append the API url to the base
        return Utils.getString(R.string.apigee_base_url) + Utils.getString(R.string.mcw_interaction_url);
    }

    /**
     * Tells the base class which header name holds the transaction id; getRequestHeaders fills a
     * di_tid header with a new UUID on each call.
     */
    @Override
    public String getTidHeaderName() {
        return Utils.getString(R.string.di_tid);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getRequestBody() throws Exception {
        MCWTransaction transaction = ((InitiateMCWInteractionInfoObj) mBaseInfoObj).getTransaction();
        MCWInitiateInteractionDataContainer dataContainer = new MCWInitiateInteractionDataContainer(transaction);
        return MCWInitiateInteractionDataContainer.serializeInitiateInteraction(dataContainer);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        MCWTransaction transaction = ((InitiateMCWInteractionInfoObj) mBaseInfoObj).getTransaction();
        // A fresh map rather than getCommonHeaders, so none of the shared headers are sent. Each
        // call also generates a new UUID, so two calls carry different transaction ids.
        Map<String, String> headerMap = new HashMap<>();

        // add the Fiid header
        headerMap.put("di_fiid", Utils.getString(R.string.fiid));

        // add the DI fi customer header
        headerMap.put("di_ficustomer", SessionManager.getInstance().productGuid);

        // add the TID header
        headerMap.put("di_tid", Utils.generateUuid());

        // add the atmID header
        headerMap.put("AtmId", transaction.getAtmId());

        // add the auth key header
        headerMap.put("Authorization", "Bearer " + transaction.getOAuth2Token());

        return headerMap;
    }

    /**
     * Overrides the base timeout with a fixed 30000 for this call only.
     */
    @Override
    public int getNetworkTimeout() {
        return 30000;
    }

}
