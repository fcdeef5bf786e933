/*
 * Creates or updates one payee's payment rule: the payee id fills the URL, only the nested rule is
 * serialized as the body, and setBaseInfoObj picks POST for a new rule or PUT for an existing one.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.PaymentRuleResponseHandler;

public class BillPaySubmitPaymentRuleRequest extends BillPayBaseRequest {

    @Override
    public String getURL() {
        BillPaySubmitPaymentRuleInfoObj submitPaymentRuleInfoObj = (BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.payments_rules_url,
                submitPaymentRuleInfoObj.getPayeeId());
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(((BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj).getRule());
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new PaymentRuleResponseHandler();
    }

    /**
     * Because the method is chosen here, it is only correct once an info object has been set;
     * setting a different info object later switches the method to match that object's
     * isCreatingNewRule flag.
     */
    @Override
    public void setBaseInfoObj(BaseInfoObj obj) {
        super.setBaseInfoObj(obj);
        if (((BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj).isCreatingNewRule()) {
            setMethodType(REQUEST_METHOD_POST);
        } else {
            setMethodType(REQUEST_METHOD_PUT);
        }
    }

}
