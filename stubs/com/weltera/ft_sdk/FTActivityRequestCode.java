// Stand-in for the account-opening SDK's request codes (com.weltera.ft_sdk), not available from
// a public repository.
package com.weltera.ft_sdk;

public enum FTActivityRequestCode {
    TERMS(7001);

    public final int value;

    FTActivityRequestCode(int value) {
        this.value = value;
    }
}
