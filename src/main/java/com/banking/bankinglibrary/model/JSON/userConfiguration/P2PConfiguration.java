/*
 * Holds P2P settings from JSON: an enabled flag that is false when absent, a registration URL and
 * a localized to-do message. The registration and message start as default objects, so their
 * getters return an object even when the keys are missing.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import com.google.gson.annotations.SerializedName;

public class P2PConfiguration implements FeatureConfiguration {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("registration")
    private P2PRegistrationConfig registration = new P2PRegistrationConfig();

    @SerializedName("todoItemsMessage")
    private LocalizationLabel todoItemsMessage = new LocalizationLabel();

    /**
     * Registration URL as a raw string; null when the JSON gives none.
     */
    public static class P2PRegistrationConfig {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public P2PRegistrationConfig getRegistration() {
        return registration;
    }

    public LocalizationLabel getTodoItemsMessage() { return todoItemsMessage; }

    public boolean isEnabled() {
        return enabled;
    }
}
