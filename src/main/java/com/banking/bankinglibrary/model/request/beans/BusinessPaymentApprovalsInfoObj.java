package com.banking.bankinglibrary.model.request.beans;

/**
 * Request info for the business payment, template and user approvals waiting for the signed-in
 * user (2021).
 */
public class BusinessPaymentApprovalsInfoObj extends AccountDetailsInfoObj {
    public BusinessPaymentApprovalsInfoObj() {
        setRequestType(2021);
    }
}
