/*
 * Sends a money transfer between accounts within the institution as a POST through the gateway.
 * The info object is serialized whole as the body and also supplies the user id and destination
 * recipient id for the path. The institution id comes from app resources rather than from the info
 * object, and the result is parsed by the transfer-detail handler.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.TransferDetailResponseHandler;

/**
 * @description : Transfer money from one intra fi account to another
 */

public class IntraFITransferMoneyRequest extends GatewayServiceRequest {

    public IntraFITransferMoneyRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new TransferDetailResponseHandler();
    }

    @Override
    public String getRequestBody() throws Exception {
        IntraFITransferMoneyInfoObj baseInfoObj = (IntraFITransferMoneyInfoObj)mBaseInfoObj;
        return serialize(baseInfoObj);
    }

    @Override
    public String getURL() {
        IntraFITransferMoneyInfoObj baseObj = (IntraFITransferMoneyInfoObj)mBaseInfoObj;
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
        return builder.append(Utils.getFormattedString(R.string.intra_fi_transfer_money_url, Utils.getString(R.string.fiid), baseObj.getUserId(), baseObj.getToRecipientId())).toString();
    }
}
