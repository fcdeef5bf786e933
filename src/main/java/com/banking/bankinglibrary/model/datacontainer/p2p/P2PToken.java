package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A way to pay a P2P contact: an account, a phone number or an e-mail address. The subclass
 * constructors fix the token type.
 */
@Root(strict = false)
public abstract class P2PToken extends P2PCommonObj {
    @Element(name = "status", required = false)
    private P2PTokenStatusEnum mStatus;
    @Element(name = "default", required = false)
    private boolean mIsDefault;
    private P2PContactTokenTypeEnum mTokenType;

    /**
     * The address the token pays to: account number, phone number or e-mail.
     */
    public abstract String getContactInfo();

    public P2PTokenStatusEnum getStatus() {
        return this.mStatus;
    }

    public P2PContactTokenTypeEnum getTokenType() {
        return this.mTokenType;
    }

    @Override
    public boolean hasValidData() {
        return getId() != null && this.mStatus != null;
    }

    public boolean isDefault() {
        return this.mIsDefault;
    }

    public void setDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    public void setStatus(P2PTokenStatusEnum status) {
        this.mStatus = status;
    }

    protected void setTokenType(P2PContactTokenTypeEnum tokenType) {
        this.mTokenType = tokenType;
    }

    public String toString() {
        return super.toString() + ", status=" + this.mStatus + ", default=" + this.mIsDefault + ", tokenType=" + this.mTokenType;
    }
}
