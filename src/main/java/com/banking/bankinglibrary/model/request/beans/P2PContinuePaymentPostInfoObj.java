package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Continues a payment held for out-of-band verification (1053) once the user verified it: the
 * payment is sent again (its request reads it as a P2PPaymentPostInfoObj) with the check's token.
 */
public class P2PContinuePaymentPostInfoObj extends P2PPaymentPostInfoObj {

    public static final String P2P_KEY_OOB_TRNX_ID = "p2p_key_oob_trnx_id";
    public static final String P2P_KEY_OOB_HANDLE_ID = "p2p_key_oob_handle_id";

    /**
     * The transaction token and state handle of the verification come from the request bundle.
     */
    public String getStateHandle() {
        return mRequestBundle != null ? mRequestBundle.getString(P2P_KEY_OOB_HANDLE_ID) : null;
    }

    public String getTrnxToken() {
        return mRequestBundle != null ? mRequestBundle.getString(P2P_KEY_OOB_TRNX_ID) : null;
    }

    public P2PContinuePaymentPostInfoObj() {
        setRequestType(1053);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
