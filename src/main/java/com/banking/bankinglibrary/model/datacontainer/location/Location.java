/*
 * Holds one branch or ATM from the locations search, read from a "location" XML element. All
 * scalar values are plain strings, including coordinates and distance, so callers must parse and
 * check them before using them as numbers. The services and opening-hours lists start empty, and
 * their getters return those same list objects rather than copies.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** One branch or ATM of the locations search. Coordinates are kept as the text received. */
@Root(name = "location", strict = false)
public class Location {

    @Element(name = "locationType", required = false)
    private String mLocationType;

    @Element(name = "locationName", required = false)
    private String mLocationName;

    @Element(name = "addressLine", required = false)
    private String mAddressLine;

    @Element(name = "cityName", required = false)
    private String mCityName;

    @Element(name = "stateCode", required = false)
    private String mStateCode;

    @Element(name = "postalCode", required = false)
    private String mPostalCode;

    @Element(name = "phone", required = false)
    private String mPhone;

    /**
     * Kept apart from phone; each is returned by its own getter.
     */
    @Element(name = "mobileValue", required = false)
    private String mMobileValue;

    /**
     * Latitude and longitude stay as the server's text; a missing or malformed value has to be
     * handled wherever it is parsed.
     */
    @Element(name = "latitude", required = false)
    private String mLatitude;

    @Element(name = "longitude", required = false)
    private String mLongitude;

    /**
     * Meaningful only with distanceUnit; the number alone does not say whether it is miles or
     * kilometres.
     */
    @Element(name = "distance", required = false)
    private String mDistance;

    @Element(name = "distanceUnit", required = false)
    private String mDistanceUnit;

    /**
     * Each "service" child of "services" adds one string; the field starts as an empty list.
     */
    @ElementList(name = "services", entry = "service", required = false)
    private List<String> mServices = new ArrayList<>();

    /**
     * Each "weekDay" child of "weekTimings" becomes a WeekDay with a day name and its hours.
     */
    @ElementList(name = "weekTimings", entry = "weekDay", required = false)
    private List<WeekDay> mWeekTimings = new ArrayList<>();

    public String getLocationType() {
        return mLocationType;
    }

    public void setLocationType(String locationType) {
        mLocationType = locationType;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getAddressLine() {
        return mAddressLine;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getStateCode() {
        return mStateCode;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getMobileValue() {
        return mMobileValue;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getDistance() {
        return mDistance;
    }

    public String getDistanceUnit() {
        return mDistanceUnit;
    }

    /**
     * Returns the list held by this object, so changes made by a caller show up here.
     */
    public List<String> getServices() {
        return mServices;
    }

    public List<WeekDay> getWeekTimings() {
        return mWeekTimings;
    }
}
