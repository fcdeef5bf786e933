package com.banking.bankinglibrary.model.JSON.userConfiguration;

import pb.b_2;

/**
 * Absent cbs block still yields a disabled CBS object, never null.
 */
public class EpoxyCBSConfiguration implements FeatureConfiguration {

    @b_2("cbs")
    private CBS cbs = new CBS();

    public CBS getCBS() {
        return this.cbs;
    }

    static public class CBS {
        @b_2("enabled")
        private boolean mEnabled;

        public boolean isEnabled() {
            return mEnabled;
        }
    }
}
