/*
 * Holds Quick Balance state for the session in one lazily created shared instance and answers
 * feature checks from build resources, the FI configuration and stored preferences.
 * fetchQuickBalances builds a signed token request and sends it through the Apigee connection with
 * authCallback. That callback stores the token, writes the outcome to the shared SessionManager's
 * oauthState under that object's lock, and reports 0 or 1 to authListener. BalanceCallback and
 * ErrorCallback hand their outcome to balanceListener or sortingListener and then clear it. When
 * that listener is null, they keep the outcome in pendingResult or pendingError instead.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeBalanceCallback;
import com.banking.apigeeconnectionmodule.api.ApigeeCallback;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeTokenCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.AppNames;
import app.banking.PrefsStore;

import vault.CacheCleaner;
import vault.SecureVault;

import auth.AuthorizationHeaderGenerator;

import app.util.StringPair;
import app.session.SessionManager;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to store Quick Balance data fetched during session
 */
public final class QuickBalanceManager {

    /**
     * The one shared manager, created by the first getInstance call.
     */
    public static QuickBalanceManager instance;

    /**
     * balanceListener and sortingListener are set to null by the callbacks after one delivery, so
     * each registration gets at most one result; authListener is never cleared here.
     */
    public BalanceListener balanceListener;
    public SortingListener sortingListener;
    public AuthListener authListener;

    /**
     * Outcomes that arrived while the matching listener was null; each new outcome replaces the
     * earlier one.
     */
    public PendingResult pendingResult;
    public PendingError pendingError;

    /**
     * Passed to sendCbsRequest, and also called directly by fetchQuickBalances on local failures,
     * so authListener gets code 1 for both network errors and setup errors.
     */
    public final ApigeeTokenCallback authCallback = new ApigeeTokenCallback() {

        @Override
        public void onSuccess(String token) {
            // The token is written before oauthState and the listener are updated, so it is
            // already stored when code 0 is reported.
            PrefsStore.putString("qb_oauth_token", token);
            SessionManager session = SessionManager.getInstance();
            // oauthState is written under the SessionManager's own lock: 0 after a token is
            // obtained, -1 after a failure.
            synchronized (session) {
                session.oauthState = 0;
            }
            if (authListener != null) {
                // 0 means success, matching AuthListener.onAuthResult.
                authListener.onAuthResult(0);
            }
        }

        @Override
        public void onError(ApigeeConnection.ErrorType errorType) {
            SessionManager session = SessionManager.getInstance();
            synchronized (session) {
                session.oauthState = -1;
            }
            if (authListener != null) {
                // Every failure reports 1; the specific ErrorType is dropped.
                authListener.onAuthResult(1);
            }
        }
    };

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized QuickBalanceManager getInstance() {
        if (instance == null) {
            instance = new QuickBalanceManager();
        }
        return instance;
    }

    /**
     * Check if Quick Balance is enabled for current user
     */
    public static boolean isEnabledForCurrentUser() {
        // True only when an enrollment id is stored and it equals the current session's
        // productGuid, so another user on the same device sees false.
        return PrefsStore.contains("qb_enabled_id")
                && SessionManager.getInstance().productGuid.equals(PrefsStore.getString("qb_enabled_id"));
    }

    /**
     * Set Quick Balance as enabled for current user
     */
    public static void saveQuickBalanceId() {
        // The same "qb_enabled_id" key is read by isEnabledForCurrentUser and getMode, and
        // fetchQuickBalances sends it as the enrollment id.
        PrefsStore.putString("qb_enabled_id", SessionManager.getInstance().productGuid);
    }

    /**
     * Check if Quick Balance Transactions feature is enabled in configuration
     */
    public static boolean isQuickBalanceTransactionsEnabled() {
        FISpecificConfiguration config = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class));
        // With no FI configuration, transactions count as off; isQuickBalanceEnabledInConfig
        // treats the same case as on.
        if (config != null) {
            return config.getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled();
        }

        return false;
    }

    /**
     * Check if Wear is enabled in the configuration
     */
    public static boolean isWearEnabled() {
        // Any Throwable while reading the boolean resource, such as a missing resource, makes the
        // answer false.
        try {
            return Utils.getBooleanResource(R.bool.wear_enabled);
        } catch (Throwable e) {
            e.toString();
            Utils.logIfEnabled();
            return false;
        }
    }

    /**
     * Check if Quick Balance is enabled in the configuration
     */
    public static boolean isQuickBalanceEnabled() {
        // Same pattern as isWearEnabled: a failed resource read counts as disabled.
        try {
            return Utils.getBooleanResource(R.bool.qb_enabled);
        } catch (Throwable e) {
            e.toString();
            Utils.logIfEnabled();
            return false;
        }
    }

    /**
     * Reads the Quick Balance flag from the FI configuration; when no configuration is registered
     * the feature counts as enabled, so only a configured false turns it off.
     */
    public static boolean isQuickBalanceEnabledInConfig() {
        FISpecificConfiguration config = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class));
        if (config != null) {
            return config.getQuickBalance().isQuickBalanceEnabled();
        }

        return true;
    }

    /**
     * Store the Regulation D text and its enabled flag in shared preferences.
     */
    public static void persistDdSettings() {
        // Both branches store the current flag under "qb_reg_dd_enabled"; the text is stored only
        // when the flag is true, so "reg_dd_text" keeps any earlier value otherwise.
        if (SessionManager.getInstance().isRegDDDisplayed()) {
            String regDDText = AppSettingsDataContainer.getInstance().getRegDDText();
            PrefsStore.putString("reg_dd_text", regDDText);
            PrefsStore.putBoolean("qb_reg_dd_enabled", SessionManager.getInstance().isRegDDDisplayed());
        } else {
            PrefsStore.putBoolean("qb_reg_dd_enabled", SessionManager.getInstance().isRegDDDisplayed());
        }
    }

    /**
     * Whether Quick Balance is switched on for this device (the phone feature, not only the wear
     * permission).
     */
    public static boolean isQuickBalanceActivated() {
        // Checking contains first makes an absent key count as off without reading it.
        return PrefsStore.contains("is_quickbalance_on") && PrefsStore.getBoolean("is_quickbalance_on");
    }

    /**
     * Whether Quick Balance can be offered at all: built with the feature and enabled in the FI
     * configuration.
     */
    public boolean isQuickBalanceFeatureAvailable() {
        // Both must hold: the build resource flag, and the FI configuration flag (a missing
        // configuration counts as enabled).
        return isQuickBalanceEnabled() && isQuickBalanceEnabledInConfig();
    }

    /**
     * The next payment date of an account as shown in the Quick Balance list: an ISO date
     * (yyyy-MM-dd, optionally followed by a time) in the device's medium date format; any other
     * text is shown as received.
     */
    public String getQuickBalanceNextPaymentDateString(String nextPaymentDate) {
        // Null or shorter than ten characters is returned as given; otherwise only the first ten
        // characters are parsed, so any trailing time part is ignored.
        if (nextPaymentDate == null || nextPaymentDate.length() < 10) {
            return nextPaymentDate;
        }
        try {
            // Parsing uses Locale.US so the fixed pattern reads the same on every device; the
            // output uses the device's default locale.
            java.util.Date date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(nextPaymentDate.substring(0, 10));
            return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date);
        } catch (java.text.ParseException e) {
            // Text that does not fit the yyyy-MM-dd pattern is shown unchanged.
            return nextPaymentDate;
        }
    }

    /**
     * Reports DEMO_MODE when the stored enrollment id equals the demo user GUID resource;
     * fetchQuickBalances picks its connection mode from Utils.demoModeEnabled instead.
     */
    public static String getMode() {
        String demoModeId = Utils.getStringResource(R.string.demo_user_quick_balance_guid);
        String settingsId = PrefsStore.getStringOrDefault("qb_enabled_id", "");
        return demoModeId.equals(settingsId) ? "DEMO_MODE" : "REGULAR_MODE";
    }

    /**
     * Request the Quick Balance OAuth token using the Apigee connection
     */
    public synchronized void fetchQuickBalances() {
        // Synchronized, so calls on this manager build and dispatch their requests one at a time;
        // the response arrives later through authCallback.
        try {
            ApigeeConfiguration apigeeConfiguration = (ApigeeConfiguration) ServiceLocator.getConfiguration(ApigeeConfiguration.class);
            Context context = Utils.appContext;
            // The "use_dynamic_quickbalance_url" preference chooses between the configuration's
            // auth token and its application token.
            String token = Boolean.valueOf(PrefsStore.getBoolean("use_dynamic_quickbalance_url")).booleanValue() ? apigeeConfiguration.getAuthToken() : apigeeConfiguration.getApplicationToken();
            StringPair uuidPair = new StringPair(Utils.getLocalIpAddress(), Utils.generateUuid());
            Utils.generateUuid();
            // Null when Quick Balance was never enabled; the value goes into both the signed URL
            // path and the request.
            String enrollmentId = PrefsStore.getStringOrDefault("qb_enabled_id", null);
            String urlPath = Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringResource(R.string.fiid), enrollmentId);
            // The vault of the pending user supplies two stored values that are combined with the
            // session OAuth token, the session token secret and the URL path into the
            // authorization header.
            SecureVault secureVault = CacheCleaner.getSecureVault(SessionManager.getInstance().pendingUserId);
            String authorizationHeader = AuthorizationHeaderGenerator.generate(secureVault.getValue(androidx.media.a_2.M()), secureVault.getValue(androidx.media.a_2.O()),
                    SessionManager.getInstance().oauthToken, SessionManager.getInstance().oauthTokenSecret, urlPath, 1);
            String mode = Utils.demoModeEnabled ? "DEMO_MODE" : "REGULAR_MODE";
            ApigeeConnection conn = ApigeeConnection.getConnection(Utils.appContext, mode);
            String url = Utils.buildDynamicQuickBalanceUrl(Utils.getStringResource(R.string.apigee_oauth2_url));
            String appId = AppNames.getAppId();
            String fiid = Utils.getStringResource(R.string.fiid);
            String userAgent = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
            // The outcome normally comes asynchronously through authCallback; an immediate FAILURE
            // return is routed through the same callback below.
            ApigeeConnection.ReturnType result = conn.sendCbsRequest(Utils.appContext, uuidPair, appId, token, authorizationHeader, url, fiid, enrollmentId, userAgent, authCallback);
            if (result == ApigeeConnection.ReturnType.FAILURE) {
                authCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }
        } catch (Exception e) {
            e.toString();
            Utils.logIfEnabled();
            authCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }

    /**
     * errorCode is 0 for success and 1 for failure, as sent by authCallback.
     */
    public interface AuthListener {

        void onAuthResult(int errorCode);
    }

    public interface BalanceListener {

        /**
         * balances is null whenever errorType is not SUCCESS.
         */
        void onBalancesLoaded(ApigeeConnection.ErrorType errorType, List<WearBalance> balances);
    }

    public interface SortingListener {

        void onSortingSaved(ApigeeConnection.ErrorType errorType);
    }

    /**
     * A non-static inner class, so it writes the enclosing manager's listener and pending fields.
     */
    public final class BalanceCallback implements ApigeeBalanceCallback {

        @Override
        public void onSuccess(ArrayList<WearBalance> result) {
            if (balanceListener != null) {
                ApigeeConnection.ErrorType errorType = ApigeeConnection.ErrorType.SUCCESS;
                balanceListener.onBalancesLoaded(errorType, result);
                balanceListener = null;
            } else {
                // With no listener, the success is kept as a pending result and replaces any
                // earlier one.
                PendingResult pendingResult1 = new PendingResult();
                pendingResult = pendingResult1;
                pendingResult1.balances = result;
                pendingResult1.errorType = ApigeeConnection.ErrorType.SUCCESS;
            }
        }

        @Override
        public void onError(ApigeeConnection.ErrorType errorType) {
            if (balanceListener != null) {
                balanceListener.onBalancesLoaded(errorType, null);
                balanceListener = null;
            } else {
                pendingResult = new PendingResult();
                pendingResult.balances = null;
                pendingResult.errorType = errorType;
            }
        }
    }

    /**
     * Reports only errors for a sorting save, once to sortingListener, or as a pending error when
     * no listener is set.
     */
    public final class ErrorCallback implements ApigeeCallback {

        /** The manager whose sorting listener this callback reports to. */
        public final QuickBalanceManager manager = QuickBalanceManager.this;

        @Override
        public void onError(ApigeeConnection.ErrorType errorType) {
            if (sortingListener != null) {
                sortingListener.onSortingSaved(errorType);
                sortingListener = null;
            } else {
                pendingError = new PendingError();
                pendingError.errorType = errorType;
            }
        }
    }

    public static final class PendingError {

        public ApigeeConnection.ErrorType errorType;
    }

    public static final class PendingResult {

        /**
         * Null when the stored outcome is an error.
         */
        public ArrayList<WearBalance> balances;
        public ApigeeConnection.ErrorType errorType;
    }
}
