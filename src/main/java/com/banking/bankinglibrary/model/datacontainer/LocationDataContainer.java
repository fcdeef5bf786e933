/*
 * Simple XML model of the locations root: the search origin as raw strings and an inline list of
 * location entries, which the setter can replace.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Branches and ATMs found by the locations search (request 1004), with the position the search
 * started from.
 */
@Root(name = "locations", strict = false)
public class LocationDataContainer extends BaseDataContainer {

    /**
     * Kept as text, not parsed to a number; null when the element is absent.
     */
    @Element(name = "startLatitude", required = false)
    private String mStartLatitude;

    @Element(name = "startLongitude", required = false)
    private String mStartLongitude;

    @ElementList(inline = true, entry = "location", required = false)
    private List<Location> mLocationList = new ArrayList<>();

    public String getStartLatitude() {
        return mStartLatitude;
    }

    public String getStartLongitude() {
        return mStartLongitude;
    }

    public List<Location> getList() {
        return mLocationList;
    }

    /**
     * Replaces the whole list by reference, so passing null makes getList() return null.
     */
    public void setListLocationList(List<Location> locations) {
        mLocationList = locations;
    }
}
