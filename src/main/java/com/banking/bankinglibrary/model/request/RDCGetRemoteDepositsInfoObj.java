package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

/**
 * Asks for the remote deposit accounts of one product user (request 2025), used by the deposit
 * screen of the vendor deposit flow.
 */
public class RDCGetRemoteDepositsInfoObj extends BaseInfoObj {

    private String productUserGuid;

    public RDCGetRemoteDepositsInfoObj() {
        setRequestType(2025);
    }

    public String getProductUserGuid() {
        return productUserGuid;
    }

    public void setProductUserGuid(String productUserGuid) {
        this.productUserGuid = productUserGuid;
    }
}
