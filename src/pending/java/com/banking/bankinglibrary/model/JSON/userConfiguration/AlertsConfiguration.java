package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.List;
import java.util.Map;

import pb.b_2;

/**
 * Alert event types keyed by account category and by account type, plus a default list. Any of
 * these stays null when its key is missing.
 */
public class AlertsConfiguration implements FeatureConfiguration {
    @b_2("balanceUpdateDayOfTheWeek")
    private String balanceUpdateDayOfTheWeek;

    @b_2("default")
    private List<String> defaultEventTypes;

    @b_2("alertsByAccountCategory")
    private Map<String, List<String>> alertsByCategory;

    @b_2("alertsByAccountType")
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

    /**
     * False for both a missing list and an empty list, so callers can test this before using
     * getDefaultEventTypes.
     */
    public boolean hasDefaults() {
        return defaultEventTypes != null && defaultEventTypes.size() > 0;
    }
}
