package com.banking.bankinglibrary.model.JSON.userConfiguration;

import pb.b_2;

/**
 * Absent withdrawalAmount still yields an object whose maximum is 0.
 */
public class PelnoViaConfiguration implements FeatureConfiguration {
    @b_2("enabled")
    private boolean enabled;

    @b_2("withdrawalAmount")
    private WithdrawalAmount withdrawalAmount = new WithdrawalAmount();

    public WithdrawalAmount getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class WithdrawalAmount {
        @b_2("maximum")
        private int maximum;

        public int getMaximum() {
            return maximum;
        }
    }
}
