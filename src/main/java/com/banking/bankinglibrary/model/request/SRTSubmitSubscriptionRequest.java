/*
 * Creates or updates a scheduled recurring transfer subscription: the body is the serialized
 * subscription inside the SRTSubmitSubscriptionInfoObj, and the URL, the same in both cases, is
 * built from the normalized fiid resource and the session's productGuid. setBaseInfoObj picks POST
 * for a new subscription and PUT otherwise, so it must be called before the request is sent.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import api.responses.BaseResponseHandler;
import api.responses.SubscriptionResponseHandler;

/**
 * A Scheduled Recurring Transfer request to submit a subscription.
 * 
 */
public class SRTSubmitSubscriptionRequest extends GatewayServiceRequest {
    
    public SRTSubmitSubscriptionRequest() {
        // POST is only the default until setBaseInfoObj runs and picks the method.
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        SRTSubmitSubscriptionInfoObj subscriptionInfoObj = (SRTSubmitSubscriptionInfoObj)mBaseInfoObj;
        // Only the subscription held by the info object is serialized, not the wrapper itself.
        String strPayload = serialize(subscriptionInfoObj.getSubscription());
        return strPayload;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String responseData) {
        return new SubscriptionResponseHandler();
    }

    @Override
    public String getURL() {

    	SRTSubmitSubscriptionInfoObj info = (SRTSubmitSubscriptionInfoObj) mBaseInfoObj;
		String diNumber = Utils.normalizeDiNumber(Utils
				.getStringResource(R.string.fiid));

		return mStrBaseUrl + Utils.getFormattedString(
				R.string.srt_create_subscription_url,
				diNumber, SessionManager.getInstance().productGuid);
    }

    @Override
    public void setBaseInfoObj(BaseInfoObj obj) {
        super.setBaseInfoObj(obj);
        
        // The choice reads mBaseInfoObj after the superclass call, so it depends on that call
        // storing obj; any other info type throws ClassCastException.
        if (((SRTSubmitSubscriptionInfoObj)mBaseInfoObj).isCreatingNewSubscription()) {
            setMethodType(REQUEST_METHOD_POST);
        } else {
            setMethodType(REQUEST_METHOD_PUT);
        }
    }

}
