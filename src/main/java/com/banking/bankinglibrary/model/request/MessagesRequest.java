/*
 * Reads promotion messages or opts out of one, with the mode fixed at construction. The enum
 * chooses both the HTTP method, PUT for opt-out and GET otherwise, and the URL template in getURL.
 * Every template is filled with the institution and customer ids from the info object.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import api.responses.BaseResponseHandler;
import api.responses.MessagesHandler;

/**
 * @description : Retrieve a list of messages or opt out of messages
 */

public class MessagesRequest extends GatewayServiceRequest {

    /**
     * Returned by getNetworkTimeout, overriding the base timeout for every mode.
     */
    private static final int NETWORK_TIMEOUT_MESSAGES = 1000;
    private MessageRequestTypeEnum requestTypeEnum;

    public MessagesRequest(MessageRequestTypeEnum requestTypeEnum) {
        // equals is called on the argument, so a null enum throws NullPointerException here.
        if(requestTypeEnum.equals(MessageRequestTypeEnum.MESSAGE_OPTOUT)){
            setMethodType(REQUEST_METHOD_PUT);
        } else {
            setMethodType(REQUEST_METHOD_GET);
        }
         this.requestTypeEnum = requestTypeEnum;
    }

    @Override
    public BaseResponseHandler getResponseHandler(String payload) {
        return new MessagesHandler();
    }

    @Override
    public String getURL() {
        MessagesInfoObj baseObj = (MessagesInfoObj)mBaseInfoObj;
        String url = "";
        switch (requestTypeEnum){
            case MESSAGES:
                // The account-promotion template receives four fixed placement names after the two
                // ids, so it must hold six placeholders in that order.
                url = Utils.getFormattedString(R.string.messages_detail_get_account_promotions_url,baseObj.getFIID(),
                        baseObj.getFICustomerId(), "MOBILE_ACCOUNT_TOP_1", "MOBILE_ACCOUNT_TOP_2",
                        "MOBILE_ACCOUNT_TOP_3", "MOBILE_ACCOUNT_CARD");
                return mStrBaseUrl + url;
            case MESSAGE_OPTOUT:
                // Opt-out also needs the message id from the info object, and it pairs with the
                // PUT chosen in the constructor.
                url = Utils.getFormattedString(R.string.promotion_optout_url,baseObj.getFIID(), baseObj.getFICustomerId(),
                        baseObj.getMessageId());
                return mStrBaseUrl + url;
            case MESSAGE_LOGOUT:
                url = Utils.getFormattedString(R.string.messages_detail_get_logout_promotions_url,baseObj.getFIID(), baseObj.getFICustomerId(), "MOBILE_LOGOUT");
                return mStrBaseUrl + url;
        }
        // Reached only if the mode matches none of the three cases, giving an empty URL with no
        // base.
        return "";
    }

    @Override
    public int getNetworkTimeout() {
        return NETWORK_TIMEOUT_MESSAGES;
    }
}
