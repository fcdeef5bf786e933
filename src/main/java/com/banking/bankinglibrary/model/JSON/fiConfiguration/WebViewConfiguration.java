/*
 * Reads one optional Boolean from JSON and reports it, treating an absent value as enabled.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.google.gson.annotations.SerializedName;

public class WebViewConfiguration implements FIConfiguration {

    @SerializedName(value="nonFatalCheckEnabled")
    public Boolean nonFatalErrorsCheckEnabled;

    public Boolean isNonFatalErrorsCheckEnabled() {

        // Null means the key was not in the JSON.
        if(nonFatalErrorsCheckEnabled != null){
            return  nonFatalErrorsCheckEnabled;
        }
        return true; //default to true
    }
}
