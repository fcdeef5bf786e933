package com.banking.bankinglibrary.model.datacontainer;

/**
 * Outcome of the device position lookup of the locations screen: a status code, an optional
 * error message and the position found.
 */
public class LocationStatusDataContainer extends BaseDataContainer {

    private int mLocationRetrivalStatus;
    private String mLocationErrorMessage;
    private double mLatitude;
    private double mLongitude;

    public int getLocationRetrivalStatus() {
        return mLocationRetrivalStatus;
    }

    public void setLocationRetrivalStatus(int status) {
        mLocationRetrivalStatus = status;
    }

    public String getLocationErrorMessage() {
        return mLocationErrorMessage;
    }

    public void setLocationErrorMessage(String message) {
        mLocationErrorMessage = message;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
