package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import pb.b_2;

public class UnsecureRDCConfig implements FIConfiguration {

    @b_2("vendorName")
    private String vendorName;

    /**
     * Defaults to false when the key is absent, but an explicit JSON null can still leave it null.
     */
    @b_2("newAlvetecUIEnabled")
    private Boolean isNewAlvetecUIEnabled = false;

    /**
     * Each constant carries the lowercase name to compare with the vendorName value from the
     * configuration.
     */
    public enum VendorType {
        ENSENTA("ensenta"),
        ALVETEC("alvetec");
        private final String vendorName;

        VendorType(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getVendorName() {
            return vendorName;
        }
    }

    public Boolean getNewAlvetecUIEnabled() {
        return isNewAlvetecUIEnabled;
    }

    public String getVendorName() {
        return vendorName;
    }
}
