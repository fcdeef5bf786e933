/*
 * Updates a scheduled payment with a PUT to a fixed path under the base URL. Only the payment
 * nested in the info object is serialized, and the reply goes to a schedule payment confirmation
 * handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.SchedulePaymentConfirmationHandler;

public class EditPaymentRequest extends BillPayBaseRequest {

    /**
     * Resolved once at class load, so the path stays fixed for the life of the process and getURL
     * only appends it to the base URL.
     */
    private static final String PAYMENT_URL = Utils.getStringResource(R.string.scheduled_bill_payment_url);

    public EditPaymentRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYMENT_URL;
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(((PaymentInfoObj) mBaseInfoObj).getPayment());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new SchedulePaymentConfirmationHandler();
    }

}
