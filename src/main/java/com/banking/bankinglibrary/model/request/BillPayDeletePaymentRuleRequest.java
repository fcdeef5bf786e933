/*
 * Builds a DELETE for one payment rule of a payee. There is no request body; the target comes only
 * from the URL, into which the payee id and rule id are formatted.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.DeletePaymentRuleResponseHandler;

public class BillPayDeletePaymentRuleRequest extends BillPayBaseRequest {

    public BillPayDeletePaymentRuleRequest() {
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public String getURL() {
        BillPayDeletePaymentRuleInfoObj deletePaymentRuleInfoObj =
                (BillPayDeletePaymentRuleInfoObj) mBaseInfoObj;

        // Arguments fill the resource pattern in order, payee id first and then rule id, so
        // swapping them targets a different path.
        return mStrBaseUrl + Utils
                .getFormattedString(R.string.payments_rule_url, deletePaymentRuleInfoObj.getPayeeId(),
                deletePaymentRuleInfoObj.getRuleId());

    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseString) {
        return new DeletePaymentRuleResponseHandler();
    }
}
