/*
 * Callbacks for enrollment completion, form submission with its data, and a missing enrollment
 * script.
 */
package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

public interface EBillEnrollmentListener {
    void onComplete();

    void onSubmitted(EBillEnrollmentData enrollmentData);

    void onScriptUnavailable();
}
