/*
 * Holds an enabled flag and a nested withdrawal limit read from JSON; the limit object starts as a
 * default instance.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

public class PelnoViaConfiguration implements FeatureConfiguration {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("withdrawalAmount")
    private WithdrawalAmount withdrawalAmount = new WithdrawalAmount();

    public WithdrawalAmount getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Maximum withdrawal as a whole int. It reads 0 when the key is absent, and a fractional JSON
     * value fails conversion.
     */
    public static class WithdrawalAmount {
        @SerializedName("maximum")
        private int maximum;

        public int getMaximum() {
            return maximum;
        }
    }
}
