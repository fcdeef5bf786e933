package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import pb.b_2;

/**
 * Person-to-person settings; nested objects default to empty instances, never null.
 */
public class P2PConfiguration implements FeatureConfiguration {
    @b_2("enabled")
    private boolean enabled;

    @b_2("registration")
    private P2PRegistrationConfig registration = new P2PRegistrationConfig();

    @b_2("todoItemsMessage")
    private LocalizationLabel todoItemsMessage = new LocalizationLabel();

    public static class P2PRegistrationConfig {

        @b_2("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public P2PRegistrationConfig getRegistration() {
        return registration;
    }

    /**
     * Non-null unless the payload sets it null explicitly.
     */
    public LocalizationLabel getTodoItemsMessage() { return todoItemsMessage; }

    public boolean isEnabled() {
        return enabled;
    }
}
