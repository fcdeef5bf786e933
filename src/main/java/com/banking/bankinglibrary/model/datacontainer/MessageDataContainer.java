/*
 * Represents one message element from a response; its id, render type, value, location, rank, fiid
 * and end user are all read by Simple XML as optional strings. It can also be passed between
 * Android components. writeToParcel writes the seven fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. As an HtmlContainer it
 * exposes its value as the HTML message.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.core.models.response.HtmlContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "message", strict = false)
public class MessageDataContainer extends BaseDataContainer implements HtmlContainer {
    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "renderType", required = false)
    private String mRenderType;

    @Element(name = "value", required = false)
    private String mValue;

    @Element(name = "messageLocation", required = false)
    private String mMessageLocation;

    @Element(name = "rank", required = false)
    private String mRank;

    @Element(name = "fiid", required = false)
    private String mFiid;

    @Element(name = "endUser", required = false)
    private String mEndUser;


    public MessageDataContainer() {
        super();
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, renderType, value, messageLocation,
     * rank, fiid, endUser. Swapping two reads would silently put one string into the other's
     * field.
     */
    public MessageDataContainer(Parcel in) {
        setId(in.readString());
        mRenderType = in.readString();
        setValue(in.readString());
        mMessageLocation = in.readString();
        mRank = in.readString();
        setFiid(in.readString());
        mEndUser = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public String getEndUser() {
        return mEndUser;
    }


    public String getFiid() {
        return mFiid;
    }


    /**
     * The value element doubles as the HTML body, so whatever setValue stores is what this
     * returns.
     */
    @Override
    public String getHtmlMessage() {
        return getValue();

    }


    public String getId() {
        return mId;
    }


    public String getMessageLocation() {
        return mMessageLocation;
    }


    public String getRank() {
        return mRank;
    }


    public String getRenderType() {
        return mRenderType;
    }


    public String getValue() {
        return mValue;
    }


    public void setFiid(String fiid) {
        mFiid = fiid;
    }


    public void setId(String id) {
        mId = id;
    }


    public void setValue(String value) {
        mValue = value;
    }


    /**
     * Includes the base class's toString, then every field, printing null for those that are
     * missing.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("P2PAccountDataContainer [");
        builder.append(super.toString());
        builder.append(", id=");
        builder.append(mId);
        builder.append(", renderType=");
        builder.append(mRenderType);
        builder.append(", value=");
        builder.append(mValue);
        builder.append(", messageLocation=");
        builder.append(mMessageLocation);
        builder.append(", rank=");
        builder.append(mRank);
        builder.append(", fiid=");
        builder.append(mFiid);
        builder.append(", endUser=");
        builder.append(mEndUser);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mRenderType);
        dest.writeString(mValue);
        dest.writeString(mMessageLocation);
        dest.writeString(mRank);
        dest.writeString(mFiid);
        dest.writeString(mEndUser);
    }

    /**
     * Android uses createFromParcel to rebuild instances and newArray to make typed arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<MessageDataContainer> CREATOR = new Parcelable.Creator<MessageDataContainer>() {
        @Override
        public MessageDataContainer createFromParcel(Parcel in) {
            return new MessageDataContainer(in);
        }

        @Override
        public MessageDataContainer[] newArray(int size) {
            return new MessageDataContainer[size];
        }
    };
}
