/*
 * Parcelable holder for the data used to build the e-bill enrollment form: the payee name, a
 * layout type and an EBillEnrollmentDataContainer. Only payeeName and layoutType travel through a
 * Parcel. An instance rebuilt from a Parcel therefore has a null dataContainer.
 */
package com.banking.bankinglibrary.billpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;

public class BillPayEBillEnrollmentData implements Parcelable {
  public EBillEnrollmentDataContainer dataContainer;
  public String payeeName = "";
  public int layoutType = 0;

  public BillPayEBillEnrollmentData(String payeeName, EBillEnrollmentDataContainer dataContainer) {
    this.payeeName = payeeName;
    this.dataContainer = dataContainer;
  }

  /**
   * Reads the fields in the same order that writeToParcel writes them, first payeeName and then
   * layoutType, and that order must stay in step.
   */
  public BillPayEBillEnrollmentData(Parcel parcel) {
    payeeName = parcel.readString();
    layoutType = parcel.readInt();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    out.writeString(payeeName);
    out.writeInt(layoutType);
  }

  public static final Creator<BillPayEBillEnrollmentData> CREATOR = new Creator<BillPayEBillEnrollmentData>() {
    @Override
    public BillPayEBillEnrollmentData createFromParcel(Parcel parcel) {
      return new BillPayEBillEnrollmentData(parcel);
    }

    @Override
    public BillPayEBillEnrollmentData[] newArray(int size) {
      return new BillPayEBillEnrollmentData[size];
    }
  };
}
