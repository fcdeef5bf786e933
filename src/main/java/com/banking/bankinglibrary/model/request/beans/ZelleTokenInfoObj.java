package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Request for a Zelle SDK token (1113) of a customer; the action id tells the service which
 * screen asks for it.
 */
public class ZelleTokenInfoObj extends BaseInfoObj {

    private final String mFIID;
    private final String mFICustomerId;
    private final String mActionId;

    public ZelleTokenInfoObj(String fiCustomerId, String actionId) {
        setRequestType(1113);
        setLoadingStatusMessageId(R.string.Please_wait);
        mFIID = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
        mFICustomerId = fiCustomerId;
        mActionId = actionId;
    }

    public String getActionId() {
        return mActionId;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public String getFIID() {
        return mFIID;
    }
}
