/*
 * Request body (type 1048) for the high-risk OOB initiation, which Simple XML writes as an
 * AuthToken element. It adds three things to the destination-based parent: an optional customer id
 * wrapper, the normalized FIID from resources, and a fixed request channel. The payment and
 * transaction ids are kept as plain fields.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "AuthToken", strict = false)
public class InitOOBHighRiskInfoObj extends InitOOBwithDestInfoObj {

    @Element(name = "fiCustomerId", required = false)
    private FiCustomerId mCustomerId;
    /**
     * This initializer runs on every construction: it reads the FIID string resource and
     * normalizes it.
     */
    @Element(name = "fiid")
    private String mFiid = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
    @Element(name = "requestChannel")
    private String mRequestChannel;

    /**
     * These two ids carry no XML annotation, unlike the fields above. The request layer reads them
     * through the getters.
     */
    private String mPaymentId;
    private String mTrnxId;

    public InitOOBHighRiskInfoObj() {
        setRequestType(1048);
        mRequestChannel = "MOBILE_APP";
    }

    public String getFICustomerId() {
        // Returns empty text, never null, when setFICustomerId was not called.
        if (mCustomerId != null) {
            return mCustomerId.getId();
        }
        return "";
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public String getTrnxId() {
        return mTrnxId;
    }

    /**
     * Each call replaces the wrapper, and the wrapper's type attribute is always GUID.
     */
    public void setFICustomerId(String customerId) {
        mCustomerId = new FiCustomerId(customerId);
    }

    public void setPaymentId(String mPaymentId) {
        this.mPaymentId = mPaymentId;
    }

    public void setTrnxId(String mTrnxId) {
        this.mTrnxId = mTrnxId;
    }

    // Inner classes
    public static class FiCustomerId {

        @Attribute(name = "type")
        private String mType;
        private String mId;

        public FiCustomerId(String id) {
            mType = "GUID";
            mId = id;
        }

        @Text
        public String getId() {
            return mId;
        }
    }
}
