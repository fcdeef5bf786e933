/*
 * Plain Gson-mapped settings holding a url, a context and a useDynamicUrl flag, each read straight
 * from its JSON key with no default values.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class ApigeeConfig implements FIConfiguration {

    @SerializedName("url")
    private String url;

    @SerializedName("context")
    private String context;

    @SerializedName("useDynamicUrl")
    private Boolean useDynamicUrl;

    public String getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the boxed flag, which is null rather than false when the JSON omits the key.
     */
    public Boolean useDynamicUrl() {
        return useDynamicUrl;
    }
}
