/*
 * Carries two optional strings that are written as the languageCode and languageLocation children
 * of a DisclosuresQuery root. The caller fills them through the setters before the body is
 * written.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The body of a bill pay disclosures request (1100): the language the disclosures are wanted in.
 */
@Root(name = "DisclosuresQuery", strict = false)
public class DisclosuresQuery extends BaseDataContainer {
    /**
     * A field left null is treated as absent, because required is false.
     */
    @Element(name = "languageCode", required = false)
    private String mLanguageCode;
    @Element(name = "languageLocation", required = false)
    private String mLanguageLocation;

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public String getLanguageLocation() {
        return mLanguageLocation;
    }

    /**
     * Both setters store the value as given, with no checks on form or on null.
     */
    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public void setLanguageLocation(String languageLocation) {
        mLanguageLocation = languageLocation;
    }
}
