package com.banking.bankinglibrary.model.request.beans;

/**
 * Parameters of the locations search (request 1004): the institution id and either a position
 * (latitude and longitude) or an address line.
 */
public class LocationDetailInfoObj extends BaseInfoObj {

    private String mFiid;
    private String mLatitude;
    private String mLongitude;
    private String mAddressLine;

    public LocationDetailInfoObj() {
        this.setRequestType(1004);
    }

    public String getFiid() {
        return mFiid;
    }

    public void setFiid(String fiid) {
        mFiid = fiid;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getAddressLine() {
        return mAddressLine;
    }

    public void setAddressLine(String addressLine) {
        mAddressLine = addressLine;
    }
}
