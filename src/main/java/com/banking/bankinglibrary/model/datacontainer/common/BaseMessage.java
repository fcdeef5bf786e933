/*
 * Holds one message-centre entry in public mutable fields with matching getters and setters, and
 * lets it cross component boundaries as a Parcel. The constructor sets only messageType; section,
 * unreadState and the two notification strings start as null or false until set. writeToParcel and
 * the Parcel constructor share a fixed order: type ordinal, section, unread flag as a byte,
 * category and then text.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * An entry of the message centre: its type, the section (header) it is listed under, whether it is
 * unread, and the notification's category and text.
 */
public class BaseMessage implements Parcelable {

    /**
     * May be null; writeToParcel encodes a null type as -1.
     */
    public AppConstants.MessageTypeEnum messageType;
    public String section;
    public boolean unreadState;
    public String notificationCategory;
    public String notificationText;

    public BaseMessage(AppConstants.MessageTypeEnum messageType) {
        this.messageType = messageType;
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public BaseMessage(Parcel source) {
        int type = source.readInt();
        // The type travels by its ordinal, so both ends must see MessageTypeEnum constants in the
        // same order. A written -1 restores null, and an ordinal past the end of values() throws.
        this.messageType = type >= 0 ? AppConstants.MessageTypeEnum.values()[type] : null;
        this.section = source.readString();
        // The boolean travels as one byte: 0 reads as false, and any other value reads as true.
        this.unreadState = source.readByte() != 0;
        this.notificationCategory = source.readString();
        this.notificationText = source.readString();
    }

    public AppConstants.MessageTypeEnum getMessageType() {
        return messageType;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public boolean isUnreadState() {
        return unreadState;
    }

    public void setUnreadState(boolean unreadState) {
        this.unreadState = unreadState;
    }

    public String getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(String notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, the first constant is written as 0 and a missing type as -1, which the
        // reading constructor checks with type >= 0.
        dest.writeInt(messageType != null ? messageType.ordinal() : -1);
        dest.writeString(section);
        dest.writeByte((byte) (unreadState ? 1 : 0));
        dest.writeString(notificationCategory);
        dest.writeString(notificationText);
    }

    public static final Parcelable.Creator<BaseMessage> CREATOR = new Parcelable.Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };
}
