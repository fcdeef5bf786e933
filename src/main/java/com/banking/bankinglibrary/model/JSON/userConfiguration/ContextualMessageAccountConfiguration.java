/*
 * Holds a localized label from JSON and returns its text for the locale from Utils.getLocale. The
 * label starts as an empty LocalizationLabel when the key is absent.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class ContextualMessageAccountConfiguration implements FeatureConfiguration {

    @SerializedName("label")
    private LocalizationLabel label = new LocalizationLabel();

    public String getSupportedLocaleMessage() {
        return label.getStringForLocale(Utils.getLocale());
    }
}
