/*
 * Request for the user's offers (type 1020). It carries nothing beyond the request type and
 * loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class PRUserOffersInfoObj extends BaseInfoObj {

    public PRUserOffersInfoObj() {
        this.setRequestType(1020);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
    }
}
