/*
 * Maps one message element, within the two declared namespaces, to a simple bean holding endUser,
 * fiId, id, send time, an unread flag and a value. The value is kept as a string and is parsed
 * into a JSONObject only when getJsonValue is called. Id and value are required elements; the rest
 * are optional.
 */
package com.banking.bankinglibrary.model.datacontainer.message;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@NamespaceList({@Namespace(reference = "http://schema.intuit.com/fs/common/v2"), @Namespace(reference = "http://schema.intuit.com/domain/banking/messaging/v2", prefix = "ns2")})
@Root(name = "message", strict = false)
public class Message {
    private static Serializer sSerializer = new Persister();
    @Element(name = "endUser", required = false)
    private String mEndUser;
    @Element(name = "fiId", required = false)
    private String mFIId;
    // Simple XML's Persister fails the read when a required element such as this one or value is
    // absent.
    @Element(name = "id", required = true)
    private String mId;
    @Element(name = "sentDateTime", required = false)
    private String mSentDateTime;
    // An absent unread element leaves the flag false.
    @Element(name = "unread", required = false)
    private boolean mUnread;
    @Element(name = "value", required = true)
    private String mValue;

    public String getEndUser() {
        return this.mEndUser;
    }

    public String getFIId() {
        return this.mFIId;
    }

    public String getId() {
        return this.mId;
    }

    // Parses anew on each call, so repeated calls return separate objects; a value that is not
    // JSON object text throws JSONException.
    public JSONObject getJsonValue() throws JSONException {
        return new JSONObject(this.mValue);
    }

    public String getSentDateTime() {
        return this.mSentDateTime;
    }

    public String getValue() {
        return this.mValue;
    }

    public boolean isUnread() {
        return this.mUnread;
    }

    public void setEndUser(String endUser) {
        this.mEndUser = endUser;
    }

    public void setFIId(String fiId) {
        this.mFIId = fiId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setSentDateTime(String sentDateTime) {
        this.mSentDateTime = sentDateTime;
    }

    public void setUnread(boolean unread) {
        this.mUnread = unread;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String toString() {
        // Leaves out sentDateTime and unread.
        return "Message{mId='" + this.mId + "', mValue='" + this.mValue + "', mFIId='" + this.mFIId + "', mEndUser='" + this.mEndUser + "'}";
    }
}
