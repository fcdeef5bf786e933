/*
 * Holds the quick-links section of the user configuration as read by Gson. It keeps a localized
 * error text for expired links, a list of entries that each pair a token with a page id and a link
 * name, and a list of hidden feature names. Every field, including those of each entry, starts
 * with a non-null default, so a missing key leaves an empty label, string or list.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuickLinksConfiguration implements FeatureConfiguration {

    @SerializedName("expiredLinkErrorMessage")
    private LocalizationLabel expiredLinkErrorMessage = new LocalizationLabel();

    @SerializedName("tokens")
    private List<QuickLink> tokens = new ArrayList<>();

    @SerializedName("hiddenFeatures")
    private List<String> hiddenFeatures = new ArrayList<>();

    public static class QuickLink {
        @SerializedName("token")
        private String mToken = "";

        @SerializedName("pageId")
        private String mPageId = "";

        @SerializedName("linkName")
        private String linkName = "";

        public String getLinkName() {
            return linkName;
        }

        public String getPageId() {
            return mPageId;
        }

        public String getToken() {
            return mToken;
        }
    }

    public String getExpiredLinkErrorMessage() {
        // The null check covers an explicit JSON null, which replaces the default label; otherwise
        // the text is resolved for the current locale on each call.
        return expiredLinkErrorMessage != null ? expiredLinkErrorMessage.getStringForLocale(Utils.getCurrentLocale()) : "";
    }

    public List<String> getHiddenFeatures() {
        return hiddenFeatures;
    }

    public List<QuickLink> getTokens() {
        return tokens;
    }
}
