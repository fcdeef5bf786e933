package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import com.google.gson.annotations.SerializedName;

/**
 * The "historySections" block of the accounts configuration: the headings of the pending and the
 * posted parts of an account's history (see AccountHelper.getPendingLabel2 / getPostedLabel2).
 */
public class HistorySectionsConfiguration {

    @SerializedName("pendingLabel")
    private LocalizationLabel mPendingLabel;

    @SerializedName("postedLabel")
    private LocalizationLabel mPostedLabel;

    public LocalizationLabel getPendingLabel() {
        return mPendingLabel;
    }

    public LocalizationLabel getPostedLabel() {
        return mPostedLabel;
    }
}
