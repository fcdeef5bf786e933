/*
 * Holds a mailing address and phone number for an expedited check payment, passes it between
 * Android components as a Parcelable, and renders it as multi-line display text. The Parcel
 * constructor reads the six strings in the same order writeToParcel writes them, so adding or
 * reordering a field means changing both together. toDisplayString puts the name and the street
 * each on their own line. It then joins whichever of city, state code and postal code are present
 * into one line, and ends with the phone number formatted for the US.
 */
package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.banking.BillPayUtils;

import java.util.Locale;

public class ExpeditedCheckPaymentAddress implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ExpeditedCheckPaymentAddress> CREATOR = new Parcelable.Creator<ExpeditedCheckPaymentAddress>() {

        @Override
        public ExpeditedCheckPaymentAddress createFromParcel(
                Parcel in) {
            return new ExpeditedCheckPaymentAddress(in);
        }

        @Override
        public ExpeditedCheckPaymentAddress[] newArray(int size) {
            return new ExpeditedCheckPaymentAddress[size];
        }
    };
    public String recipientName;
    public String addressLine1;
    public String city;
    public String state;
    public String postalCode;
    public String phoneNumber;

    public ExpeditedCheckPaymentAddress() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
     * into the wrong field.
     */
    public ExpeditedCheckPaymentAddress(Parcel in) {
        recipientName = in.readString();
        addressLine1 = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        phoneNumber = in.readString();
    }

    public final String toDisplayString() {
        final StringBuilder addressBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(recipientName)) {
            addressBuilder.append(recipientName);
            addressBuilder.append(",\n");
        }

        if (!TextUtils.isEmpty(addressLine1)) {
            addressBuilder.append(addressLine1);
            addressBuilder.append(",\n");
        }

        // The state field holds a name that BillPayUtils turns into a code; a null state skips the
        // lookup, and an empty code leaves the state out of the line.
        String stateCode = "";
        if (state != null) {
            stateCode = BillPayUtils.findStateCodeByName(state);
        }

        // The seven branches cover every combination of city, state code and postal code with at
        // least one present; when all three are empty no line is added. Example: city
        // "Springfield", code "IL" and an empty postal code take the second branch and give
        // "Springfield, IL\n".
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(stateCode)
                && !TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(city);
            addressBuilder.append(", ");
            addressBuilder.append(stateCode);
            addressBuilder.append(' ');
            addressBuilder.append(postalCode);
            addressBuilder.append('\n');
        } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(stateCode)
                && TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(city);
            addressBuilder.append(", ");
            addressBuilder.append(stateCode);
            addressBuilder.append('\n');
        } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(stateCode)
                && !TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(city);
            addressBuilder.append(", ");
            addressBuilder.append(postalCode);
            addressBuilder.append('\n');
        } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(stateCode)
                && !TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(stateCode);
            addressBuilder.append(' ');
            addressBuilder.append(postalCode);
            addressBuilder.append('\n');
        } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(stateCode)
                && TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(city);
            addressBuilder.append('\n');
        } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(stateCode)
                && TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(stateCode);
            addressBuilder.append('\n');
        } else if (TextUtils.isEmpty(city) && TextUtils.isEmpty(stateCode)
                && !TextUtils.isEmpty(postalCode)) {
            addressBuilder.append(postalCode);
            addressBuilder.append('\n');
        }

        // The phone line gets no trailing newline, so it ends the text; formatNumber is given the
        // country code "US".
        if (!TextUtils.isEmpty(phoneNumber)) {
            addressBuilder.append(PhoneNumberUtils.formatNumber(phoneNumber,
                    Locale.US.getCountry()));
        }

        return addressBuilder.toString();
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no special contents flags apply.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(recipientName);
        parcel.writeString(addressLine1);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(postalCode);
        parcel.writeString(phoneNumber);
    }
}
