package com.banking.bankinglibrary.model.JSON.userConfiguration;

import pb.b_2;

/**
 * Absent key leaves the feature disabled.
 */
public class CrossSellConfiguration implements FeatureConfiguration {
    @b_2("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
