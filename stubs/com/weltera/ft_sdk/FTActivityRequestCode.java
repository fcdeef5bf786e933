// Stand-in for the account-opening SDK's request codes (com.weltera.ft_sdk), not available from
// a public repository.
package com.weltera.ft_sdk;

public enum FTActivityRequestCode {
    TERMS(7001),
    DOCUMENT_CAPTURE(7002),
    FILE_UPLOAD(7003);

    public final int value;

    FTActivityRequestCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
