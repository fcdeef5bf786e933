/*
 * Describes one profile status from JSON: a type, a validity status with a reason, and a list of
 * remedies that each have a type and URL. Types and URLs stay as strings and are converted on each
 * getter call. The getters return null for empty, unknown or unparsable values instead of
 * throwing, so callers such as ProfileStatusConfiguration must check for null.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProfileStatus implements FeatureConfiguration {

    private static final String TAG = ProfileStatus.class.getSimpleName();

    public enum ProfileStatusType {
        EMAIL,
        ESIGN,
        TCPA,
        HOST,
        LOGINID,
        ALTERNATE_CREDENTIAL
    }

    /**
     * One way to resolve a status. Its type and URL default to empty strings, which the getters
     * turn into null.
     */
    public static class Remedy {

        public enum RemedyType {
            STANDALONE_SSO,
            CONTENT_URL,
        }

        @SerializedName("type")
        private String mType = "";

        @SerializedName("url")
        private String mUrl = "";

        /**
         * valueOf is case-sensitive, so content_url yields null, just as an absent type does.
         */
        public RemedyType getType() {
            RemedyType type = null;
            try {
                if (!TextUtils.isEmpty(mType)) {
                    type = RemedyType.valueOf(mType);
                }
            } catch (IllegalArgumentException e) {
                e.getMessage();
                Utils.logIfEnabled();
            }
            return type;
        }

        public URL getUrl() {
            URL url = null;

            try {
                url = new URL(mUrl);
            } catch (MalformedURLException exception) {
                exception.getMessage();
                Utils.logIfEnabled();
            }

            return url;
        }
    }

    public static class Status {

        /**
         * Starts true, so a status missing its valid key counts as valid and
         * ProfileStatusConfiguration skips it.
         */
        @SerializedName("valid")
        private boolean mValid = true;

        @SerializedName("reason")
        private String mReason = "";

        public boolean isValid() {
            return mValid;
        }

        public String getReason() {
            return mReason;
        }

        /**
         * Lets callers change validity after conversion; ProfileStatusConfiguration only sees the
         * change when setProfileStatuses recomputes its actionable list.
         */
        public void setValid(boolean mValid) {
            this.mValid = mValid;
        }
    }

    @SerializedName("type")
    private String mType = "";

    @SerializedName("status")
    private Status mStatus = new Status();

    @SerializedName("remedies")
    private List<Remedy> mRemedies = new ArrayList<>();

    public List<Remedy> getRemedies() {
        return mRemedies;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Same conversion as Remedy.getType: EMAIL maps to its constant, while email or an unknown
     * name yields null.
     */
    public ProfileStatusType getType() {
        ProfileStatusType type = null;
        try {
            if (!TextUtils.isEmpty(mType)) {
                type = ProfileStatusType.valueOf(mType);
            }
        } catch (IllegalArgumentException e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
        return type;
    }
}
