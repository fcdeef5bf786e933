/*
 * Holds the Gson-mapped "fi" section as a tree of small static nested classes, one per feature,
 * each exposing flags, URLs or localized labels read from its JSON key. Nested objects are
 * pre-built by field initializers, so an omitted section gives defaults (false flags, fresh
 * labels, null strings) rather than null; Security.Oauth's sha256 is the one nested object left
 * null. Phone and Email carry no @SerializedName and are filled in place after parsing by
 * FIConfigurationDataContainer.postDeSerialization from navigation links. A few getters derive
 * values: URL parsing, comma splitting of the React Native features, a true default for the
 * balance-emphasis flag, and a null-guarded error-code lookup.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class FISpecificConfiguration implements FIConfiguration {
    private static final String TAG = "FISpecificConfiguration";
    private Phone phone = new Phone();
    /**
     * Likewise filled in place by the container from the first mailto navigation link with a
     * usable address while its own address is empty.
     */
    private Email email = new Email();
    @SerializedName("website")
    private Website website = new Website();
    @SerializedName("mfa")
    private MFA mfa = new MFA();
    @SerializedName("privacyPolicy")
    private PrivacyPolicy privacyPolicy = new PrivacyPolicy();

    @SerializedName("mobileRegistration")
    private MobileRegistration mobileRegistration = new MobileRegistration();

    @SerializedName("adaptiveConversion")
    private AdaptiveConversion adaptiveConversion = new AdaptiveConversion();

    @SerializedName("appRatings")
    private AppRatings appRatings = new AppRatings();

    @SerializedName("secondaryDisclosure")
    private SecondaryDisclosure secondaryDisclosure = new SecondaryDisclosure();

    @SerializedName("quickBalance")
    private QuickBalance quickBalance = new QuickBalance();

    @SerializedName("security")
    private Security security = new Security();

    @SerializedName("androidFingerprint")
    private FingerPrint fingerPrint = new FingerPrint();

    @SerializedName("credentialRecovery")
    private CredentialRecovery mCredentialRecovery = new CredentialRecovery();

    /**
     * Has no initializer, so it stays null when the JSON has no message.
     */
    @SerializedName("messageOfTheDay")
    private String mMessageOfTheDay;

    /**
     * Keyed by error code. An explicit JSON null here would leave the map null, which
     * getErrorMessage checks for.
     */
    @SerializedName("errorCodeMessages")
    private Map<String, LocalizationLabel> mErrorCodeMessages = new HashMap<>();
    @SerializedName("apx")
    private APX mApx = new APX();
    @SerializedName("stepUpAuth")
    private StepUpAuth mStepUpAuth = new StepUpAuth();
    @SerializedName("lastLoginMessageLabel")
    private LocalizationLabel mLastLoginMessageLabel = new LocalizationLabel();
    @SerializedName("locations")
    private Locations locations = new Locations();
    @SerializedName("universalControls")
    private UniversalControls universalControls = new UniversalControls();
    @SerializedName("reactNative")
    private ReactNative reactNative = new ReactNative();
    @SerializedName("alerts")
    private Alerts mAlerts = new Alerts();
    @SerializedName("commHub")
    private CommHub mCommHub = new CommHub();
    /**
     * Boxed so that an absent key stays null and can get its own default, separate from an
     * explicit false.
     */
    @SerializedName("showAvailableBalanceEmphasized")
    private Boolean mShowAvailableBalanceEmphasized;


    public AdaptiveConversion getAdaptiveConversion() {
        return adaptiveConversion;
    }

    public Alerts getAlerts() {
        return mAlerts;
    }

    public AppRatings getAppRatings() {
        return appRatings;
    }

    public APX getApx() {
        return mApx;
    }

    public CommHub getCommHub() {
        return mCommHub;
    }


    public CredentialRecovery getCredentialRecovery() {
        return mCredentialRecovery;
    }


    public Email getEmail() {
        return email;
    }

    /**
     * Returns null for an unknown code and also when the map itself is null. A code mapped to JSON
     * null also gives null, so callers cannot tell these cases apart.
     */
    public LocalizationLabel getErrorMessage(String errorCode) {
        if (mErrorCodeMessages != null && mErrorCodeMessages.containsKey(errorCode)) {
            return mErrorCodeMessages.get(errorCode);
        }

        return null;
    }

    public FingerPrint getFingerPrint() {
        return fingerPrint;
    }

    public LocalizationLabel getLastLoginMessageLabel() {
        return mLastLoginMessageLabel;
    }

    public Locations getLocations() {
        return locations;
    }

    public String getMessageOfTheDay() {
        return mMessageOfTheDay;
    }

    public MFA getMfa() {
        return mfa;
    }

    public MobileRegistration getMobileRegistration() {
        return mobileRegistration;
    }

    public Phone getPhone() {
        return this.phone;
    }

    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public QuickBalance getQuickBalance() {
        return quickBalance;
    }

    public ReactNative getReactNative() {
        return reactNative;
    }

    public SecondaryDisclosure getSecondaryDisclosure() {
        return secondaryDisclosure;
    }

    public Security getSecurity() {
        return security;
    }

    public StepUpAuth getStepUpAuth() {
        return mStepUpAuth;
    }

    public UniversalControls getUniversalControls() {
        return universalControls;
    }

    public Website getWebsite() {
        return website;
    }

    /**
     * Replaces the whole object, whereas the container's post-deserialization step changes the
     * existing Email obtained through getEmail.
     */
    public void setEmail(Email email) {
        this.email = email;
    }

    /**
     * Replaces the whole Phone; objects already returned by getPhone keep pointing at the old one.
     */
    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    /**
     * An absent key means true: null becomes true, while an explicit false stays false.
     */
    public Boolean shouldShowAvailableBalanceEmphasized() {
        return mShowAvailableBalanceEmphasized != null ? mShowAvailableBalanceEmphasized : true;
    }

    public static class Email {
        private LocalizationLabel label = new LocalizationLabel();

        private String address;

        public String getAddress() {
            return address;
        }

        public LocalizationLabel getLabel() {
            return label;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so both count as invalid, but a blank " "
         * counts as valid. The container uses this to decide whether to fill the email.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(address);
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLabel(LocalizationLabel label) {
            this.label = label;
        }
    }

    public static class Phone {
        private LocalizationLabel label = new LocalizationLabel();

        private String phoneNumber;

        public LocalizationLabel getLabel() {
            return label;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * Uses the same rule as Email.isValid: a null or empty number is invalid, which lets the
         * container fill it from a tel link.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(phoneNumber);
        }

        public void setLabel(LocalizationLabel label) {
            this.label = label;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * url and queryParameters stay null when absent; queryParameters is handed back as one raw
     * string and is not parsed here.
     */
    public static class Website {
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        @SerializedName("url")
        private String url;

        @SerializedName("queryParameters")
        private String queryParameters;

        public LocalizationLabel getLabel() {
            return label;
        }

        public String getQueryParameters() {
            return queryParameters;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class MFA {

        @SerializedName("termsAndConditions")
        TermsAndConditions termsAndConditions = new TermsAndConditions();

        public TermsAndConditions getTermsAndConditions() {
            return termsAndConditions;
        }

        public static class TermsAndConditions {

            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    public static class PrivacyPolicy {
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();
        @SerializedName("url")
        private String url;

        public LocalizationLabel getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class MobileRegistration {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class AdaptiveConversion {
        @SerializedName("url")
        private String mUrl;

        /**
         * Builds a new URL on every call from the stored string. A malformed string is caught,
         * Utils.logIfEnabled is called, and null is returned, so callers must handle null.
         */
        public URL getUrl() {
            URL url = null;
            try {
                url = new URL(mUrl);
            } catch (MalformedURLException e) {
                e.getMessage();
                Utils.logIfEnabled();
            }
            return url;
        }
    }

    public static class AppRatings {
        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class SecondaryDisclosure {
        @SerializedName("url")
        private String mUrl;

        /**
         * Parses the same way as AdaptiveConversion.getUrl: a fresh URL on each call, and null
         * when the stored string is malformed.
         */
        public URL getUrl() {
            URL url = null;
            try {
                url = new URL(mUrl);
            } catch (MalformedURLException e) {
                e.getMessage();
                Utils.logIfEnabled();
            }
            return url;
        }
    }

    /**
     * The "enabled" key maps to qbEnabled. The transactions, disclaimer and widget sub-sections
     * are package-private, default to fresh objects, and each carries its own flag or label, read
     * independently of the outer flag.
     */
    public static class QuickBalance {

        @SerializedName("enabled")
        private boolean qbEnabled;

        @SerializedName("transactions")
        QBTransaction qbTransaction = new QBTransaction();

        @SerializedName("disclaimer")
        QBDisclaimer qbDisclaimer = new QBDisclaimer();

        @SerializedName("widget")
        QBWidget qbwidget = new QBWidget();


        public QBDisclaimer getQuickBalanceDisclaimer() {
            return qbDisclaimer;
        }

        public QBTransaction getQuickBalanceTransaction() {
            return qbTransaction;
        }

        public QBWidget getQuickBalanceWidget() {
            return qbwidget;
        }

        public boolean isQuickBalanceEnabled() {
            return qbEnabled;
        }
    }

    public static class QBTransaction {
        @SerializedName("enabled")
        private boolean tEnabled;

        public boolean isTransactionsEnabled() {
            return tEnabled;
        }
    }

    public static class QBDisclaimer {
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        public LocalizationLabel getQBDisclaimerLabel() {
            return label;
        }
    }

    public static class QBWidget {
        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Security {

        @SerializedName("compromisedDeviceWarningLabel")
        private LocalizationLabel compromisedDeviceWarningLabel = new LocalizationLabel();

        @SerializedName("oauth")
        private Oauth oauth = new Oauth();

        public LocalizationLabel getCompromisedDeviceWarningLabel() {
            return compromisedDeviceWarningLabel;
        }

        public Oauth getOauth() {
            return oauth;
        }

        public static class Oauth {
            @SerializedName("sha256")
            private SHA256 sha256;

            /**
             * Unlike its sibling sections, sha256 has no initializer, so this returns null when
             * the JSON lacks "sha256" and must be checked before calling isEnabled.
             */
            public SHA256 getSha256() {
                return sha256;
            }

            public static class SHA256 {
                @SerializedName("enabled")
                private boolean mEnabled;

                public boolean isEnabled() {
                    return mEnabled;
                }
            }
        }
    }

    public static class FingerPrint {
        @SerializedName("aboutLabel")
        private LocalizationLabel label = new LocalizationLabel();

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    /**
     * enabled defaults to false and url to null when the keys are absent; the two are not tied
     * together.
     */
    public static class CredentialRecovery {
        @SerializedName("enabled")
        private boolean mEnabled;

        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnabled() {
            return mEnabled;
        }
    }

    /**
     * Authentication and its nested TOTP each carry their own enabled flag, both false by default.
     * The getters never combine them, so the TOTP flag is read independently of the outer one.
     */
    public static class APX {
        @SerializedName("authentication")
        private Authentication authentication = new Authentication();

        public Authentication getAuthentication() {
            return authentication;
        }

        public static class Authentication {
            @SerializedName("enabled")
            private boolean mEnabled;

            @SerializedName("totp")
            private TOTP totp = new TOTP();

            public TOTP getTotp() {
                return totp;
            }

            public boolean isEnabled() {
                return mEnabled;
            }


            public static class TOTP {
                @SerializedName("enabled")
                private boolean mEnabled;

                public boolean isEnabled() {
                    return mEnabled;
                }
            }
        }
    }

    public static class StepUpAuth {
        @SerializedName("riskAdvice")
        private RiskAdvice riskAdvice = new RiskAdvice();

        public RiskAdvice getRiskAdvice() {
            return riskAdvice;
        }

        /**
         * The JSON key "deny" is exposed as errorMessage, defaulting to a fresh label.
         */
        public static class RiskAdvice {
            @SerializedName("deny")
            LocalizationLabel errorMessage = new LocalizationLabel();

            public LocalizationLabel getErrorMessage() {
                return errorMessage;
            }
        }
    }

    /**
     * The path loginConfig then enabled defaults at every level, so the flag reads false when the
     * section is missing.
     */
    public static class UniversalControls {

        @SerializedName("loginConfig")
        private UniversalControls.LoginConfig loginConfig = new UniversalControls.LoginConfig();

        public LoginConfig getLoginConfig() {
            return loginConfig;
        }

        public static class LoginConfig {
            @SerializedName("enabled")
            private boolean mEnabled;

            public boolean isEnabled() {
                return mEnabled;
            }
        }

    }

    /**
     * Every level of the path wave2, client, enabled is pre-built, so
     * getWave2().getClient().isEnabled() returns false rather than throwing when the section is
     * absent.
     */
    public static class Locations {
        @SerializedName("wave2")
        private Wave2 wave2 = new Wave2();

        public Locations.Wave2 getWave2() {
            return wave2;
        }

        public static class Wave2 {
            @SerializedName("client")
            private Client mClient = new Client();


            public Client getClient() {
                return mClient;
            }

            public static class Client {
                @SerializedName("enabled")
                private boolean mEnabled;

                public boolean isEnabled() {
                    return mEnabled;
                }
            }
        }

    }

    public static class ReactNative {

        @SerializedName("enabled")
        private boolean enabled;

        @SerializedName("features")
        private String features;

        /**
         * Splits the raw string on commas with no trimming: "a,b" gives [a, b], "a, b" keeps the
         * space in " b", trailing empty entries are dropped by String.split, "" gives one empty
         * element, and an absent key gives null.
         */
        public String[] getFeatures() {
            return this.features != null ? this.features.split(",") : null;
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    /**
     * Follows the path tpv, then retail, then enabled; each level defaults, so the flag is false
     * when any part is missing.
     */
    public static class Alerts {

        @SerializedName("tpv")
        private TPVAlerts mTpvAlerts = new TPVAlerts();

        public TPVAlerts getTPVAlerts() {
            return mTpvAlerts;
        }

        public static class TPVAlerts {

            @SerializedName("retail")
            private TPVAlerts.Retail mRetail = new TPVAlerts.Retail();

            public Retail getRetail() {
                return mRetail;
            }

            public static class Retail {
                @SerializedName("enabled")
                private boolean enabled;

                public boolean isEnabled() {
                    return enabled;
                }
            }
        }

    }

    /**
     * The "cma" and "bma" keys each hold a separate enabled flag, both false when absent.
     */
    public static class CommHub {
        @SerializedName("cma")
        private CommHub.CMA mCma = new CommHub.CMA();
        @SerializedName("bma")
        private CommHub.BMA mBma = new CommHub.BMA();

        public CMA getCMA() {
            return mCma;
        }

        public BMA getBMA() {
            return mBma;
        }

        public static class BMA {
            @SerializedName("enabled")
            private boolean enabled;

            public boolean isEnabled() {
                return enabled;
            }
        }

        public static class CMA {
            @SerializedName("enabled")
            private boolean enabled;

            public boolean isEnabled() {
                return enabled;
            }
        }
    }
}
