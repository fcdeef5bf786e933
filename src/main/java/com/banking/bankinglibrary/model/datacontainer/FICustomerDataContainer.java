/*
 * Simple XML model of the FICustomer root. Every element is optional, so absent text fields read
 * as null and an absent flag reads as false.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in FI customer (request 1046): name, marketing segment, the disclosures on file and
 * whether the secondary disclosure is to be shown.
 */
@Root(name = "FICustomer", strict = false)
public class FICustomerDataContainer extends BaseDataContainer {

    @Element(name = "name", required = false)
    private String mName;

    @Element(name = "segmentId", required = false)
    private String mSegmentId;

    /**
     * A primitive boolean, so a missing element leaves it false.
     */
    @Element(name = "showSecondaryDisclosure", required = false)
    private boolean mShowSecondaryDisclosure;

    @ElementList(entry = "disclosure", inline = true, required = false)
    @Path("disclosures")
    private List<Disclosure> mDisclosures = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public String getSegmentId() {
        return mSegmentId;
    }

    public boolean isShowSecondaryDisclosure() {
        return mShowSecondaryDisclosure;
    }

    /**
     * Returns the live list, so any change the caller makes alters this container.
     */
    public List<Disclosure> getDisclosures() {
        return mDisclosures;
    }
}
