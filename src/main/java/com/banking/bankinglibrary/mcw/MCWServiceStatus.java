package com.banking.bankinglibrary.mcw;

/** Current step of the withdrawal flow, with the error when the step is RESULT_FAILED. */
public final class MCWServiceStatus {

    public final MCWError error;
    public final MCWServiceState state;

    public MCWServiceStatus(MCWError error, MCWServiceState state) {
        this.error = error;
        this.state = state;
    }
}
