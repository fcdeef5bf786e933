/*
 * Holds parameters for the message and promotion requests. The constructor maps the kind of
 * request to a numeric request type. Callers then set the customer id, FIID, message id and
 * display location, which the request layer reads back through the getters.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

public class MessagesInfoObj extends BaseInfoObj {

    private MessageRequestTypeEnum requestTypeEnum;
    private String mStrFICustomerId;
    private String mStrFIID;
    private String messageId;
    private MessageLocation mMessageLocation;

    /**
     * Only the listed kinds set a request type; any other enum value leaves the inherited
     * default.
     */
    public MessagesInfoObj(MessageRequestTypeEnum messageRequestTypeEnum) {
        // Switching on a null enum throws NullPointerException, so the argument must be non-null.
        switch (messageRequestTypeEnum) {
            // The promotions list, its opt-out and the logout promotion are the same three
            // requests (NetworkService builds 1044, 1095 and 1096 from them).
            case MESSAGES:
            case GET_MESSAGE_LIST_TASK:
                setRequestType(1044);
                break;
            case MESSAGE_OPTOUT:
            case GET_MESSAGE_BY_ID_TASK:
                setRequestType(1095);
                break;
            case MESSAGE_LOGOUT:
            case MARK_MESSAGE_READ_TASK:
                setRequestType(1096);
                break;
        }
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }

    public String getFIID() {
        return mStrFIID;
    }

    public String getMessageId() {
        return messageId;
    }

    public MessageLocation getMessageLocation() {
        return mMessageLocation;
    }

    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }

    public void setFIID(String mStrFIID) {
        this.mStrFIID = mStrFIID;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageLocation(MessageLocation messageLocation) {
        mMessageLocation = messageLocation;
    }

    /**
     * This overload only stores the enum in requestTypeEnum. It does not change the numeric
     * request type chosen in the constructor.
     */
    public void setRequestType(MessageRequestTypeEnum eRequestType) {
        requestTypeEnum = eRequestType;
    }

}
