/*
 * Shared base for P2P request parameters. It holds the FIID, a provider session id, a priority and
 * the raw request Bundle. Subclasses override setData to parse that Bundle into typed fields.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;

import com.banking.bankinglibrary.utils.Utils;

public class P2PBaseInfoObj extends BaseInfoObj {

    protected String mStrFIID;
    protected String mStrProviderSessionId;
    protected int mPriority;

    protected Bundle mRequestBundle;

    public P2PBaseInfoObj() {
        // Priority is 2 until setPriority changes it.
        mPriority = 2;
    }

    public Bundle getData() {
        return mRequestBundle;
    }

    public String getFIID() {
        return mStrFIID;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getProviderSessionId() {
        return mStrProviderSessionId;
    }

    public void setData(Bundle data) {
        mRequestBundle = data;
    }

    public void setFIID(String strFIID) {
        // The FIID is normalized on the way in, so getFIID returns the normalized form, not the
        // caller's text.
        mStrFIID = Utils.normalizeDiNumber(strFIID);
    }

    public void setPriority(int nPriority) {
        mPriority = nPriority;
    }

    public void setProviderSessionId(String strProviderSessionId) {
        mStrProviderSessionId = strProviderSessionId;
    }
}
