/*
 * Reads each disclosure element found directly under the disclosures root into a list of
 * Disclosure objects.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the bill pay disclosures response (1100).
 */
@Root(name = "disclosures", strict = false)
public class DisclosuresDataContainer extends BaseDataContainer {

    /**
     * Inline, with no wrapper element. When no disclosure appears, the list stays empty rather
     * than null.
     */
    @ElementList(inline = true, required = false, entry = "disclosure")
    private List<Disclosure> disclosures = new ArrayList<>();

    public List<Disclosure> getDisclosures() {
        // Returns the live list, not a copy.
        return disclosures;
    }
}
