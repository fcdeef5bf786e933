/*
 * Counts named user events and decides when to offer a rating prompt, with all state persisted in
 * a private SharedPreferences file. The constructor either restores the saved state or resets it
 * when the app's version code differs from the stored one, then loads thresholds for the resulting
 * user state. trackEvent bumps a counter, applies the threshold rules for userState, and schedules
 * a delayed handler message that builds the dialog and notifies promptListener. The dialog's click
 * listeners change the flags and the fields through the shared prefsEditor, which
 * SavePreferencesTask writes and commits.
 */
package com.banking.bankinglibrary.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DeviceCapabilities;
import app.banking.RemindLaterSettings;
import listeners.PromptListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * AppRater class used to track the events and prompt function.
 * </p>
 */
public final class AppRater {
    /**
     * Created lazily by getInstance; the constructor stays public, so other instances can still
     * exist.
     */
    public static AppRater instance;

    public Context context;
    /**
     * Must be set before the delayed prompt message arrives, or no dialog is built, though
     * promptListener is still notified.
     */
    public Context dialogContext;
    /**
     * Built by the prompt handler but not shown there; the rate listener dismisses it.
     */
    public AlertDialog ratingDialog;
    public Resources resources;

    /**
     * Backed by a file named after the package plus ":EVENT_COUNTER". Event counts are stored
     * under the event name and thresholds under the name plus "_THRESHOLD".
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds only the events registered or tracked in this process; other counts stay in prefs
     * until trackEvent loads them.
     */
    public java.util.HashMap<String, AppRater.EventCounter> eventCounters;

    // Flag determining whether debugging on the emulator is used
    public boolean debugOnEmulator = false;
    /**
     * App version code as a float, compared against the installed version to detect an upgrade.
     */
    public float storedVersion;
    /**
     * Stays null when the stored value was the -1 marker.
     */
    public Date firstUseDate;
    public boolean ratedCurrentVersion;
    public boolean declinedToRate;
    // 0 = new user, 1 = existing user, 2 = user postponed the rating
    public int userState;

    public boolean eventRecorded;

    public PromptListener promptListener;
    /**
     * Replaced on each qualifying event; message 1001 is the pending prompt.
     */
    public Handler promptHandler;

    /**
     * Runs on a background thread and commits synchronously there, so the caller is not blocked.
     * It shares prefsEditor, so any puts left pending by the constructor are committed with it.
     */
    public final class SavePreferencesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Writes -1 for a missing date, the same marker the constructor skips when reading.
            long firstUseDateLong = (firstUseDate != null) ? firstUseDate.getTime() : -1L;
            prefsEditor.putLong("APPRATER_FIRST_USE_DATE", firstUseDateLong);
            prefsEditor.putFloat("APPRATER_CURRENT_VERSION", storedVersion);
            prefsEditor.putBoolean("APPRATER_RATED_CURRENT_VERSION", ratedCurrentVersion);
            prefsEditor.putBoolean("APPRATER_DECLINED_TO_RATE", declinedToRate);
            prefsEditor.putInt("APPRATER_USER_STATE", userState);

            // Only counters in memory are written, and each event stores both its count and its
            // threshold.
            for (Map.Entry<String, EventCounter> event : eventCounters.entrySet()) {
                String eventName = event.getKey();
                EventCounter counter = event.getValue();
                prefsEditor.putInt(eventName, counter.count);
                Utils.logIfEnabled();
                prefsEditor.putInt(eventName + "_THRESHOLD", counter.threshold);
            }
            // commit rather than apply, since this already runs off the UI thread.
            prefsEditor.commit();
            return null;
        }
    }

    /**
     * Class for holding the event counters.
     */
    public final class EventCounter {

        /**
         * The Threshold.
         */
        public final int threshold;

        /**
         * The Count.
         */
        public int count;

        /**
         * Instantiates a new Event Counter.
         *
         * @param threshold the threshold value.
         */
        public EventCounter(int threshold) {
            this.threshold = threshold;
            this.count = 0;
        }

        /**
         * Instantiates a new Event Counter.
         *
         * @param threshold the threshold value.
         * @param count     the current count of the event.
         */
        public EventCounter(int threshold, int count) {
            this.threshold = threshold;
            this.count = count;
        }
    }

    /**
     * Returns the single shared instance of <tt>AppRater</tt> class.
     *
     * @param context Application context.
     * @return an instance of <tt>AppRater</tt> class.
     */
    public static AppRater getInstance(Context context) {
        // Context is used only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new AppRater(context);
        }
        return instance;
    }

    public AppRater(Context context) {
        this.context = context;
        this.ratingDialog = null;
        this.resources = context.getResources();
        this.prefs = this.context.getSharedPreferences(this.context.getPackageName() + ":"
                + "EVENT_COUNTER", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.eventCounters = new HashMap<String, AppRater.EventCounter>();
        // A nonzero resource value makes the rate listener use a web store address instead of the
        // market scheme.
        debugOnEmulator = (resources.getInteger(R.integer.DebugOnEmulator) != 0);

        // Stays -1 if the package lookup fails, which can never equal a stored version of 0 or
        // more and so forces a reset.
        float currentVersion = -1.0F;
        try {
            PackageManager packageManager = this.context.getPackageManager();
            String packageName = this.context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Concatenating with "" turns the int versionCode into a string; for example, 42
            // becomes 42.0F.
            currentVersion = Float.parseFloat("" + packageInfo.versionCode);
            Utils.logIfEnabled();
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.getLocalizedMessage();
            Utils.logIfEnabled();
        }

        // Defaults to 0 on first run, so the first launch always takes the reset branch.
        this.storedVersion = this.prefs.getFloat("APPRATER_CURRENT_VERSION", 0.0F);
        Utils.logIfEnabled();
        // The saved state is kept only when the version is unchanged and a first-use date was
        // saved.
        if (currentVersion == this.storedVersion && this.prefs.contains("APPRATER_FIRST_USE_DATE")) {
            long firstUseDateLong = this.prefs.getLong("APPRATER_FIRST_USE_DATE", -1L);
            if (-1L != firstUseDateLong) {
                this.firstUseDate = new Date(firstUseDateLong);
            }

            this.ratedCurrentVersion = this.prefs.getBoolean("APPRATER_RATED_CURRENT_VERSION", false);
            this.declinedToRate = this.prefs.getBoolean("APPRATER_DECLINED_TO_RATE", false);
            this.userState = this.prefs.getInt("APPRATER_USER_STATE", 0);
        } else {
            // Covers both a first install and an upgrade. These puts stay pending on prefsEditor
            // until a later commit.
            this.storedVersion = currentVersion;
            this.prefsEditor.putFloat("APPRATER_CURRENT_VERSION", currentVersion);
            int userState;
            // 0 (new user) only when the settings were never initialized and no first-use date
            // exists. A version change on an existing install yields 1.
            if (!RemindLaterSettings.initialized && !this.prefs.contains("APPRATER_FIRST_USE_DATE")) {
                userState = 0;
            } else {
                userState = 1;
            }
            this.userState = userState;

            this.prefsEditor.putInt("APPRATER_USER_STATE", this.userState);
            this.firstUseDate = new Date();
            long firstUseDateLong = this.firstUseDate.getTime();
            this.prefsEditor.putLong("APPRATER_FIRST_USE_DATE", firstUseDateLong);
            this.ratedCurrentVersion = false;
            this.prefsEditor.putBoolean("APPRATER_RATED_CURRENT_VERSION", false);
            this.declinedToRate = false;
            this.prefsEditor.putBoolean("APPRATER_DECLINED_TO_RATE", false);
            // Counts already stored under these names survive, because registerEvent skips names
            // found in prefs.
            registerEvent(this.resources.getInteger(R.integer.NumLaunchEventsToPrompt), "LAUNCH_EVENT");
            registerEvent(this.resources.getInteger(R.integer.NumLoginEventsToPrompt), "LOGIN_EVENT");
        }

        Utils.logIfEnabled();
        // Thresholds depend on the state, so this must run after userState is final.
        RemindLaterSettings.loadThresholds(this.userState);
    }

    /**
     * Cancels potential prompting.
     */
    public final void cancelPrompt() {
        // Drops any scheduled prompt so at most one is pending.
        if (promptHandler != null
                && promptHandler.hasMessages(1001)) {
            promptHandler.removeMessages(1001);
        }
    }

    /**
     * This method gets the current event count for a specific event.
     *
     * @param eventName The name of the event.
     * @return The current count of the event.
     */
    public final int getEventCount(String eventName) {
        // Memory first, then prefs, else -1. For example, an event tracked three times this
        // session returns 3, even if prefs still hold an older value.
        return (!eventCounters.containsKey(eventName)
                && !prefs.contains(eventName)) ? -1
                : (eventCounters.containsKey(eventName)
                ? eventCounters.get(eventName).count : prefs.getInt(eventName, -1));
    }

    /**
     * This method tracks all events that occur.
     * <p>
     * All events will be counted; however, the method
     * will only prompt the app rater prompt if the current event is valid for the user.
     *
     * @param eventName The name of the event.
     */
    public final void trackEvent(String eventName) {
        Utils.logIfEnabled();
        // Unknown events are ignored; an event must have been registered or persisted before it is
        // counted.
        if (eventCounters.containsKey(eventName) || prefs.contains(eventName)) {
            eventRecorded = true;
            // On the first track in this process, the stored count plus one becomes the in-memory
            // count. The change is not written back until SavePreferencesTask runs.
            if (!eventCounters.containsKey(eventName)) {
                // A missing stored threshold defaults to Integer.MAX_VALUE.
                int loginEventThreshold = prefs.getInt(eventName + "_THRESHOLD", Integer.MAX_VALUE);
                int currentCount = prefs.getInt(eventName, 0);

                AppRater.EventCounter counter = new EventCounter(loginEventThreshold, currentCount + 1);
                eventCounters.put(eventName, counter);
            } else {
                AppRater.EventCounter counter = eventCounters.get(eventName);
                ++counter.count;
            }

            Utils.logIfEnabled();
            Utils.logIfEnabled();
            boolean eventThresholdReached = false;
            switch (userState) {
                case 0: /* NEW_USER */
                    if (eventName.equals("EVENT_TRANSFER")) {
                        // Because && binds tighter than ||, the prompt qualifies on the event's
                        // own threshold alone, or on the login count together with the club
                        // threshold. For example, with a transfer threshold of 5, a login
                        // threshold of 10 and a club threshold of 2, ten logins and two transfers
                        // qualify.
                        eventThresholdReached = getEventCount(eventName) >= RemindLaterSettings.transferEventThreshold || getEventCount("LOGIN_EVENT") >= RemindLaterSettings.loginEventThreshold && getEventCount(eventName) >= RemindLaterSettings.transferLoginClubThreshold;
                    } else if (eventName.equals("EVENT_BILLPAY")) {
                        eventThresholdReached = getEventCount(eventName) >= RemindLaterSettings.billPayEventThreshold || getEventCount("LOGIN_EVENT") >= RemindLaterSettings.loginEventThreshold && getEventCount(eventName) >= RemindLaterSettings.billPayLoginClubThreshold;
                    } else if (eventName.equals("EVENT_RDC")) {
                        eventThresholdReached = getEventCount(eventName) >= RemindLaterSettings.rdcEventThreshold || getEventCount("LOGIN_EVENT") >= RemindLaterSettings.loginEventThreshold && getEventCount(eventName) >= RemindLaterSettings.rdcLoginClubThreshold;
                    }
                    break;

                case 1: /* EXISTING_USER */
                    if (eventName.equals("EVENT_TRANSFER")){
                        // Existing users qualify only on the event's own threshold; logins play no
                        // part.
                        eventThresholdReached = getEventCount(eventName) >= RemindLaterSettings.transferEventThreshold;
                    } else if (eventName.equals("EVENT_BILLPAY")) {
                        eventThresholdReached = getEventCount(eventName) >= RemindLaterSettings.billPayEventThreshold;
                    } else if (eventName.equals("EVENT_RDC")) {
                        eventThresholdReached = getEventCount(eventName) >= RemindLaterSettings.rdcEventThreshold;
                    }
                    break;

                case 2: /* USER_POSTPONED */
                    if (eventName.equals("EVENT_TRANSFER")) {
                        // After "remind later" only the combined login-and-event rule applies. An
                        // unregistered LOGIN_EVENT counts as -1 and fails the check.
                        eventThresholdReached = getEventCount("LOGIN_EVENT") >= RemindLaterSettings.loginEventThreshold && getEventCount("EVENT_TRANSFER") >= RemindLaterSettings.transferLoginClubThreshold;
                    } else if (eventName.equals("EVENT_BILLPAY")) {
                        eventThresholdReached = getEventCount("LOGIN_EVENT") >= RemindLaterSettings.loginEventThreshold && getEventCount(eventName) >= RemindLaterSettings.billPayLoginClubThreshold;
                    } else if (eventName.equals("EVENT_RDC")) {
                        eventThresholdReached = getEventCount("LOGIN_EVENT") >= RemindLaterSettings.loginEventThreshold && getEventCount(eventName) >= RemindLaterSettings.rdcLoginClubThreshold;
                    }
                    break;

                default:
                    break;
            }

            boolean appRating = false;
            // A threshold hit is overridden by an earlier decline or by a rating of the current
            // version.
            if (eventThresholdReached) {
                appRating = true;
                if (declinedToRate) {
                    appRating = false;
                } else {
                    Utils.logIfEnabled();
                    if (ratedCurrentVersion) {
                        appRating = false;
                    } else {
                        Utils.logIfEnabled();
                        Utils.logIfEnabled();
                    }
                }
            }

            if (appRating) {
                cancelPrompt();
                // The no-argument Handler binds to the calling thread's Looper, so trackEvent must
                // run on a thread that has one.
                promptHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialogContext != null) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(dialogContext);
                            alertBuilder.setTitle(Utils.getStringResource(R.string.RatingAlertViewTitleText));
                            alertBuilder.setMessage(Utils.getStringResource(R.string.RatingAlertViewMsgText));
                            alertBuilder.setPositiveButton(R.string.RatingAlertViewRateButton, new RateClickListener(AppRater.this));
                            alertBuilder.setNegativeButton(R.string.RatingAlertViewCancelText, new DeclineClickListener(AppRater.this));
                            alertBuilder.setNeutralButton(R.string.RatingAlertViewRemindMeLaterText, new RemindLaterClickListener(AppRater.this));
                            // The dialog is only created here, and the tablet branch widens it to
                            // wrap its content.
                            ratingDialog = alertBuilder.create();

                            if (DeviceCapabilities.isTablet()) {
                                Window dialogWindow = ratingDialog.getWindow();
                                dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT);
                            }
                        }

                        if (promptListener != null) {
                            promptListener.onPromptReady();
                        }
                    }
                };

                // The delay is the configured resource plus 300 ms.
                promptHandler.sendEmptyMessageDelayed(1001,
                        Utils.getIntegerResource(R.integer.AppRater_Dialog_Delay) + 300);
            }
        } else {
            Utils.logIfEnabled();
        }
    }

    /**
     * This method registers events for all of the prompting events.
     *
     * @param threshold The threshold for when to prompt.
     * @param eventName The name of the event.
     */
    public final void registerEvent(int threshold, String eventName) {
        // Registering an event twice, or one already persisted, keeps the existing counter and its
        // original threshold.
        if (eventCounters.containsKey(eventName) || prefs.contains(eventName)) {
            Utils.logIfEnabled();
        } else {
            eventRecorded = true;
            AppRater.EventCounter counter = new EventCounter(threshold);
            eventCounters.put(eventName, counter);
        }
    }
}
