/*
 * Maps an alternateCredential element onto six optional strings, each read from the child element
 * of the same name. Unknown elements are ignored. The no-argument constructor lets Simple XML
 * build an empty instance before filling its fields. The three-argument constructor presets type,
 * channel and device model and leaves id, value and consumer key null until their setters run.
 * Every field also has a setter, so one instance can be filled bit by bit and then written back
 * out.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An alternate (biometric) credential of the user: its type, the secret value, the server id, the
 * channel and device model it was enrolled from, and the consumer key it is bound to.
 */
@Root(name = "alternateCredential", strict = false)
public class AlternateCredential {
    /**
     * Each element is optional, so an absent one leaves its field null.
     */
    @Element(name = "id", required = false)
    private String mId;
    @Element(name = "type", required = false)
    private String mType;
    @Element(name = "value", required = false)
    private String mValue;
    @Element(name = "channel", required = false)
    private String mChannel;
    @Element(name = "deviceModel", required = false)
    private String mDeviceModel;
    @Element(name = "consumerKey", required = false)
    private String mConsumerKey;

    public AlternateCredential() {
    }

    /**
     * Only type, channel and device model are set here; id, value and consumer key stay null.
     */
    public AlternateCredential(String type, String channel, String deviceModel) {
        mType = type;
        mChannel = channel;
        mDeviceModel = deviceModel;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        mConsumerKey = consumerKey;
    }
}
