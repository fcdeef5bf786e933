package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for the financial institution's P2P settings (1033).
 */
public class P2PFIInfoObj extends P2PBaseInfoObj {

    public P2PFIInfoObj() {
        setRequestType(1033);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
