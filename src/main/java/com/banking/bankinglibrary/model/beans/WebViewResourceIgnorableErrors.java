/*
 * Carries an error code and description for a WebView resource load across Parcels. Instances
 * built from a message always get WebViewClient.ERROR_UNKNOWN; only the Parcel constructor can
 * restore another code, reading the int and then the string in the order writeToParcel uses.
 */
package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebViewClient;

public class WebViewResourceIgnorableErrors implements Parcelable {

    public static final Creator<WebViewResourceIgnorableErrors> CREATOR = new Creator<WebViewResourceIgnorableErrors>() {
        @Override
        public WebViewResourceIgnorableErrors createFromParcel(final Parcel in) {
            return new WebViewResourceIgnorableErrors(in);
        }

        @Override
        public WebViewResourceIgnorableErrors[] newArray(final int size) {
            return new WebViewResourceIgnorableErrors[size];
        }
    };

    public final int errorCode;
    public final String description;

    public WebViewResourceIgnorableErrors(final String message) {
        errorCode = WebViewClient.ERROR_UNKNOWN;
        description = message;
    }

    /**
     * The int must be read before the string to match writeToParcel; both fields are final, so
     * they are set only here or in the message constructor.
     */
    public WebViewResourceIgnorableErrors(final Parcel in) {
        errorCode = in.readInt();
        description = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(errorCode);
        parcel.writeString(description);
    }
}
