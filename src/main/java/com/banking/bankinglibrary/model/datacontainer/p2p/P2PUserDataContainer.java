/*
 * Binds the P2P user element: a session id, a status, registration states and mitigation options
 * as repeated inline elements, and the to-do and on-hold counts. hasValidData requires only a
 * status. mOOBTrnxId has no XML mapping and is filled only through its setter.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The P2P user (1032): status, registration state, how a hold can be resolved and the to-do
 * counts.
 */
@Root(name = "P2PUser", strict = false)
public class P2PUserDataContainer extends P2PCommonObj {
    @Element(name = "sessionId", required = false)
    private String mSessionId;
    @Element(name = "status", required = false)
    private P2PUserStatusEnum mStatus;
    /**
     * Each repeated registrationStatus element, with no wrapper, adds one constant, so the list
     * can hold several states at once.
     */
    @ElementList(inline = true, entry = "registrationStatus", required = false)
    private List<P2PUserRegistrationStatusEnum> mUserRegistrationStatus = new ArrayList<>();
    @ElementList(inline = true, entry = "mitigationOption", required = false)
    private List<P2PMitigationOptionsEnum> mMitigationOptions = new ArrayList<>();
    @Element(name = "todoCount", required = false)
    private int mTodoCount;
    /**
     * Both counts read 0 when their element is absent.
     */
    @Element(name = "onHoldCount", required = false)
    private int mOnHoldCount;
    private String mOOBTrnxId;

    public List<P2PMitigationOptionsEnum> getMitigationOptions() {
        return this.mMitigationOptions;
    }

    public String getOOBTrnxId() {
        return this.mOOBTrnxId;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    public P2PUserStatusEnum getStatus() {
        return this.mStatus;
    }

    /**
     * The payments waiting for the user, less those on hold.
     */
    public int getTodoCountWithoutOnHold() {
        // Clamped at zero so the result is never negative. A to-do count of 5 with 2 on hold gives
        // 3, while 1 with 4 on hold gives 0 rather than -3.
        return Math.max(0, this.mTodoCount - this.mOnHoldCount);
    }

    public List<P2PUserRegistrationStatusEnum> getUserRegistrationStatus() {
        return this.mUserRegistrationStatus;
    }

    @Override
    public boolean hasValidData() {
        return this.mStatus != null;
    }

    public void setOOBTrnxId(String oobTrnxId) {
        this.mOOBTrnxId = oobTrnxId;
    }
}
