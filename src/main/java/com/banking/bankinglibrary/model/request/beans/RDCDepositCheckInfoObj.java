package com.banking.bankinglibrary.model.request.beans;

/**
 * Deposits the processed check (request 1017). It carries the same body as the image request,
 * plus the two flags sent as headers: whether to upload the images and whether to evaluate them.
 */
public class RDCDepositCheckInfoObj extends RDCCheckInfoObj {

    private boolean mDoUpload;
    private boolean mDoEvaluation;

    public RDCDepositCheckInfoObj() {
        setRequestType(1017);
    }

    public boolean isDoUpload() {
        return mDoUpload;
    }

    public void setDoUpload(boolean doUpload) {
        mDoUpload = doUpload;
    }

    public boolean isDoEvaluation() {
        return mDoEvaluation;
    }

    public void setDoEvaluation(boolean doEvaluation) {
        mDoEvaluation = doEvaluation;
    }
}
