package com.banking.bankinglibrary.model.request;

import androidx.appcompat.widget.k_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;

import api.responses.BaseResponseHandler;
import api.responses.ViewEBillHandler;

public class BillPayViewEBillRequest extends BillPayBaseRequest {

    public BillPayViewEBillRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        BillPayViewEBillInfoObj viewEBillInfoObj = (BillPayViewEBillInfoObj) mBaseInfoObj;

        // Keyed by bill id rather than payee id, unlike the other e-bill request.
        return k_2.c(R.string.view_ebill_url, new Object[]{viewEBillInfoObj.getBillId()},
                new StringBuilder().append(mStrBaseUrl));
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseType) {
        return new ViewEBillHandler();
    }

}
