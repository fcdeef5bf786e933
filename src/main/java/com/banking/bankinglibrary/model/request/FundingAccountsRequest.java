/*
 * Fetches the user's funding accounts with a GET on a fixed path appended to the bill-pay base
 * URL. It reads no info object, defines no request body of its own, and hands replies to the
 * funding account handler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.FundingAccountResponseHandler;

/**
 * @description : Requests the list of funding accounts available for user
 */

public class FundingAccountsRequest extends BillPayBaseRequest {

    public FundingAccountsRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new FundingAccountResponseHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getString(R.string.funding_accounts_url);
    }
}
