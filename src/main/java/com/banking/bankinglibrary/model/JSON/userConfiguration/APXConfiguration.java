/*
 * Gson fills this tree by the SerializedName keys. Each nested block starts as an object from its
 * field initializer, so a key missing from the JSON leaves an empty block whose booleans are false
 * and whose strings are null. A key present with an explicit JSON null still replaces the default
 * with null, so the getters can return null in that case.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * The "apx" block of the user configuration: the APX authentication switches, the TOTP prompt
 * (its path and the authenticator apps' store links) and the step-up authentication paths of
 * scheduled transfers (SRT) and transfers. Every block has a default, so a configuration without
 * it reads as switched off.
 */
public class APXConfiguration implements FeatureConfiguration {

    /**
     * Initialized here so getAuthentication is not null when "authentication" is absent.
     */
    @SerializedName("authentication")
    private Authentication mAuthentication = new Authentication();

    public Authentication getAuthentication() {
        return mAuthentication;
    }

    public static class Authentication {

        @SerializedName("enabled")
        private boolean mEnabled;

        @SerializedName("totp")
        private Totp mTotp = new Totp();

        @SerializedName("stepUpAuth")
        private StepUpAuth mStepUpAuth = new StepUpAuth();

        public boolean isEnabled() {
            return mEnabled;
        }

        public Totp getTotp() {
            return mTotp;
        }

        public StepUpAuth getStepUpAuth() {
            return mStepUpAuth;
        }
    }

    public static class Totp {

        /**
         * The TOTP switch and the prompt's own switch are read separately; nothing here combines
         * them.
         */
        @SerializedName("enabled")
        private boolean mEnabled;

        @SerializedName("prompt")
        private Prompt mPrompt = new Prompt();

        public boolean isEnabled() {
            return mEnabled;
        }

        public Prompt getPrompt() {
            return mPrompt;
        }
    }

    public static class Prompt {

        @SerializedName("enabled")
        private boolean mEnabled;

        /**
         * Null when absent; nothing here gives the paths or store links a default, so callers
         * check them before use.
         */
        @SerializedName("totpPromptPath")
        private String mTotpPromptPath;

        @SerializedName("appUrl")
        private AppUrl mAppUrl = new AppUrl();

        public boolean isEnabled() {
            return mEnabled;
        }

        public String getTotpPromptPath() {
            return mTotpPromptPath;
        }

        public AppUrl getAppUrl() {
            return mAppUrl;
        }
    }

    /** Store links of the authenticator apps offered by the TOTP prompt. */
    public static class AppUrl {

        @SerializedName("googleAuthenticator")
        private String mGoogleAuthenticator;

        @SerializedName("microsoftAuthenticator")
        private String mMicrosoftAuthenticator;

        public String getGoogleAuthenticator() {
            return mGoogleAuthenticator;
        }

        public String getMicrosoftAuthenticator() {
            return mMicrosoftAuthenticator;
        }
    }

    public static class StepUpAuth {

        @SerializedName("stepUpAuthSRT")
        private StepUpAuthPath mStepUpAuthSRT = new StepUpAuthPath();

        @SerializedName("stepUpAuthTransfer")
        private StepUpAuthPath mStepUpAuthTransfer = new StepUpAuthPath();

        public StepUpAuthPath getStepUpAuthSRT() {
            return mStepUpAuthSRT;
        }

        public StepUpAuthPath getStepUpAuthTransfer() {
            return mStepUpAuthTransfer;
        }
    }

    public static class StepUpAuthPath {

        @SerializedName("stepUpAuthPath")
        private String mStepUpAuthPath;

        public String getStepUpAuthPath() {
            return mStepUpAuthPath;
        }
    }
}
