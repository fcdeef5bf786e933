/*
 * Looks up one scheduled payment by id with a GET under the bill-pay base URL, and passes the
 * reply to the same handler used for schedule-payment confirmations.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.utils.Utils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;

import api.responses.BaseResponseHandler;
import api.responses.SchedulePaymentConfirmationHandler;

/**
 * @description : Requests status for a scheduled payment
 */

public class GetPaymentRequest extends BillPayBaseRequest {

    public GetPaymentRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new SchedulePaymentConfirmationHandler();
    }

    @Override
    public String getURL() {
        // Requires a GetPaymentInfoObj that carries the payment id. The id is formatted into the
        // path template and appended after the base URL.
        GetPaymentInfoObj baseObj = (GetPaymentInfoObj)mBaseInfoObj;
        StringBuilder builder = new StringBuilder().append(mStrBaseUrl);
        return builder.append(Utils.getFormattedString(R.string.get_payment_url, baseObj.getPaymentId())).toString();
    }
}
