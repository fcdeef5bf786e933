package com.banking.bankinglibrary.model.JSON.userConfiguration;

import pb.b_2;

/**
 * Settings for the Zelle integration, read as plain strings; any missing key returns null.
 */
public class PridaliaZelleConfiguration implements FeatureConfiguration {
    @b_2("baseURL")
    private String baseURL;
    @b_2("institutionId")
    private String institutionId;
    @b_2("applicationName")
    private String applicationName;
    @b_2("product")
    private String product;
    @b_2("stepUpUrl")
    private String stepUpUrl;

    public String getApplicationName() {
        return applicationName;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getProduct() {
        return product;
    }

    public String getStepUpUrl() {
        return stepUpUrl;
    }
}
