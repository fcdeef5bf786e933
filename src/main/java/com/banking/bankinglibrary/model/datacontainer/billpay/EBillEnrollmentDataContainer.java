/*
 * Wraps the eBillEnrollment element of the response in one field.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The eBill enrollment response (1077); never without enrollment data.
 */
@Root(strict = false)
public class EBillEnrollmentDataContainer extends BaseDataContainer {
    /**
     * Starts as an empty EBillEnrollmentData, so the getter returns an object even when the
     * element is missing.
     */
    @Element(name = "eBillEnrollment", required = false)
    private EBillEnrollmentData mEBillEnrollmentData = new EBillEnrollmentData();

    public EBillEnrollmentData getEBillEnrollmentData() {
        return mEBillEnrollmentData;
    }
}
