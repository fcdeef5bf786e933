package com.banking.bankinglibrary.analytics;

import java.util.regex.Matcher;

public enum IfsAppParameter {
    DESTINATION("Destination"),
    DESTINATION_BASE_NOT_AVAILABLE("@: Not available for user"),
    DESTINATION_SSO_VALUE("SSO @: @"),
    DESTINATION_SSO_NOT_AVAILABLE("SSO @: Not available for user"),
    MEDIUM("Medium"),
    QUICK_LINK_NAME("QuickLinkName"),
    NAVIGATED("navigated");

    private final String parameter;

    private IfsAppParameter(String param) {
        this.parameter = param;
    }

    public String getValue() {
        return this.parameter;
    }

    public String toString() {
        return this.parameter;
    }

    /**
     * Each argument fills the next '@' from left to right, so "SSO @: @" with "Bill" and "open"
     * gives "SSO Bill: open". Unused '@' marks stay. '$' and '\' in an argument are inserted
     * literally.
     */
    public String format(String... args) {
        String result = this.parameter;

        String[] values;
        int j = (values = args).length;
        for (int i = 0; i < j; i++) {
            String arg = values[i];
            result = result.replaceFirst("@", Matcher.quoteReplacement(arg));
        }

        return result;
    }
}
