package com.weltera.ft_sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container used to handle the authentication information for this session
 */
public class FTAuthenticationInfo implements Parcelable {

    /**
     * Authenticating token. This value must be provided to start a support session.
     */
    public String authToken;

    /**
     * Authenticating username.
     */
    public String username;

    /**
     * Authenticating password.
     */
    public String password;

    /**
     * Display name.
     */
    public String displayName;

    public FTAuthenticationInfo() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them; reordering either side alone
     * shifts every value into the wrong field.
     */
    public FTAuthenticationInfo(Parcel in) {
        authToken = in.readString();
        username = in.readString();
        password = in.readString();
        displayName = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: token, username, password, display name.
        // Any of them may be null.
        dest.writeString(authToken);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(displayName);
    }

    /**
     * Required by Parcelable so the framework can rebuild this object from a Parcel, including
     * arrays of it.
     */
    public static final Creator<FTAuthenticationInfo> CREATOR = new Creator<FTAuthenticationInfo>() {
        @Override
        public FTAuthenticationInfo createFromParcel(Parcel in) {
            return new FTAuthenticationInfo(in);
        }

        @Override
        public FTAuthenticationInfo[] newArray(int size) {
            return new FTAuthenticationInfo[size];
        }
    };
}
