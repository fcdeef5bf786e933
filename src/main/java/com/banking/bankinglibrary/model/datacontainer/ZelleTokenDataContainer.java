package com.banking.bankinglibrary.model.datacontainer;

import com.google.gson.annotations.SerializedName;

/**
 * The Zelle SDK token (1113), read from JSON.
 */
public class ZelleTokenDataContainer extends BaseDataContainer {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
