/*
 * Launch screen that resets web, cache and vault state, records whether this launch is a new
 * install or an upgrade, sets up analytics and starts the unsecured configuration service. It then
 * opens the login activity no sooner than three seconds after onCreate. routeOnLaunch is reached
 * through onRoute, with a message described as the configuration result, and through
 * SplashDelayHandler retries with a null message. The navigated flag, set only by
 * openLoginActivity, turns every later call into a no-op. onPause clears the session manager
 * registration, and onResume restores it together with a fresh retry.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import androidx.media.WhatsNewPrefs;

import com.adobe.adms.measurement.ADMS_MeasurementBase;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.intuit.security.SecureVaultException;
import com.intuit.security.VaultStore;
import com.obvora.internal.features.debug.PulsateDebugLogger;
import app.banking.DeviceCapabilities;
import app.banking.PrefsStore;
import app.banking.RemindLaterSettings;
import app.banking.RootDetector;
import app.session.SessionManager;
import views.ViewFinder;
import tracking.AnalyticsTracker;
import adobe.AdobeTracking;
import vault.CacheCleaner;
import vault.SecureVault;
import views.ViewFactory;
import routing.RoutingListener;

import java.io.File;

/**
 * The entry point for the application. Shows the splash screen and then opens
 * the login page.
 */
public class SplashActivity extends IFSActivityController implements RoutingListener, NetworkEventListener {

    /**
     * The what code used for every delayed retry. dispatchKeyEvent removes messages with this
     * code, so a queued retry cannot open login after the user leaves.
     */
    public static final int DELAY_MESSAGE_WHAT = 0;
    /**
     * The session manager singleton. It registers this activity under the appLaunchTime key and
     * clears that registration on pause.
     */
    public final SessionManager sessionManager = SessionManager.getInstance();
    /**
     * Created during construction, which happens on the main thread, so the no-argument Handler
     * binds to the main looper and retries run there.
     */
    public final SplashDelayHandler delayHandler = new SplashDelayHandler();
    /**
     * Set as the last step of onCreate. routeOnLaunch measures the three-second minimum from this
     * value.
     */
    public long launchStartMillis;
    /**
     * Set to true only by openLoginActivity. After that, routeOnLaunch does nothing and onResume
     * posts no retry.
     */
    public boolean navigated;
    /**
     * True from onPause until the next onResume, so onResume knows the listener was cleared.
     */
    private boolean pausedBeforeRoute;

    @Override
    public final void applyTheme() {
        // Theme is not applied on this page.
    }

    @Override
    public final void onRoute(Message message) {
        routeOnLaunch(message);
    }

    @Override
    public final int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Opens the login page once the splash delay has passed.
     *
     * @param message result of the unsecured configuration request, or null
     */
    public final synchronized void routeOnLaunch(Message message) {
        if (!navigated) {
            // This is the earliest time routing may proceed. For example, with a start of 10,000
            // ms the deadline is 13,000; a call at 11,500 posts a retry a full 3,000 ms later, at
            // 14,500, rather than the remaining 1,500. The retry passes null, so this call's
            // message is not carried forward.
            long delay = launchStartMillis + 3000L;
            if (delay > System.currentTimeMillis()) {
                delayHandler.sendEmptyMessageDelayed(DELAY_MESSAGE_WHAT, 3000L);
            } else {
                // An absent key counts as a first launch.
                boolean firstLaunch = PrefsStore.getBooleanOrDefault("KEY_IS_FIRST_TIME_LAUNCH", true);
                // The current universal login setting is stored every time routing gets past the
                // delay check.
                PrefsStore.putBoolean("epoxyLoginConfigEnabled", Utils.isUniversalLoginEnabled());
                // Only a first launch with universal login enabled fetches the configuration again
                // instead of opening login. The first-launch flag is cleared beforehand, so the
                // next pass through here goes to openLoginActivity.
                if (Utils.isUniversalLoginEnabled() && firstLaunch) {
                    PrefsStore.putBoolean("KEY_IS_FIRST_TIME_LAUNCH", false);
                    startUnsecuredConfig();
                } else {
                    openLoginActivity(message);
                }
            }
        }
    }

    /**
     * Registers this activity with the session manager under the appLaunchTime key, then starts
     * UnSecuredConfigService. onCreate calls this once, and routeOnLaunch can call it a second
     * time on a universal login first launch.
     */
    public final void startUnsecuredConfig() {
        sessionManager.addListener(AppConstants.appLaunchTime, this);
        Intent intent = new Intent(SplashActivity.this, UnSecuredConfigService.class);
        startService(intent);
        // When a previous timestamp is stored (nonzero), a retry is also posted three seconds
        // later. Routing then proceeds even if no result is delivered. With a zero timestamp, no
        // retry is posted here.
        if (PrefsStore.getLong("lastTimeStamp") != 0L) {
            delayHandler.sendEmptyMessageDelayed(DELAY_MESSAGE_WHAT, 3000L);
        }
    }

    public final void openLoginActivity(Message message) {
        // RemindLaterSettings.initialized is only written when app ratings are enabled. Otherwise it
        // keeps whatever value it had before.
        if (((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class))
                .getAppRatings().isEnabled()) {
            // initialized mirrors whether a consumer_secret value is stored at all.
            if (PrefsStore.getString("consumer_secret") != null) {
                RemindLaterSettings.initialized = true;
            } else {
                RemindLaterSettings.initialized = false;
            }
        }
        Intent loginIntent = new Intent(Utils.appContext, LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity in the task is reused and the activities above
        // it are finished.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The message is forwarded only when it is non-null and its arg1 is not 2002. Message is
        // Parcelable, so it can travel as an extra.
        if (message != null && message.arg1 != 2002) {
            loginIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", message);
        }
        startActivity(loginIntent);
        // Set before finish, so a retry already queued, or a late route callback, finds navigated
        // true and returns.
        navigated = true;
        finish();
    }

    /**
     * Used to handle key events.
     *
     * @param event key event
     * @return boolean value.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back or Home cancels pending retries and closes the splash, and the event is consumed.
        // Without removeMessages, a queued retry would still call routeOnLaunch and open login
        // after the screen was closed.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
            delayHandler.removeMessages(DELAY_MESSAGE_WHAT);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This block runs only when a manager exists. All of its debug logging flags are switched
        // off before initialize, so the session starts with logging already disabled.
        if (ViewFinder.getManager(getApplication()) != null) {
            PulsateDebugLogger.LOG_PULSATE = false;
            PulsateDebugLogger.LOG_PULSATE_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_USER_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_NEW_RELIC = false;
            PulsateDebugLogger.LOG_SESSION_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_LIFECYCLE_MANAGER = false;
            PulsateDebugLogger.LOG_ROOM = false;
            PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_FCM = false;
            PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER = false;
            PulsateDebugLogger.LOG_INBOX_MANAGER = false;
            PulsateDebugLogger.LOG_IN_APP_MANAGER = false;
            PulsateDebugLogger.LOG_LOCATION_MANAGER = false;
            PulsateDebugLogger.LOG_LOCATION_UPDATE = false;
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER = false;
            PulsateDebugLogger.LOG_GEOFENCE_EVENTS = false;
            PulsateDebugLogger.LOG_BEACON_MANAGER = false;
            PulsateDebugLogger.LOG_BEACON_EVENTS = false;
            PulsateDebugLogger.PULSATE_TEST_MODE = false;
            PulsateDebugLogger.UNIT_TEST_MODE = false;
            PulsateDebugLogger.MULTI_LOGIN_MODE = false;
            PulsateDebugLogger.PULSATE_LOG_NETWORK = false;
            ViewFinder.manager.initialize(getApplication());
            ViewFinder.manager.startSession();
            ViewFinder.manager.registerUnauthorizedListener(getApplication());
        }
        setContentView(R.layout.splash_activity_layout);
        navigationBar.setVisible(false);
        // The cleanup runs only on a fresh start, not when the activity is recreated from saved
        // state.
        if (null == savedInstanceState) {
            // CookieSyncManager.getInstance throws unless createInstance has been called first, so
            // this order is required.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            WebStorage.getInstance().deleteAllData();
            // When user closes the app, make sure last user id is cleared.
            SessionManager.getInstance().lastUserId = null;
            // Any failure in cache or vault clearing is only logged, and the launch continues.
            try {
                CacheCleaner.clearCache(getApplicationContext());
                // The EYEPRINT_VAULT vault is cleared only when its status check reports something
                // other than NO_DATA_FOUND.
                if (VaultStore.checkVaultStatus("EYEPRINT_VAULT") != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND) {
                    SecureVault.clearVault("EYEPRINT_VAULT");
                }
            } catch (Exception ex) {
                Utils.logIfEnabled();
            }
        }

        // The value defaults to false, so if the resource lookup fails, root detection is skipped.
        boolean jailbreakEnabled = false;
        try {
            jailbreakEnabled = Utils.getBooleanResource(R.bool.jailbreak_detection_enabled);
        } catch (Exception ex) {
            Utils.logIfEnabled();
        }
        if (jailbreakEnabled) {
            // A rooted device is only logged and flagged as is_device_rooted in preferences. The
            // launch is not stopped here.
            if (RootDetector.isDeviceRooted()) {
                Utils.logIfEnabled();
                PrefsStore.putBoolean("is_device_rooted", true);
            }
        }

        // Remove the leftover secured preference file.
        File f = new File("/data/data/" + getPackageName() + "/shared_prefs/securedPreferenceFile.xml");
        // The result of delete is not checked.
        if (f.exists()) {
            f.delete();
        }

        // A failed version lookup is logged, and no toast is shown.
        try {
            showReleaseVersion();
        } catch (AppPropertyException e) {
            Utils.logIfEnabled();
        }
        // Determine if this is an app upgrade.
        if (!PrefsStore.contains("CMA_APP_VERSION")) {
            // With no stored app version, the presence of any of these keys means an earlier
            // install existed, so the state is recorded as an upgrade; otherwise it is a new
            // install. Either way, the current version is stored afterwards.
            if ((PrefsStore.contains("rememberDevice"))
                    || PrefsStore.contains("RDC_flash_mode")
                    || PrefsStore.contains("hasActivePR")
                    || PrefsStore.contains("LOGIN_STATUS")
                    || PrefsStore.contains(WhatsNewPrefs.getLastAppVersionSeenInShowWhatsNew())
                    || PrefsStore.contains("unsecureConfigStatus")
                    || PrefsStore.contains("updateAcc")
                    ) {
                PrefsStore.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
            } else {
                PrefsStore.putString("app_state", AppLaunchState.APP_NEW_INSTALL.getStateName());
            }
            PrefsStore.putString("CMA_APP_VERSION",
                    Utils.getAppVersionName());
        } else if (PrefsStore.contains("CMA_APP_VERSION") &&
                !(PrefsStore.getString("CMA_APP_VERSION").equals(Utils.getAppVersionName()))) {
            // A stored version that differs from the current one marks an upgrade. When the two
            // are equal, app_state keeps the value from the earlier run.
            PrefsStore.putString("CMA_APP_VERSION",
                    Utils.getAppVersionName());
            PrefsStore.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
        }

        // Phones set the platform Theme on the application context. Tablets install a ViewFactory
        // only when the inflater has none yet, because LayoutInflater.setFactory throws if a
        // factory is already set.
        if (!DeviceCapabilities.isTablet()) {
            getApplicationContext().setTheme(android.R.style.Theme);
        } else {
            final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater.getFactory() == null) {
                ViewFactory viewFactory = new ViewFactory();
                inflater.setFactory(viewFactory);
            }
        }
        setupAnalyticsSDK();
        startUnsecuredConfig();
        // Recorded after the service has started. Any routing check before this line sees zero.
        launchStartMillis = System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.pause();
        // Passing null replaces this activity's registration under appLaunchTime. Queued retries
        // are not removed, so a retry can still route while the activity is paused.
        sessionManager.addListener(AppConstants.appLaunchTime, null);
        pausedBeforeRoute = true;
    }

    /**
     * Setup the Analytics SDK.
     */
    private void setupAnalyticsSDK() {
        // Enable analytics.
        AnalyticsTracker.analyticsEnabled = getResources().getBoolean(R.bool.enable_analytics);

        // The report suite and server come from resources and are used only by the Adobe setup
        // below.
        String trackingAccount = getResources().getString(R.string.tracking_rsid);
        String trackingServer = getResources().getString(R.string.tracking_server);
        // Empty unless the session is logged in, in which case it is the product GUID. Firebase
        // also uses it as the user id.
        String prop10 = "";
        if (SessionManager.getInstance().loggedIn) {
            prop10 = SessionManager.getInstance().productGuid;
        }
        String fiidProp11 = getResources().getString(R.string.fiid);
        // Every "DI" is removed, the rest is parsed as an integer and zero-padded to five digits.
        // For example, "DI123" becomes 123, which becomes "00123", and longer numbers are not cut.
        // A remainder that is not a number makes parseInt throw NumberFormatException, which this
        // method does not catch.
        fiidProp11 = String.format("%05d", Integer.parseInt(fiidProp11.replace("DI", "")));
        String prop12 = DeviceCapabilities.isTablet() ? "Android tablet" : "Android mobile";

        String prop13;
        try {
            prop13 = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // The version name is cut at its last dot, so "4.12.3" becomes "4.12". Null or empty
            // names are kept as they are. A name with no dot gives lastIndexOf -1, and substring
            // then throws.
            prop13 = TextUtils.isEmpty(prop13) ? prop13 : prop13.substring(0, prop13.lastIndexOf('.'));
        } catch (PackageManager.NameNotFoundException e) {
            // Used when the package info cannot be found.
            prop13 = "n/a";
        }

        // Nothing is configured when analytics is disabled. The Adobe setup depends on
        // adobeEnabled, while the Firebase setup runs in either case.
        if (AnalyticsTracker.analyticsEnabled) {
            if (AnalyticsTracker.adobeEnabled) {
                AdobeTracking.configure(this);
                ADMS_MeasurementBase measurement = AdobeTracking.Holder.instance;
                measurement.reportSuiteIds = ADMS_MeasurementBase.normalizeReportSuiteIds(trackingAccount);
                measurement.trackingServer = trackingServer;
                measurement.ssl = true;
                // The enabled flag is changed while holding the request queue's monitor.
                synchronized (AdobeTracking.requestQueue) {
                    AdobeTracking.requestQueue.enabled = true;
                }
                // The same four values go into slots 10 to 13 both as persistent props and as
                // persistent eVars.
                measurement.setPersistentProp(10, prop10);
                measurement.setPersistentProp(11, fiidProp11);
                measurement.setPersistentProp(12, prop12);
                measurement.setPersistentProp(13, prop13);
                measurement.setPersistentEvar(10, prop10);
                measurement.setPersistentEvar(11, fiidProp11);
                measurement.setPersistentEvar(12, prop12);
                measurement.setPersistentEvar(13, prop13);
                measurement.offlineTrackingEnabled = true;
                measurement.debugLogging = false;
            }
            AnalyticsTracker.initFirebase(this);
            FirebaseAnalytics firebaseAnalytics = AnalyticsTracker.firebaseAnalytics;
            // If initFirebase left no instance, the user properties are skipped.
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setUserProperty("offline_tracking_enabled", "true");
                AnalyticsTracker.firebaseAnalytics.setUserId(prop10);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("GUID", prop10);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("FIID", fiidProp11);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("UI_TYPE", prop12);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("SRC_VERSION", prop13);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("ssl", "true");
                AnalyticsTracker.firebaseAnalytics.setUserProperty("debug_logging", "false");
            }
        }
    }

    /**
     * Displays the app release number in a toast.
     */
    private void showReleaseVersion() throws AppPropertyException {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped as AppPropertyException so that onCreate's catch block handles it.
            throw new AppPropertyException(e);
        }
        Utils.isBmaEnabled();

        // The toast shows the full version name, for example "Version 4.12.3", unlike the
        // analytics value trimmed at its last dot.
        Toast.makeText(this, "Version " + version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Non-static inner handler, so it can reach this activity's routeOnLaunch.
     */
    private final class SplashDelayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Every delivered message routes with a null message, whatever its what code.
            routeOnLaunch(null);
        }
    }

    /**
     * Ignores every network event message.
     */
    @Override
    public final void onMessage(Message message) {
        //NOP
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Analytics resumes on every resume, whether or not a retry is added below.
        AnalyticsTracker.resume(this);
        // The listener cleared on pause is restored, and a delayed retry covers a result missed while paused.
        if (pausedBeforeRoute && !navigated) {
            sessionManager.addListener(AppConstants.appLaunchTime, this);
            delayHandler.sendEmptyMessageDelayed(DELAY_MESSAGE_WHAT, 3000L);
        }
        // Cleared so that the next onResume adds a retry only if another onPause comes first. The
        // first onResume after onCreate adds none.
        pausedBeforeRoute = false;
    }
}
