package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import pb.b_2;

public class WebViewConfiguration implements FIConfiguration {

    @b_2(value="nonFatalCheckEnabled")
    public Boolean nonFatalErrorsCheckEnabled;

    /**
     * A missing value counts as enabled, so only an explicit false turns the check off.
     */
    public Boolean isNonFatalErrorsCheckEnabled() {

        if(nonFatalErrorsCheckEnabled != null){
            return  nonFatalErrorsCheckEnabled;
        }
        return true; //default to true
    }
}
