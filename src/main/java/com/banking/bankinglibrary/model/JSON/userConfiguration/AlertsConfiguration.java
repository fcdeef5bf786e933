/*
 * Holds alert event type lists read by Gson: a default list, maps keyed by account category and by
 * account type, and a day-of-week string. No field has an initializer, so each getter returns null
 * when its key is absent.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class AlertsConfiguration implements FeatureConfiguration {
    @SerializedName("balanceUpdateDayOfTheWeek")
    private String balanceUpdateDayOfTheWeek;

    @SerializedName("default")
    private List<String> defaultEventTypes;

    @SerializedName("alertsByAccountCategory")
    private Map<String, List<String>> alertsByCategory;

    @SerializedName("alertsByAccountType")
    private Map<String, List<String>> alertsByAccountType;

    public String getBalanceUpdateDayOfTheWeek() {
        return balanceUpdateDayOfTheWeek;
    }

    public Map<String, List<String>> getAlertsByAccountType() {
        return alertsByAccountType;
    }

    public Map<String, List<String>> getAlertsByCategory() {
        return alertsByCategory;
    }

    public List<String> getDefaultEventTypes() {
        return defaultEventTypes;
    }

    public boolean hasDefaults() {
        // True only for a non-null, non-empty default list; an empty JSON array gives false.
        return defaultEventTypes != null && defaultEventTypes.size() > 0;
    }
}
