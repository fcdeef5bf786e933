/*
 * Builds a POST that enrolls a payee in e-bills. The body is the EBillEnrollmentData held by the
 * info object, serialized to XML. It goes to the e-bill enrollment URL, and the reply is handled
 * by an EBillEnrollmentResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.EBillEnrollmentResponseHandler;

public class BillPayEBillEnrollmentRequest extends BillPayBaseRequest {

    public BillPayEBillEnrollmentRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        BillPayEBillEnrollmentRequestInfoObj enrollmentInfoObj =
                (BillPayEBillEnrollmentRequestInfoObj) mBaseInfoObj;
        EBillEnrollmentData ebillQuery = enrollmentInfoObj.getEBillEnrollmentData();
        // Goes through whichever serialize overload matches EBillEnrollmentData's static type; all
        // three overloads write the same way.
        return serialize(ebillQuery);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getStringResource(R.string.bill_pay_ebill_enrollment_url);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new EBillEnrollmentResponseHandler();
    }
}
