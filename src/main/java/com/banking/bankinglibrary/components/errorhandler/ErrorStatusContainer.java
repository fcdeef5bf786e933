/*
 * Carries the text and codes for one error alert between the handlers and the dialog. getMessage
 * returns the localized label when one is set and otherwise the plain message. As a Parcelable it
 * writes six fields and reads them back in the same order: message, errorCode, httpStatus,
 * titleResId, errorNumber, actionText. localizedMessage and timestampError are not part of the
 * parcel, so a restored container has them at null and false.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

public class ErrorStatusContainer implements Parcelable {
  /**
   * -1 marks an unset HTTP status; errorNumber uses the same default.
   */
  public int httpStatus = -1;
  public String message;
  public String actionText;
  public String errorCode;
  public int titleResId;
  public int errorNumber = -1;

  public LocalizationLabel localizedMessage = null;
  public boolean timestampError=false;

  public static final Parcelable.Creator<ErrorStatusContainer> CREATOR =
      new Parcelable.Creator<ErrorStatusContainer>() {
        @Override
        public ErrorStatusContainer createFromParcel(Parcel p) {
          return new ErrorStatusContainer(p);
        }

        @Override
        public ErrorStatusContainer[] newArray(int size) {
          return new ErrorStatusContainer[size];
        }
      };

  public ErrorStatusContainer() {
    super();
  }

  /**
   * Reads must follow writeToParcel's order exactly, or values land in the wrong fields.
   */
  public ErrorStatusContainer(Parcel p) {
    this.message = p.readString();
    this.errorCode = p.readString();
    this.httpStatus = p.readInt();
    this.titleResId = p.readInt();
    this.errorNumber = p.readInt();
    this.actionText = p.readString();
  }

  public final String getMessage() {
    if (localizedMessage != null) {
      return localizedMessage.getString();
    }
    return message;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flag) {
    dest.writeString(message);
    dest.writeString(errorCode);
    dest.writeInt(httpStatus);
    dest.writeInt(this.titleResId);
    dest.writeInt(this.errorNumber);
    dest.writeString(this.actionText);
  }
}
