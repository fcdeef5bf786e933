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
     * Only the three listed tasks set a request type; any other enum value leaves the inherited
     * default.
     */
    public MessagesInfoObj(MessageRequestTypeEnum messageRequestTypeEnum) {
        switch (messageRequestTypeEnum) {
            case GET_MESSAGE_LIST_TASK:
                setRequestType(1044);
                break;
            case GET_MESSAGE_BY_ID_TASK:
                setRequestType(1095);
                break;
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
     * Overload that only stores the enum; it does not change the numeric request type chosen in
     * the constructor.
     */
    public void setRequestType(MessageRequestTypeEnum eRequestType) {
        requestTypeEnum = eRequestType;
    }

}
