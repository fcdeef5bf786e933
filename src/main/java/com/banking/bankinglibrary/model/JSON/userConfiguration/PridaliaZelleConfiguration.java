/*
 * Holds the string settings an external service integration needs, read from JSON: base URL,
 * institution id, application name, product and step-up URL. Each getter returns the stored string
 * unchanged, and any key missing from the JSON leaves its field null.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

public class PridaliaZelleConfiguration implements FeatureConfiguration {
    @SerializedName("baseURL")
    private String baseURL;
    @SerializedName("institutionId")
    private String institutionId;
    @SerializedName("applicationName")
    private String applicationName;
    @SerializedName("product")
    private String product;
    @SerializedName("stepUpUrl")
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
