/*
 * Lists the supported signature methods, each paired with its string name, for example
 * HMAC_SHA_256 and "HMAC-SHA256".
 */
package com.banking.bankinglibrary.oauthauxclasses;

public enum SignatureMethodType {

    HMAC_SHA_1("HMAC-SHA1"),
    HMAC_SHA_256("HMAC-SHA256"),

    RSA_SHA_1("RSA-SHA1"),
    PLAINTEXT("PLAINTEXT");
    private final String value;

    SignatureMethodType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
