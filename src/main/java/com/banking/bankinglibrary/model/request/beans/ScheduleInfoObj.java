package com.banking.bankinglibrary.model.request.beans;

/**
 * Request for the scheduled bill payments (1009).
 */
public class ScheduleInfoObj extends BillPayBaseInfoObj {

    public ScheduleInfoObj() {
        super(1009);
    }
}
