/*
 * Serves both the enrollment lookup and the submission of a payee's eBill enrollment. The type is
 * 1077, and the enrollment data is optional.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

/**
 * Request for, or submission of, a payee's eBill enrollment (1077).
 */
public class BillPayEBillEnrollmentRequestInfoObj extends BillPayBaseInfoObj {

    /**
     * Null until setEnrollmentData is called. Note that the setter name differs from the getter
     * name getEBillEnrollmentData.
     */
    private EBillEnrollmentData mEBillEnrollmentData;

    public EBillEnrollmentData getEBillEnrollmentData() {
        return mEBillEnrollmentData;
    }

    public void setEnrollmentData(EBillEnrollmentData enrollmentData) {
        mEBillEnrollmentData = enrollmentData;
    }

    public BillPayEBillEnrollmentRequestInfoObj() {
        super(1077);
    }
}
