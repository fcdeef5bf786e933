// Stand-in for the customer-engagement (chat / call) SDK (com.zenrolix) error type.
package com.zenrolix.androidsdk;

public class GliaException extends Exception {
    public final String debugMessage;

    public GliaException(String debugMessage) {
        super(debugMessage);
        this.debugMessage = debugMessage;
    }
}
