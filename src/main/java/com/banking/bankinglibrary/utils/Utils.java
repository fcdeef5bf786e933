package com.banking.bankinglibrary.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.PurchaseRewardsOffers;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PelnoViaConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PurchaseRewardsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.network.ApiClient;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.core.models.response.AccountsResponseModel;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.alvetec.rdcframework.utility.EventManager;

import app.banking.AppNames;
import app.banking.BillPayUtils;
import app.banking.DeviceCapabilities;
import app.banking.PreferenceStore;
import app.banking.PrefsStore;
import app.biometric.FingerprintController;
import app.session.SessionManager;

import vault.CacheCleaner;
import vault.SecureVault;

import codec.Codec;

import org.greenrobot.eventbus.EventBus;

import auth.AuthorizationHeaderGenerator;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Shared static helpers that read resources, preferences and configuration through appContext, so
 * appContext must be set before most methods are called.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.AvoidThrowingRawExceptionTypes"})
public final class Utils {
    public static Context appContext;

    // The '-' before Z is literal, so parsing expects text such as "2024-01-05T10:00:00--0500" for
    // a negative offset; isPromptDue parses stored values with this formatter.
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss-Z");

    public static EventBus featureStore;

    public static EventBus getFeatureStore() {
        // Created on first call and reused afterwards. Screens register on resume whether or not
        // they handle any event (e.g. the approvals list); one with no @Subscribe method simply
        // receives nothing, as it would on a bus that tolerates handler-less subscribers.
        if (featureStore == null) {
            featureStore = new EventBus() {
                @Override
                public void register(Object subscriber) {
                    try {
                        super.register(subscriber);
                    } catch (org.greenrobot.eventbus.EventBusException e) {
                        if (e.getMessage() == null || !e.getMessage().contains("no public methods with the @Subscribe annotation")) {
                            throw e;
                        }
                    }
                }
            };
        }
        return featureStore;
    }

    /**
     * Reads the logging flag resource; nothing is logged.
     */
    @Deprecated
    public static void logDebugIfEnabled() {
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * Reads the logging flag resource; nothing is logged.
     */
    @Deprecated
    public static void logIfEnabled() {
        getBooleanResource(R.bool.enable_log);
    }

    public static boolean demoModeEnabled = false;

    public static int displayHeightCache;
    public static int displayWidthCache;

    public static String primaryText;
    public static String secondaryText;

    public static boolean initialized = false;

    /** Feature id of the navigation item the user opened last (set by NavigationManager and the item click listeners). */
    public static String currentFeatureId;

    /** Navigation key of a deep link or push to follow once the user is signed in (cleared when followed, or when its screen goes). */
    public static String pendingNavigationKey;

    /** Navigation key of the screen shown now. */
    public static String currentNavigationKey;

    /** Half the screen's width and height in portrait, stored once by the home page (0 until then). */
    public static int halfPortraitWidth;
    public static int halfPortraitHeight;

    /** The app's screen created last (set in IFSActivityController.onCreate), for {@link #handleStatusBarColor()}. */
    public static java.lang.ref.WeakReference<Activity> lastCreatedActivity;

    /**
     * Tints the status bar of the screen being created (the one created last) with the theme's
     * toolbar colour, as the other screens' toolbars do.
     */
    public static void handleStatusBarColor() {
        final Activity activity = lastCreatedActivity != null ? lastCreatedActivity.get() : null;
        if (activity == null) {
            return;
        }
        final android.view.Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(theme.ThemeColors.getToolbarColor());
    }

    /** True when {@code amount} (e.g. "$1,250.00" or "3.5") reads as a money amount above zero. */
    public static boolean isValidAmount(final String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        try {
            return new java.math.BigDecimal(amount.replaceAll("[^0-9.\\-]", "")).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True on a large-screen (tablet, sw600dp) layout. */
    public static boolean isLargeScreen() {
        return appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The cents part of an amount split at the decimal point, as two digits: "5" gives "50", "123" gives "12". */
    public static String formatCents(final String cents) {
        final String padded = cents + "00";
        return padded.substring(0, 2);
    }

    /**
     * Takes down the progress dialog (dialog 102, see DialogFactory) of the screen in front, if it
     * shows one.
     */
    public static void dismissProgressDialog() {
        final IFSActivityController.RefreshHandler front = IFSActivityController.refreshHandler;
        if (front != null && !front.controller.isFinishing()) {
            // taken down first: removeDialog may only forget the dialog (as BaseFragment.removeDialogSafe says)
            try {
                front.controller.dismissDialog(102);
            } catch (IllegalArgumentException neverShown) {
                // no dialog 102 shows
            }
            front.controller.removeDialog(102);
        }
    }

    /** Same as {@link #dismissProgressDialog()}. */
    public static void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * The app locale as the Accept-Language of the epoxy (Retrofit) calls: a language tag such as
     * "en-US"; any Chinese locale is sent as "zh-Hant", as BaseRequestCreator does.
     */
    public static String getAcceptLanguageForEpoxy() {
        final Locale locale = getLocale();
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            return "zh-Hant";
        }
        return locale.toLanguageTag();
    }

    /**
     * Returns the date and time seven days from now (the time a new feature's prompt becomes due).
     *
     * @return Current date and time plus seven days
     */
    public static MutableDateTime getCurrentDateTime() {
        MutableDateTime time = new MutableDateTime();
        time.setMillis(time.getChronology().days().add(time.getMillis(), 7));
        return time;
    }

    /**
     * Instantiates a list.
     *
     * @param featureName The name of the feature from app_enabled_list, user_new_list, or user_known_list.
     * @return Either an ArrayList or LinkedList of enabled features.
     */
    public static AbstractList getFeatureList(String featureName) {
        // Only these three names give a list; any other name, or an empty one, returns null.
        final boolean checkNew = "user_new_feature".equals(featureName);
        final boolean checkKnown = "user_known_feature".equals(featureName);
        final boolean checkApp = "app_enabled_feature".equals(featureName);

        AbstractList fullList = null;

        // Check to make sure featureName is set with one of the expected values and that a user is logged in when
        // checking against user_new_list or user_known_list.
        if (!TextUtils.isEmpty(featureName) && (checkNew || checkKnown)) {
            // The two user lists are read from a SharedPreferences file whose name is the
            // URL-encoded result of SessionManager.getInstance().userId; when that is empty, null is returned.
            if (!TextUtils.isEmpty(SessionManager.getInstance().userId)) {
                final String appName = SessionManager.getInstance().userId;
                String encodedAppname = urlEncode(appName);
                final SharedPreferences sp = appContext.getSharedPreferences(encodedAppname, Context.MODE_PRIVATE);

                // Check to see if user_new_list or user_known_list value is set.
                if (sp.getString(featureName, null) != null) {
                    final String stringList = sp.getString(featureName, null);
                    // A LinkedList copy, not the fixed-size Arrays.asList view, so callers can add
                    // and remove entries before writing the list back.
                    fullList = new LinkedList<>(Arrays.asList(stringList.split(",")));
                }
            }
        } else if (!TextUtils.isEmpty(featureName) && checkApp) {
            // The app list is the live session list itself, so changes to the returned object
            // change the session.
            fullList = SessionManager.getInstance().appEnabledFeatures;
        }
        return fullList;
    }

    /**
     * Masks an account number down to its last 4 characters prefixed with "*".
     *
     * @param accountNumber the account number to mask
     * @return masked account number, or an empty string for blank or "n/a" values
     */
    public static String maskAccountNumber(String accountNumber) {
        // Null, empty, all-whitespace, "n/a" and "*n/a" (any case) all give "".
        if (!TextUtils.isEmpty(accountNumber) && TextUtils.getTrimmedLength(accountNumber) != 0
                && !accountNumber.equalsIgnoreCase("n/a") && !accountNumber.equalsIgnoreCase("*n/a")) {
            if (accountNumber.length() > 4) {
                // For example "12345678" gives "*5678".
                return "*" + accountNumber.substring(accountNumber.length() - 4, accountNumber.length());
            }
            // Four characters or fewer are kept whole, so "123" gives "*123".
            return "*".concat(accountNumber);
        }
        return "";
    }

    public static String getCredentialRecoveryUrl() {
        return ServiceLocator.getConfiguration(FISpecificConfiguration.class).getCredentialRecovery().getUrl();
    }

    /**
     * Moves the logout / start over header item into the overflow menu.
     */
    public static void moveLogoutToOverflow(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            // Only the logout item is moved, and only while its title is the logout or start-over
            // text.
            if (item.getItemId() == R.id.app_header_logout && (item.getTitle().equals(getStringResource(R.string.logout_keyword))
                    || item.getTitle().equals(getStringResource(R.string.mfa_start_over)))) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    public static String stripLabelPrefix(String label) {
        // A label whose part before the first ':' is a single word loses that prefix: "Name: John"
        // gives " John", with the leading space kept. "First Name: John" has a two-word prefix and
        // is returned unchanged.
        if (null != label && label.contains(":")) {
            String[] splitString = label.split(":", -1);
            if (splitString[0].split(" ").length <= 1) {
                label = splitString[1];
            }
        }
        return label;
    }

    /**
     * Marks the given user feature as 'known' by adding it to user_known_list if it does not already exist.
     *
     * @param featureName The name of the feature to mark as known.
     */
    public static void markFeatureKnown(final String featureName) {
        // Nothing is stored while logged out.
        if (!SessionManager.getInstance().loggedIn) {
            return;
        }

        final String appName = SessionManager.getInstance().userId;
        final String encodedAppname = urlEncode(appName);
        final SharedPreferences sp = appContext.getSharedPreferences(encodedAppname, Context.MODE_PRIVATE);
        final AbstractList<String> knownFeatureList = getFeatureList("user_known_feature");

        // Check to see if the known feature list is stored.
        if (knownFeatureList != null && !knownFeatureList.isEmpty()) {
            // Feature does not exist in list, need to add feature to the end.
            if (!knownFeatureList.contains(featureName)) {
                // Appended at the end, and only when it is not already present, so the list never
                // holds duplicates through this path.
                knownFeatureList.add(featureName);
                String updatedKnownFeatures = TextUtils.join(",", knownFeatureList);
                SharedPreferences.Editor knownListEditor = sp.edit();
                knownListEditor.putString("user_known_feature", updatedKnownFeatures);
                knownListEditor.commit();
            }
        } else {
            // The known feature list is not stored and we have a feature we need to add.
            SharedPreferences.Editor knownListEditor = sp.edit();
            knownListEditor.putString("user_known_feature", featureName);
            knownListEditor.commit();
        }
    }

    /**
     * Returns an integer resource from the apps R.java.
     *
     * @param resID Integer identifying a resource ID from R.java.
     */
    public static int getIntegerResource(int resID) {
        return appContext.getResources().getInteger(resID);
    }

    /**
     * Utility function to strip out separators and mask all but the last 4 characters.
     *
     * @param phoneNumber the phone number you wish to mask
     * @return Masked phone number
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // The number must keep at least 4 characters after separators are removed; with fewer, the
        // substring below throws.
        phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);

        final int lengthOfNumberString = phoneNumber.length();
        StringBuilder sb = new StringBuilder(lengthOfNumberString);

        if (4 < lengthOfNumberString) {
            for (int i = 0, loopLength = lengthOfNumberString - 4; i < loopLength; i++) {
                sb.append("*");
            }
        }
        // For example "(555) 123-4567" strips to "5551234567" (10 characters) and gives
        // "******4567".
        sb.append(phoneNumber.substring(lengthOfNumberString - 4, lengthOfNumberString));

        return sb.toString();
    }

    /**
     * Returns the label of an unsecured navigation item: locations, otherwise sign up.
     */
    public static String getUnsecureNavigationLabel(String navigationId) {
        UnSecureLoginConfiguration config = ServiceLocator.getConfiguration(UnSecureLoginConfiguration.class);
        // Any id other than the locations id gets the sign-up label.
        if (navigationId.equals(StaticNavigationItem.LOCATIONS.getId())) {
            return config.getLocations() != null && config.getLocations().getLocationsLabelMap() != null
                    ? config.getLocations().getLocationsLabelMap().getString()
                    : getStringResource(R.string.navigation_locations);
        }
        return config.getSignUpConfig() != null && config.getSignUpConfig().getSignUpLabelMap() != null
                ? config.getSignUpConfig().getSignUpLabelMap().getString()
                : getStringResource(R.string.Sign_up);
    }

    public static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Unparsable input gives 1, not 0.
            return 1;
        }
    }

    /**
     * Returns the local IP address.
     *
     * @return Local IP address
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // Returns the first non-loopback IPv4 address found; IPv6 addresses are
                    // skipped. Returns null when there is none or the interfaces cannot be listed.
                    if (!inetAddress.isLoopbackAddress()
                            && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * Maps Epoxy specific account models to their CBS equivalent. This is needed
     * to use the list of available accounts across CBS related flows like Bill Pay, Transfers.
     *
     * @param accounts Epoxy specific accounts response
     */
    public static void publishAccounts(AccountsResponseModel accounts) {
        AccountDetailsDataContainer mAccountDetailsDataContainer = new AccountDetailsDataContainer();

        //Epoxy model for accounts for the page is divided into favorite accounts and other accounts.
        // CBS model does not have such categories so we are merging both of them here in order to
        // map them to CBS accounts.
        ArrayList<AccountsResponseModel.AccountFeatureCardModel> accountsList = new ArrayList<>(accounts.getFavorites());
        // Favorites come first and the other accounts follow, each keeping its own order.
        accountsList.addAll(accounts.getOtherAccounts());

        for (AccountsResponseModel.AccountFeatureCardModel account : accountsList) {
            mAccountDetailsDataContainer.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(account));
        }

        // Runs only after every mapped account has been added.
        mAccountDetailsDataContainer.postProcess();

        // Replaces the session's account details with the new container.
        SessionManager.getInstance().putDataContainer(mAccountDetailsDataContainer);

    }

    public static String getNotificationsAccessibilityText(int count) {
        // Only a count of exactly 1 uses the single-message text; 0 and larger counts use the
        // multiple-message text.
        return count == 1
                ? getFormattedString(R.string.notifications_accessibility_single_message, count)
                : getFormattedString(R.string.notifications_accessibility_multiple_message, count);
    }

    public static void openMailComposer(Activity activity, String email) {
        MailTo mt = null;

        try {
            mt = MailTo.parse(email);
        } catch (Exception ex) {
            ex.getMessage();
            logIfEnabled();
        }

        // An address that cannot be parsed opens nothing.
        if (mt != null) {
            String to = mt.getTo();
            String cc = mt.getCc();
            String subject = mt.getSubject();
            String body = mt.getBody();

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The data stays a bare "mailto:"; recipients, subject and body travel as extras.
            intent.setData(Uri.parse("mailto:"));

            if (!TextUtils.isEmpty(to)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            }

            if (!TextUtils.isEmpty(cc)) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            }

            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            if (!TextUtils.isEmpty(body)) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser opens only when some app can handle the intent.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, getStringResource(R.string.sendmail)));
            }
        }
    }

    public static String getMySettingsTitle() {
        String title = ServiceLocator.getConfiguration(SettingsConfiguration.class).getMySettingsConfiguration()
                .getLabel();
        return TextUtils.isEmpty(title) ? appContext.getString(R.string.my_settings_default_title) : title;
    }

    public static void startNetworkRequest(GlobalLogInfoObj infoModel, NetworkEventListener networkEventListener) {
        SessionManager instance = SessionManager.getInstance();
        // The request info and listener are stored under the request id before the service starts,
        // so NetworkService can find them using only the id extra.
        instance.status = infoModel.getRequestType();
        instance.putInfoObj(infoModel, infoModel.getRequestId());
        instance.addListener(infoModel.getRequestId(), networkEventListener);
        Intent intent = new Intent(appContext, NetworkService.class);
        intent.putExtra("requestId", infoModel.getRequestId());
        appContext.startService(intent);
    }

    /**
     * Gets the particular string resource using quantity.
     *
     * @param resID  Integer identifying a resource ID from R.java.
     * @param qty    The quantity.
     * @param values The values.
     */
    public static String getQuantityString(int resID, int qty, Object... values) {
        return appContext.getResources().getQuantityString(resID, qty, values);
    }

    /**
     * Refreshing the list of known and new enabled features.
     */
    public static void refreshEnabledFeatures() {
        // Runs only while logged in. Each feature is added at most once, so calling this again
        // does not create duplicates.
        if (!SessionManager.getInstance().loggedIn) {
            return;
        }

        ArrayList<String> appEnabledFeatureList = SessionManager.getInstance().appEnabledFeatures;

        if (Utils.isPushEnabled() && !appEnabledFeatureList.contains("push_notification_feature")) {
            appEnabledFeatureList.add("push_notification_feature");
        }

        if (QuickBalanceManager.getInstance().isQuickBalanceEnabled()) {
            if (!appEnabledFeatureList.contains("quick_balance_feature")) {
                appEnabledFeatureList.add("quick_balance_feature");
            }
            if (!appEnabledFeatureList.contains("quick_balance_sort_feature")) {
                appEnabledFeatureList.add("quick_balance_sort_feature");
            }
        }

        boolean isQuickBalanceWidgetEnabled = false;

        // A failure reading the widget flag leaves the widget feature off instead of stopping the
        // refresh.
        if (QuickBalanceManager.getInstance().isQuickBalanceEnabled()) {
            try {
                isQuickBalanceWidgetEnabled = getBooleanResource(R.bool.qb_widget_enabled);
            } catch (Throwable e) {
                logIfEnabled();
            }
        }

        if (isQuickBalanceWidgetEnabled) {
            if (!appEnabledFeatureList.contains("quick_balance_widget_feature")) {
                appEnabledFeatureList.add("quick_balance_widget_feature");
            }
        }

        if (QuickBalanceManager.getInstance().isWearEnabled()) {
            if (!appEnabledFeatureList.contains("wear_feature")) {
                appEnabledFeatureList.add("wear_feature");
            }
        }

        if (FingerprintController.getInstance().isFingerprintEnabled() && FingerprintController.getInstance().isHardwareDetected()) {
            if (!appEnabledFeatureList.contains("fingerprint_feature")) {
                appEnabledFeatureList.add("fingerprint_feature");
            }
        }

        if (NavigationManager.findItem(StaticNavigationItem.MOBILE_CASH.getId()) != null) {
            if (Utils.isPelnoViaEnabled()) {
                if (!appEnabledFeatureList.contains("mcw_feature")) {
                    appEnabledFeatureList.add("mcw_feature");
                }
            }
        }

        if (NavigationManager.findItem(StaticNavigationItem.SETTINGS.getId()) != null) {
            SettingsConfiguration config = ServiceLocator.getConfiguration(SettingsConfiguration.class);
            if (Utils.isMySettingsVisible(config.getMySettingsConfiguration())) {
                if (!appEnabledFeatureList.contains("my_settings_feature")) {
                    appEnabledFeatureList.add("my_settings_feature");
                }
            }
        }

        // These four features are always added for a logged-in user.
        if (!appEnabledFeatureList.contains("transactions_search_feature")) {
            appEnabledFeatureList.add("transactions_search_feature");
        }

        if (!appEnabledFeatureList.contains("edit_payee_feature")) {
            appEnabledFeatureList.add("edit_payee_feature");
        }

        if (!appEnabledFeatureList.contains("external_broker_feature")) {
            appEnabledFeatureList.add("external_broker_feature");
        }

        if (!appEnabledFeatureList.contains("account_detail_feature")) {
            appEnabledFeatureList.add("account_detail_feature");
        }

        if (NavigationManager.findItem(StaticNavigationItem.BILLPAY.getId()) != null) {
            if (BillPayUtils.isBillPayEnabled()) {
                if (!appEnabledFeatureList.contains("bill_pay_feature")) {
                    appEnabledFeatureList.add("bill_pay_feature");
                }
                if (!appEnabledFeatureList.contains("bill_pay_edit_payment_feature")) {
                    appEnabledFeatureList.add("bill_pay_edit_payment_feature");
                }
            }
        }

        if (Utils.isTransferEnabled() && TransferUtils.isScheduledRecurringEnabled()) {
            if (!appEnabledFeatureList.contains("edit_recurring_transfer_feature")) {
                appEnabledFeatureList.add("edit_recurring_transfer_feature");
            }
        }

        if (NavigationManager.findItem(StaticNavigationItem.REWARDS.getId()) != null) {
            boolean isPurchaseRewardsListEnabled = Utils.isPurchaseRewardsEnabled() && PrefsStore.getBoolean("hasActivePR");

            // Purchase rewards also requires PurchaseRewardsOffers.count() to be greater than zero.
            boolean hasEntitledAccounts = PurchaseRewardsOffers.count() > 0;

            if (isPurchaseRewardsListEnabled && hasEntitledAccounts) {
                if (!appEnabledFeatureList.contains("purchase_reward_feature")) {
                    appEnabledFeatureList.add("purchase_reward_feature");
                }
            }
        }

        if (NavigationManager.findItem(StaticNavigationItem.RECEIPTS.getId()) != null) {
            if (Utils.isReceiptsEnabled()) {
                if (!appEnabledFeatureList.contains("receipts_feature")) {
                    appEnabledFeatureList.add("receipts_feature");
                }
            }
        }

        if (Utils.isWave2LocationsEnabled()) {
            if (!appEnabledFeatureList.contains("wave2_locations_feature")) {
                appEnabledFeatureList.add("wave2_locations_feature");
            }
        }

        if (NavigationManager.findItem(StaticNavigationItem.JHAZELLE.getId()) != null) {
            if (getBooleanResource(R.bool.jack_henry_zelle_enabled)) {
                if (!appEnabledFeatureList.contains("jack_henry_zelle_feature")) {
                    appEnabledFeatureList.add("jack_henry_zelle_feature");
                }
            }
        }

        if (isCiphertextEnabled() && NavigationManager.findCiphertextSsoItem() != null) {
            if (!appEnabledFeatureList.contains("ciphertext_feature")) {
                appEnabledFeatureList.add("ciphertext_feature");
            }
        }

        // Check if this is the install of a new app. Don't want to cause new badges
        // upon install.
        String appState = PrefsStore.getString("app_state");
        // On a new install every enabled feature is written as already known, so nothing is shown
        // as new right after install.
        if (AppLaunchState.APP_NEW_INSTALL.getStateName().equals(appState)) {
            final String userName = SessionManager.getInstance().userId;
            final SharedPreferences sp = appContext.getSharedPreferences(Utils.urlEncode(userName),
                    Context.MODE_PRIVATE);

            // Convert Arraylist to comma separated String data type.
            String updatedKnownFeatures = TextUtils.join(",", SessionManager.getInstance().appEnabledFeatures);
            SharedPreferences.Editor knownFeatureListEditor = sp.edit();
            knownFeatureListEditor.putString("user_known_feature", updatedKnownFeatures);
            knownFeatureListEditor.commit();

            boolean isPREnabled = Boolean.FALSE;

            if (PrefsStore.getBooleanOrDefault("register_purchase_reward_feature", Boolean.FALSE)) {
                long todayInMillis = Calendar.getInstance().getTimeInMillis();
                long loginDateInMillis = PrefsStore.getLong("PURCHASE_REWARDS_LOGIN_PROMPT_DATE");
                long diff = Math.abs(todayInMillis - loginDateInMillis);
                // 1000 * 60 * 60 * 24 = 86,400,000 ms per day, with integer division: 31.5 days
                // counts as 31, which is over 30. Exactly 30 days is not.
                int newInstallDays = (int) (diff / (1000 * 60 * 60 * 24));
                if ((newInstallDays > 30 ? Boolean.TRUE : Boolean.FALSE)) {
                    if (Utils.isPurchaseRewardsEnabled() && PrefsStore.getBoolean("hasActivePR")) {
                        if (PurchaseRewardsOffers.count() > 0) {
                            isPREnabled = Boolean.TRUE;
                        }
                    }
                }
            } else {
                logIfEnabled();
            }

            // When purchase rewards qualifies, it is taken out of the known list, so it can count
            // as new again.
            if (isPREnabled && SessionManager.getInstance().loggedIn) {
                final String userId = SessionManager.getInstance().userId;
                final SharedPreferences mSharedPrefs = appContext.getSharedPreferences(urlEncode(userId), Context.MODE_PRIVATE);
                final String PREF_KNOWN_LIST = "user_known_feature";
                if (!TextUtils.isEmpty(PREF_KNOWN_LIST)) {
                    final AbstractList<String> FeatureList = Utils.getFeatureList(PREF_KNOWN_LIST);
                    // Check to see if PR feature is in known list and if so removing it.
                    if (FeatureList != null && !FeatureList.isEmpty() && FeatureList.contains("purchase_reward_feature")) {
                        boolean listNeedsUpdate = false;
                        final ListIterator<String> listIterator = FeatureList.listIterator();
                        while (listIterator.hasNext()) {
                            String entry = listIterator.next();
                            if (!TextUtils.isEmpty("purchase_reward_feature") &&
                                    "purchase_reward_feature".equalsIgnoreCase(entry)) {
                                listIterator.remove();
                                listNeedsUpdate = true;
                            }
                        }
                        if (listNeedsUpdate) {
                            // Construct the updated list in comma-separated format.
                            String updatedFeatureList = TextUtils.join(",", FeatureList);
                            // If the list becomes empty the key is removed rather than stored as
                            // an empty string.
                            if (!updatedFeatureList.isEmpty()) {
                                final SharedPreferences.Editor editor = mSharedPrefs.edit();
                                editor.putString(PREF_KNOWN_LIST, updatedFeatureList);
                                editor.commit();
                            } else {
                                try {
                                    final SharedPreferences.Editor editor = mSharedPrefs.edit();
                                    editor.remove(PREF_KNOWN_LIST);
                                    editor.commit();
                                } catch (Throwable t) {
                                    throw t;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Outside a new install, known and new entries that are no longer enabled are pruned.
            if (SessionManager.getInstance().loggedIn) {
                final PreferenceStore preferences = new PreferenceStore(SessionManager.getInstance().userId);
                final ArrayList<String> appEnabledFeature = SessionManager.getInstance().appEnabledFeatures;
                if (appEnabledFeature == null) {
                    return;
                }
                // Check any removed feature in known list and update same in shared preferences
                final AbstractList<String> knownFeatureList = getFeatureList("user_known_feature");
                if (knownFeatureList != null && !knownFeatureList.isEmpty()) {

                    ListIterator<String> listIterator = knownFeatureList.listIterator();
                    boolean listNeedsUpdate = false;

                    while (listIterator.hasNext()) {
                        final String entry = listIterator.next();
                        if (!appEnabledFeature.contains(entry)) {
                            listIterator.remove();
                            listNeedsUpdate = true;
                        }
                    }
                    if (listNeedsUpdate) {
                        // Construct the updated list in comma-separated format.
                        final String updatedFeatureList = TextUtils.join(",", knownFeatureList);
                        if (!TextUtils.isEmpty(updatedFeatureList)) {
                            preferences.putString("user_known_feature", updatedFeatureList);
                        } else {
                            preferences.remove("user_known_feature");
                        }
                    }
                }
                //Check any removed feature in new list and update same in shared preferences
                final AbstractList<String> newFeatureList = getFeatureList("user_new_feature");
                if (newFeatureList != null && !newFeatureList.isEmpty()) {
                    boolean listNeedsUpdate = false;
                    final ListIterator<String> listIterator = newFeatureList.listIterator();
                    while (listIterator.hasNext()) {
                        final String entry = listIterator.next();
                        if (!appEnabledFeature.contains(entry)) {
                            listIterator.remove();
                            // A dropped new feature also loses the timestamp stored under its own
                            // name.
                            if (preferences.contains(entry)) {
                                preferences.remove(entry);
                            }
                            listNeedsUpdate = true;
                        }
                    }
                    if (listNeedsUpdate) {
                        // Construct the updated list in comma-separated format.
                        final String updatedFeatureList = TextUtils.join(",", newFeatureList);
                        if (!TextUtils.isEmpty(updatedFeatureList)) {
                            preferences.putString("user_new_feature", updatedFeatureList);
                        } else {
                            preferences.remove("user_new_feature");
                        }
                    }
                }
            }
        }
    }

    /**
     * Build auth headers for EPOXY related API calls
     *
     * @return Prepared map object with appropriate headers.
     * @throws AppPropertyException thrown while generating authorization header
     */
    public static HashMap buildAuthHeaders() throws AppPropertyException {
        // If header generation fails, Authorization is put in the map with a null value and the
        // other headers are still built.
        SecureVault vault = CacheCleaner.forUser(SessionManager.getInstance().pendingUserId);
        String compositeKey = null;
        try {
            compositeKey = AuthorizationHeaderGenerator.generate(
                    vault.getValue(androidx.media.a_2.M()),
                    vault.getValue(androidx.media.a_2.O()),
                    SessionManager.getInstance().oauthToken,
                    SessionManager.getInstance().oauthTokenSecret,
                    getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid),
                            SessionManager.getInstance().productGuid),
                    0);
        } catch (Exception ex) {
            ex.getMessage();
            logIfEnabled();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Connection", "Keep-Alive");
        headerMap.put("guid", SessionManager.getInstance().productGuid);
        headerMap.put("diid", getStringResource(R.string.fiid));
        headerMap.put("intuit_offeringid", AppNames.getAppId());
        // A fresh transaction id is generated for every call.
        headerMap.put("intuit_tid", generateUuid());
        headerMap.put("Authorization", compositeKey);
        headerMap.put("user-agent", buildUserAgent(AppConstants.AppType.MOBILE));
        headerMap.put("intuit_sessionId", SessionManager.getInstance().pendingRequest);
        headerMap.put("Content-Type", "text/plain");


        return headerMap;
    }


    /**
     * Set the demo mode.
     *
     * @param isEnabled If true, demo mode is enabled.
     */
    public static void setDemoMode(boolean isEnabled) {
        // The API cache is cleared and rebuilt only when the mode actually changes.
        if (Utils.demoModeEnabled != isEnabled) {
            Utils.demoModeEnabled = isEnabled;
            ApiClient.cache.clear();
            ApiClient.activeCache = ApiClient.createCache();
        }
    }

    /**
     * Retrieves device metrics height
     *
     * @return device metrics height in pixels
     */
    public static int getMetricsHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        try {
            WindowManager windowManager =
                    (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
        } catch (Exception ex) {
            ex.getMessage();
            logIfEnabled();
        }

        // Returns 0 if the metrics could not be read.
        return displayMetrics.heightPixels;
    }

    /**
     * Should we emphasize the available balance for a credit card or line of credit?
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static Boolean getShowAvailableBalanceEmphasized() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return config.shouldShowAvailableBalanceEmphasized();
    }

    /**
     * Retrieves device metrics width
     *
     * @return device metrics width in pixels
     */
    public static int getMetricsWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        try {
            WindowManager windowManager =
                    (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
        } catch (Exception ex) {
            ex.getMessage();
            logIfEnabled();
        }

        return displayMetrics.widthPixels;
    }

    /**
     * Credential recovery is enabled when it is configured on and a valid recovery url exists.
     */
    public static boolean isCredentialRecoveryEnabled() {
        boolean hasUrl;
        // The URL is taken from the universal login page links or from the credential recovery
        // config, depending on the universal login flag. Both the enabled flag and a valid web URL
        // are required.
        if (isUniversalLoginEnabled()) {
            // Get universal forgot login url
            String forgottenLoginUrl = getForgottenLoginLink(ServiceLocator.getConfiguration(LoginPageConfiguration.class));

            hasUrl = isNonEmptyWebUrl(forgottenLoginUrl);
        } else {
            //Get recover login url
            String credRecoveryUrl = getCredentialRecoveryUrl();
            hasUrl = isNonEmptyWebUrl(credRecoveryUrl);
        }
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);

        // Check for enable property
        boolean enabled = config.getCredentialRecovery().isEnabled();

        return (enabled && hasUrl);
    }

    @SuppressWarnings("deprecation")
    public static Serializable getEventTypeExtra(Intent intent) {
        // Android 13 and later use the type-checked overload; older versions use the untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra("eventType", EventManager.RDCUserEvents.class);
        }
        return intent.getSerializableExtra("eventType");
    }

    /**
     * Read the "My settings" visibility configuration
     *
     * @return true when the configuration is set to true and user is CMA user. Else return false.
     */
    public static boolean isMySettingsVisible(SettingsConfiguration.MySettingsConfiguration config) {
        // BMA users never see My settings. The settings URL must be present, since toString() is
        // called on it.
        return config.isEnabled() &&
                !SessionManager.getInstance().bmaEnabled
                && !TextUtils.isEmpty(config.getMySettingsURL().toString());
    }

    /**
     * Convenience method to abstract retrieving string values from resources.
     *
     * @param resID Integer identifying a resource ID from R.java.
     */
    public static String getStringResource(int resID) {
        // Resource id 0, or a lookup that throws, gives null.
        if (resID != 0) {
            try {
                return appContext.getResources().getString(resID);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void showDeeplinkDialog(final IFSActivityController baseActivity, final String title, final String message, final String tag, final DeeplinkDialogEvent event) {
        DialogFragment dialog = SimpleConfirmationDialog.newInstance(title, -1, message, event);
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        // The dialog cannot be dismissed with back; the user has to answer it.
        dialog.setCancelable(false);
        dialog.show(fm, tag);
    }

    /**
     * Convenience method to abstract retrieving string values from resources that include input parameters.
     *
     * @param resID  Integer identifying a resource ID from R.java.
     * @param values Parameters to be input into string.
     */
    public static String getFormattedString(int resID, Object... values) {
        return appContext.getResources().getString(resID, values);
    }

    /**
     * Convenience method to show Notification Settings dialog
     */
    public static void showNotificationSettingsDialog(Context context) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(R.string.settings_notifications_dialog_title)
                .setMessage(R.string.settings_notifications_dialog_message)
                .setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.gotosetting_btn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismiss the dialog
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", appContext.getPackageName(), null);
                                intent.setData(uri);
                                // The app details screen is started from appContext, which is why
                                // NEW_TASK is set.
                                appContext.startActivity(intent);
                            }
                        })
                .create();
        // The user has to pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * getSupportedLocale method to get the default locale if its language is supported
     *
     * @return the default locale when supported, otherwise Locale.US
     */
    public static Locale getSupportedLocale() {

        Locale locale = Locale.US;
        String supportedLanguage = getStringResource(R.string.supported_language);
        // The supported_language resource must exist, because trim() is called on the result.
        supportedLanguage = supportedLanguage.trim();
        String[] values = supportedLanguage.split(",");

        for (String value : values) {
            // Comma-separated codes are matched against the default language, ignoring case and
            // spaces. For example "en, es" with a Spanish default returns the default locale;
            // otherwise Locale.US is returned.
            if (value.trim().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                locale = Locale.getDefault();
                break;
            }
        }
        return locale;
    }

    public static Boolean getShowBillPayDisclosures() {

        Boolean showBillPayDisclosures = Boolean.FALSE;

        BillPayConfiguration billPayConfiguration = ServiceLocator.getConfiguration(BillPayConfiguration.class);

        // A missing setting counts as false.
        if (billPayConfiguration.getShowDisclosures() != null) {
            showBillPayDisclosures = billPayConfiguration.getShowDisclosures();
        }
        return showBillPayDisclosures;

    }

    /**
     * Returns black for light colors and white otherwise, with an overlay alpha applied.
     */
    public static int getOverlayColor(int color) {

        int rgbColor = 0;

        if (ColorConfig.isLightColor(color)) {
            rgbColor = appContext.getResources().getColor(R.color.black, null);
        } else {
            rgbColor = appContext.getResources().getColor(R.color.white, null);
        }

        int backgroundOverlay = (int) Math.round(153.0);
        int alpha = (int) Math.round(backgroundOverlay / 100.0 * 255);
        return Color.argb(alpha, Color.red(rgbColor), Color.green(rgbColor),
                Color.blue(rgbColor));
    }

    /**
     * Convenience method that toggles the keyboard open.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view opens no keyboard.
        if (view != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Generates a random UUID
     *
     * @return string representation of UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sync user_new_list with features existing in the user_known_list.
     * Add new entries that do not already exist in the user_known_list.
     * Remove any entries that exist in both lists, updating values where necessary.
     */
    public static void syncUserFeatureLists() {
        if (!SessionManager.getInstance().loggedIn) {
            return;
        }
        final PreferenceStore preferences = new PreferenceStore(SessionManager.getInstance().userId);

        final ArrayList<String> appEnabledFeature = SessionManager.getInstance().appEnabledFeatures;
        if (appEnabledFeature == null) {
            return;
        }

        // Retrieve user_known_list from shared preferences
        List<String> knownFeatureList = null;
        // These are fixed-size Arrays.asList views and are only read here. Changes go through
        // getFeatureList and PreferenceStore.
        if (null != preferences.getString("user_known_feature")) {
            knownFeatureList = Arrays.asList(preferences.getString("user_known_feature").split(","));
        }

        // Retrieve user_new_list from shared preferences
        List<String> newFeatureList = null;
        if (null != preferences.getString("user_new_feature")) {
            newFeatureList = Arrays.asList(preferences.getString("user_new_feature").split(","));
        }

        // newFeatureNames is a delimited String of feature names (e.g., "quick_balance_feature");
        // each new feature also gets the current date and time stored under its name.
        if (newFeatureList != null && !newFeatureList.isEmpty()) {
            for (String val : appEnabledFeature) {
                if (knownFeatureList == null || knownFeatureList.isEmpty()) {
                    markNewFeature(val);
                } else if (knownFeatureList.contains(val)) {
                    // A known feature loses its new-timestamp and its entry in the new list; only
                    // the first matching entry is removed.
                    if (preferences.contains(val)) {
                        preferences.remove(val);
                    }
                    AbstractList<String> newFeatures = getFeatureList("user_new_feature");
                    if (newFeatures != null && !newFeatures.isEmpty()) {
                        ListIterator<String> listIterator = newFeatures.listIterator();
                        while (listIterator.hasNext()) {
                            String entry = listIterator.next();
                            if (entry.equals(val)) {
                                listIterator.remove();
                                break;
                            }
                        }
                        String updatedFeatureList = TextUtils.join(",", newFeatures);
                        if (!TextUtils.isEmpty(updatedFeatureList)) {
                            preferences.putString("user_new_feature", updatedFeatureList);
                        } else {
                            preferences.remove("user_new_feature");
                        }
                    }
                } else {
                    markNewFeature(val);
                }
            }
        } else {
            // With no new list stored yet, every enabled feature missing from the known list goes
            // into a fresh new list.
            String newFeatureNames = "";
            for (String feature : appEnabledFeature) {
                if (knownFeatureList == null || knownFeatureList.isEmpty()) {
                    newFeatureNames = newFeatureNames + feature + ",";
                    // Each new feature also gets its timestamp stored under its own name.
                    preferences.putString(feature, Utils.getCurrentDateTime().toString(dateTimeFormatter));
                } else if (!knownFeatureList.contains(feature)) {
                    newFeatureNames = newFeatureNames + feature + ",";
                    preferences.putString(feature, Utils.getCurrentDateTime().toString(dateTimeFormatter));
                }
            }
            if (!newFeatureNames.isEmpty()) {
                final int lastComma = newFeatureNames.lastIndexOf(",");
                // Removes the trailing comma: "a,b," becomes "a,b".
                newFeatureNames = newFeatureNames.substring(0, lastComma);
                preferences.putString("user_new_feature", newFeatureNames);
            }
        }
    }

    public static Uri parseUri(String uriString) {
        // Input that fails to parse gives Uri.EMPTY instead of throwing.
        Uri uri = Uri.EMPTY;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception ex) {
            ex.getMessage();
            logIfEnabled();
        }
        return uri;
    }

    public static void writeFileContents(String fileName, String contents) {
        try (FileOutputStream fos = appContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // The file holds the contents as passed through Codec.encode (the bytes of the Base64
            // text). It is written to private app storage and replaces any earlier file of the same
            // name.
            byte[] data = Codec.encode(contents.getBytes());
            fos.write(data, 0, data.length);
        } catch (FileNotFoundException e) {
            logIfEnabled();
        } catch (IOException e) {
            logIfEnabled();
        }
    }

    /**
     * Build User-Agent header from app properties
     *
     * @return user-agent identifier string
     * @throws AppPropertyException thrown while string retrieval
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static String buildUserAgent(AppConstants.AppType appType) throws AppPropertyException {
        StringBuilder userAgentBuilder = new StringBuilder();

        try {
            // Shape: "<app name>/<version> <bundle id text> <device family text> (<product>;
            // <hardware>; <model>; <phone details>)".
            userAgentBuilder.append(buildAppName(appType));
            userAgentBuilder.append("/");
            Context context = appContext;
            String versionName;
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package turns into an AppPropertyException. The catch below takes it,
                // so the text built so far is returned.
                throw new AppPropertyException(e);
            }
            userAgentBuilder.append(versionName);
            userAgentBuilder.append(" ");
            userAgentBuilder.append(getFormattedString(R.string.BundleID, appContext.getPackageName()));
            userAgentBuilder.append(" ");
            userAgentBuilder.append(getFormattedString(R.string.BundleDeviceFamily,
                    getStringResource(R.string.bundle_device_family_value)));
            userAgentBuilder.append(" (");
            userAgentBuilder.append(Build.PRODUCT);
            userAgentBuilder.append("; ");
            userAgentBuilder.append(Build.HARDWARE);
            userAgentBuilder.append("; ");
            userAgentBuilder.append(Build.MODEL);
            userAgentBuilder.append("; ");
            userAgentBuilder.append(getFormattedString(
                    R.string.PhoneDetails,
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT
            ) + ")");

            String user_agent = getStringResource(R.string.user_agent);
            logIfEnabled();
        } catch (AppPropertyException ex) {
            logIfEnabled();
        }

        return userAgentBuilder.toString();
    }


    /**
     * Load up the httpsim-demo-responses.cfg contents from the assets directory
     * into a string to be processed by HttpSim
     */
    public static boolean loadDemoResponses() {
        String responsesCfg;

        try (InputStream is = appContext.getAssets().open("httpsim-demo-responses.cfg");
             DataInputStream dis = new DataInputStream(is)) {
            // The buffer is sized from available(), and the whole asset is read into it.
            byte[] data = new byte[dis.available()];
            dis.readFully(data);

            responsesCfg = new String(data);
        } catch (Exception e) {
            e.getMessage();
            // Any read failure hands an empty configuration to the parser.
            responsesCfg = "";
        }

        return Parser.getInstance().parse(responsesCfg);
    }

    /**
     * Certain error codes should be suppressed.  This method returns true if the specified error
     * code should be suppressed.
     *
     * @param data error data
     * @return true if the error code should be suppressed
     */
    public static boolean hasSuppressedErrorCode(ErrorDataContainer data) {
        boolean status = false;

        // Null data is never suppressed. The error code must not be null.
        if (data != null && (data.getErrorCode().equals("25141") ||
                data.getErrorCode().equals("25143") ||
                data.getErrorCode().equals("25144") ||
                data.getErrorCode().equals("25105") ||
                data.getErrorCode().equals("26345") ||
                data.getErrorCode().equals("25140"))
        ) {
            status = true;
        }
        return status;
    }

    /**
     * Returns the AddPayee shut off from the cms payload
     *
     * @return boolean
     */

    public static boolean isAddPayeeShutOff() {
        BillPayConfiguration billPayConfiguration = ServiceLocator.getConfiguration(BillPayConfiguration.class);
        BillPayConfiguration.BillPayAddPayeeConfig shutt_off = billPayConfiguration.getAddPayee();
        // A missing add-payee config counts as shut off.
        return shutt_off == null || shutt_off.isShutOffSwitch();

    }

    /**
     * Check if MeltaTec is enabled.
     *
     * @return true if MeltaTec is enabled, otherwise false.
     */
    public static boolean isMeltaTecEnabled() {
        MeltaTecConfiguration config = ServiceLocator.getConfiguration(MeltaTecConfiguration.class);

        int identifierIsEnabled = appContext.getResources().getIdentifier("meltatec_enabled", "bool",
                appContext.getPackageName());
        // Both the local boolean resource and the remote config must be on.
        boolean isEnabled = getBooleanResource(identifierIsEnabled);

        return isEnabled && config.getEnabled();
    }

    /**
     * Marks the given user feature as 'new' and stores the current date and time under its name.
     *
     * @param featureName The name of the feature to mark as new.
     * @see #markFeatureKnown
     */
    public static void markNewFeature(String featureName) {
        if (!SessionManager.getInstance().loggedIn) {
            return;
        }

        final String appName = SessionManager.getInstance().userId;
        final SharedPreferences sp = appContext.getSharedPreferences(Utils.urlEncode(appName),
                Context.MODE_PRIVATE);

        // Check to see if user_new_features exists.
        if (sp.getString("user_new_feature", null) != null) {
            // Obtain user_new_features String.
            final AbstractList<String> newFeatureList = getFeatureList("user_new_feature");
            if (newFeatureList != null && !newFeatureList.isEmpty()) {
                //Check to see if feature already exists.
                if (!newFeatureList.contains(featureName)) {
                    // Feature does not exist in list, need to add the new feature to the end.
                    newFeatureList.add(featureName);
                    String updatedNewFeatures = TextUtils.join(",", newFeatureList);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user_new_feature", updatedNewFeatures);
                    editor.commit();
                    //Store the current date on which the feature is enabled
                    String timestamp = Utils.getCurrentDateTime().toString(dateTimeFormatter);
                    SharedPreferences.Editor newListDate = sp.edit();
                    newListDate.putString(featureName, timestamp);
                    newListDate.commit();
                }
            }
        } else {
            // user_new_features is not stored and we have a feature we need to add.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user_new_feature", featureName);
            editor.commit();
            //Store the current date on which the feature is enabled
            String timestamp = Utils.getCurrentDateTime().toString(dateTimeFormatter);
            SharedPreferences.Editor newListDate = sp.edit();
            newListDate.putString(featureName, timestamp);
            newListDate.commit();
        }
    }

    /**
     * Check if BMA is enabled.
     *
     * @return true if BMA is enabled, otherwise false.
     */
    public static boolean isBmaEnabled() {
        final Resources resources = appContext.getResources();
        final int bmaResId = resources.getIdentifier("bma_enabled", "bool", appContext.getPackageName());
        boolean isEnabled = false;
        try {
            // A missing resource (id 0) throws, which is treated as disabled.
            isEnabled = resources.getBoolean(bmaResId);
        } catch (Exception ex) {
            appContext.getPackageName();
            ex.getMessage();
        }

        return isEnabled;
    }

    public static boolean anyBlank(String... values) {
        // Returns true if any argument is null or whitespace-only; with no arguments it returns
        // false.
        for (String value : values) {
            if (Utils.isBlank(value)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCiphertextEnabled() {
        boolean isEnabled = false;

        try {
            isEnabled = getBooleanResource(R.bool.ciphertext_enabled);
        } catch (Exception ex) {
            ex.getMessage();
            logIfEnabled();
        }

        return isEnabled;
    }

    /**
     * Get height of action bar.
     *
     * @return height of action bar in pixels.
     */
    public static int getActionBarHeight() {
        int actionBarHeight;
        final TypedValue tv = new TypedValue();
        if (appContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, appContext.getResources().getDisplayMetrics());
        } else {
            // 0 when the theme does not define actionBarSize.
            actionBarHeight = 0;
        }
        return actionBarHeight;
    }

    /**
     * Read the "commHub" (eServe) to see whether a communication channel's configuration is enabled.
     *
     * @return true when the config is set to true. Otherwise, return false.
     */
    public static Boolean isCommHubChannelEnabled() {

        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        boolean isCma = (!SessionManager.getInstance().bmaEnabled);
        FISpecificConfiguration.CommHub commHub = config.getCommHub();

        // CMA users read the CMA channel setting; BMA users read the BMA one.
        return isCma ? commHub.getCMA().isEnabled() : commHub.getBMA().isEnabled();
    }

    /**
     * Utility method to get the height of the default display in pixels.
     */
    public static int getDisplayHeight() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * All purpose method to test for blank or null strings.
     *
     * @param str the input string to test.
     * @return true if the str is blank. Otherwise, return false.
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        // Whitespace-only input counts as blank.
        return str.trim().length() < 1;
    }

    /**
     * Convenience method to get the width of the display.
     */
    public static int getDisplayWidth() {
        WindowManager wm = (WindowManager) Utils.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        @SuppressWarnings("deprecation")
        int width = display.getWidth();

        return width;
    }

    /**
     * Uses CMS configuration property to determine if Epoxy module flows should be used, depending on the user type.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static Boolean isEpoxyEnabled() {
        return SessionManager.getInstance().bmaEnabled ? ServiceLocator.getConfiguration(EpoxyForBma.class).isEnabled() : ServiceLocator.getConfiguration(EpoxyCBSConfiguration.class).getCBS().isEnabled();
    }

    public static void callPhoneNumber(String phoneNumber) {
        // Without CALL_PHONE permission nothing happens and no prompt is shown.
        if (Utils.appContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.appContext.startActivity(intent);
        }
    }

    public static boolean isPromptDue(final String featureName) {
        if (!SessionManager.getInstance().loggedIn) {
            // Logged out always reports a prompt as due.
            return true;
        }

        final String appName = SessionManager.getInstance().userId;
        final SharedPreferences sp = Utils.appContext.getSharedPreferences(urlEncode(appName), Context.MODE_PRIVATE);
        final String featureLastLoginDate = sp.getString(featureName, null);
        // Without a stored timestamp the prompt is due and nothing is written.
        if (featureLastLoginDate != null) {
            DateTime featureLastLoginDateTime = dateTimeFormatter.parseDateTime(featureLastLoginDate);
            DateTime rightNowTime = new DateTime();

            // Compare both instants by their milliseconds.
            final int DATETIME_EQUAL = 0;
            final int DATETIME_LESS = -1;
            final int DATETIME_GREATER = 1;

            int dateTimeComparison;

            // Time and Date equality
            if (rightNowTime != featureLastLoginDateTime) {
                long rightNowMillis = rightNowTime.getMillis();
                long featureLastLoginDateMillis = featureLastLoginDateTime.getMillis();
                if (rightNowMillis != featureLastLoginDateMillis) {
                    dateTimeComparison = rightNowMillis < featureLastLoginDateMillis ? DATETIME_LESS : DATETIME_GREATER;
                } else {
                    dateTimeComparison = DATETIME_EQUAL;
                }
            } else {
                dateTimeComparison = DATETIME_EQUAL;
            }

            // A stored time still in the future means not due yet. Otherwise the feature is marked
            // known and true is returned.
            if (dateTimeComparison < 0) {
                return false;
            }

            markFeatureKnown(featureName);
        }
        return true;
    }

    public static String normalizeDiNumber(final String diNumber) {
        // "DI123" becomes "0123"; any other value, including null, is returned unchanged.
        return diNumber != null && diNumber.startsWith("DI") ? "0" + diNumber.substring(2) : diNumber;
    }

    public static boolean hasContactInfo() {
        FISpecificConfiguration c = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return !TextUtils.isEmpty(c.getEmail().getAddress())
                || !TextUtils.isEmpty(c.getPhone().getPhoneNumber());
    }

    /*
     * input "3998.03"
     * return for US locale $3,998.03 (prefix/suffix empty by default)
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String formatCurrency(final String currency) {
        // Empty or unparsable input is returned unchanged.
        if (!TextUtils.isEmpty(currency)) {
            try {
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance();
                Locale locale = Locale.US;
                formatter.setCurrency(Currency.getInstance(locale));

                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
                formatter.setDecimalFormatSymbols(symbols);

                String currencySymbol = getCurrencySymbol();
                // The currency symbol comes from the currencyFormat resource, with "$" as the
                // default, and goes before the number; negatives get a leading "-": "-3998.03"
                // gives "-$3,998.03".
                formatter.setNegativePrefix("-" + currencySymbol);
                formatter.setNegativeSuffix("");
                formatter.setPositiveSuffix("");
                formatter.setPositivePrefix(currencySymbol);

                double doubleValue = Double.parseDouble(currency.trim());
                return formatter.format(doubleValue);
            } catch (Exception e) {
            }
        }
        return currency;
    }

    public static boolean isGliaEnabled() {
        final Resources resources = appContext.getResources();
        final int gliaResId = resources.getIdentifier("glia_enabled", "bool", appContext.getPackageName());
        boolean isEnabled = false;
        try {
            isEnabled = resources.getBoolean(gliaResId);
        } catch (Exception ex) {
            appContext.getPackageName();
            ex.getMessage();
        }

        return isEnabled;

    }

    public static int dpToPixels(int dp) {
        // Scales by horizontal dpi over 160: an xdpi of 320 turns 10 dp into 20 px.
        float px = dp * (appContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public static boolean isMapsAvailable() {
        // hard coded lat long data is used just to initialize the request
        // and it has nothing to do with the currently logged in user
        Uri uri = Uri.parse("geo:37.7749,-122.4194");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        // True only when the Google Maps package can open a geo intent.
        if (intent.resolveActivity(Utils.appContext.getPackageManager()) != null) {
            return true;
        } else {
            return false;
        }
    }

    public static String urlEncode(final String stringToEncode) {
        String encodedString = null;
        // Encode the string using UTF-8 encoding.
        try {
            encodedString = URLEncoder.encode(stringToEncode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logIfEnabled();
            // Only a missing UTF-8 charset is rethrown. Any other failure, such as null input,
            // returns null.
            throw new RuntimeException("CMA supports UTF-8 encoding!");
        } catch (Exception e) {
            logIfEnabled();
        }

        return encodedString;
    }

    public static boolean isLandscape() {
        return Utils.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float parseFloatOrZero(String rawFloat) {
        float floatValue = 0;
        if (!TextUtils.isEmpty(rawFloat)) {
            try {
                floatValue = Float.parseFloat(rawFloat.trim());
            } catch (Exception ex) {
                // parse error;
                logIfEnabled();
            }
        }

        return floatValue;
    }

    public static String formatPhoneNumber(String mobileNumber) {
        Pattern fullPhoneNumFormat = Pattern.compile(
                "(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
        );

        Pattern fullPhoneNumFormatWithOne = Pattern.compile(
                "(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL
        );

        // Text already in "(555) 123-4567" or "1(555) 123-4567" form is returned unchanged.
        if (fullPhoneNumFormat.matcher(mobileNumber).matches() || fullPhoneNumFormatWithOne.matcher(mobileNumber).matches())
            return mobileNumber;

        // Strip out any extra formatting/name stuff
        String strippedNumber = PhoneNumberUtils.stripSeparators(mobileNumber);

        if (strippedNumber.length() == 10) {
            // include any extra digits from extension
            int end = strippedNumber.length();

            // Exactly 10 digits: "5551234567" gives "(555) 123-4567", and any '*' becomes 'x'.
            String formatted = "(" + strippedNumber.substring(0, 3) + ") ";
            formatted += strippedNumber.substring(3, 6) + "-";
            formatted += strippedNumber.substring(6, end);
            formatted = formatted.replace("*", "x");
            return formatted;
        } else if (strippedNumber.length() > 10) {
            // Longer numbers keep their original formatting, with '*' turned into 'x'. Shorter
            // ones are returned stripped.
            return mobileNumber.replace("*", "x");
        } else {
            return strippedNumber;
        }
    }

    public static boolean isUniversalLoginEnabled() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        try {
            // A null anywhere along this config chain counts as disabled.
            return config.getUniversalControls().getLoginConfig().isEnabled();
        } catch (NullPointerException e) {
            e.getMessage();
            logIfEnabled();
        }

        return false;
    }

    public static boolean isPelnoViaEnabled() {
        boolean enabled = false;

        final int mcwResId = R.bool.mcw_enabled;
        boolean isFeatureFlagEnabled = false;

        try {
            isFeatureFlagEnabled = getBooleanResource(mcwResId);
        } catch (Throwable ex) {
        }

        PelnoViaConfiguration config = ServiceLocator.getConfiguration(PelnoViaConfiguration.class);
        // The configured maximum withdrawal must be at least 20, along with the resource flag and
        // the config flag.
        boolean withdrawalAmountConfigured = config.getWithdrawalAmount() != null && config.getWithdrawalAmount().getMaximum() >= 20;

        if (isFeatureFlagEnabled && withdrawalAmountConfigured && config.isEnabled()) {
            enabled = true;
        }

        return enabled;
    }

    /**
     * Returns the dynamic url, if enabled, and if not, return the default url associated with
     * the flavor.
     *
     * @return the dynamic url
     */
    public static String getDynamicQuickBalanceBaseUrl() {
        String apigeeBaseUrl;
        String dynamicUrl = PrefsStore.getString("dynamic_quickbalance_base_url");
        boolean useDynamicQuickBalanceUrl = Boolean.valueOf(PrefsStore.getBoolean("use_dynamic_quickbalance_url"));
        // When the override preference is set, the stored dynamic URL is used even if it is null.
        apigeeBaseUrl = useDynamicQuickBalanceUrl ? dynamicUrl : getStringResource(R.string.apigee_base_url);
        return apigeeBaseUrl;
    }


    public static boolean isMarketingNotificationsEnabled() {
        return getBooleanResource(R.bool.marketing_notifications_enabled);
    }

    /**
     * Returns the url to use for dynamic quick balance and handles overriding the url when a
     * developer pref is toggled.
     *
     * @param path - suffix for the path (everything that comes after the domain and port)
     * @return the full constructed url
     */
    public static String buildDynamicQuickBalanceUrl(String path) {
        return getDynamicQuickBalanceBaseUrl() + path;
    }

    public static boolean isP2pEnabled() {
        boolean enabled = true;

        boolean isFeatureFlagEnabled = false;
        final int p2pResId = R.bool.p2p_enabled;

        try {
            isFeatureFlagEnabled = getBooleanResource(p2pResId);

            // Demo mode turns the resource flag on, but the remote config must still be enabled.
            if (demoModeEnabled) {
                isFeatureFlagEnabled = true;
            }
        } catch (Throwable ex) {

        }

        P2PConfiguration config = ServiceLocator.getConfiguration(P2PConfiguration.class);

        if (!config.isEnabled() || !isFeatureFlagEnabled) {
            enabled = false;
        }

        return enabled;
    }

    /**
     * Build out application name
     *
     * @return application name identifier string
     */
    public static String buildAppName(AppConstants.AppType appType) {
        StringBuilder builder = new StringBuilder(getStringResource(R.string.app_name));

        // MOBILE and any other type get no suffix.
        switch (appType) {
            case WEAR:
                builder.append(" ");
                builder.append(AppConstants.AppType.WEAR.getLabel());
                break;
            case WIDGET:
                builder.append(" ");
                builder.append(AppConstants.AppType.WIDGET.getLabel());
                break;
        }

        return builder.toString();
    }

    /**
     * Read the purchase-rewards configuration to see whether purchase rewards is enabled.
     *
     * @return true when purchase rewards is configured to be true Otherwise, return false.
     */
    public static boolean isPurchaseRewardsEnabled() {
        return ServiceLocator.getConfiguration(PurchaseRewardsConfiguration.class).isEnabled();
    }

    /**
     * Helper method to return the app version name (versionName attribute).
     *
     * @return app version, or an empty string when the package is not found
     */
    public static String getAppVersionName() {
        String sVersionName;
        try {
            sVersionName = appContext
                    .getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            logIfEnabled();
            sVersionName = "";
        }

        return sVersionName;
    }

    public static boolean isPushEnabled() {
        boolean enabled = false;

        try {
            enabled = getBooleanResource(R.bool.push_enabled);
        } catch (Throwable t) {
        }

        return enabled;
    }

    /**
     * Build all HTTP headers required for SSO REST API calls
     *
     * @return Map containing required headers
     */
    public static HashMap<String, String> buildSsoHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();

        // Transaction identifier
        headers.put(getStringResource(R.string.intuit_tid), generateUuid());

        // App identifier
        headers.put(getStringResource(R.string.intuit_offeringid), "AndroidBizBankingApp");

        headers.put(getStringResource(R.string.intuit_customer_type_key),
                getStringResource(R.string.intuit_customer_type_value));
        SessionManager session = SessionManager.getInstance();
        SecureVault vault = CacheCleaner.forUser(SessionManager.getInstance().pendingUserId);
        // Headers are built when the vault is available or no one is logged in. In the logged-out
        // case the session fields below must still be readable.
        if (vault.isAvailable() || session == null || !session.loggedIn) {
            String compositeKey = null;
            try {
                compositeKey = AuthorizationHeaderGenerator.generate(
                        vault.getValue(androidx.media.a_2.L()),
                        vault.getValue(androidx.media.a_2.N()),
                        session.oauthToken,
                        session.oauthTokenSecret,
                        getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid), session.productGuid),
                        1);
            } catch (GWSecurityException e) {
                e.printStackTrace();
            }
            headers.put(getStringResource(R.string.authorization), compositeKey);
            headers.put(getStringResource(R.string.intuit_seesionId), session.pendingRequest);
            headers.put(getStringResource(R.string.intuit_authid), session.tinGuid);
            // The guid header carries the auth id (tinGuid), not the product guid.
            headers.put(getStringResource(R.string.guid), session.tinGuid);
            headers.put(getStringResource(R.string.diid), getStringResource(R.string.fiid));
            headers.put(getStringResource(R.string.intuit_ifs_company_id), session.businessCustomer.getCompanyId());
            headers.put(getStringResource(R.string.intuit_ifs_user_type), session.businessCustomer.getRole());
            headers.put(getStringResource(R.string.intuit_ifs_segment_id), session.fiCustomer.getSegmentId());
        }

        return headers;
    }

    /**
     * Check if receipts feature is enabled. The feature is not available on tablets.
     *
     * @return True if receipts feature is available, otherwise false.
     */
    public static boolean isReceiptsEnabled() {
        final boolean teardownActivity = IFSActivityController.isRunning;

        // Always false on tablets.
        return !DeviceCapabilities.isTablet() && getBooleanResource(R.bool.receipts_enabled);
    }

    /**
     * Convenience method to abstract retrieving boolean from resource.
     *
     * @param resID Integer identifying a res/bool ID from public.xml.
     */
    public static boolean getBooleanResource(int resID) {
        return appContext.getResources().getBoolean(resID);
    }


    public static boolean isOauthSha256Enabled() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        try {
            return config.getSecurity().getOauth().getSha256().isEnabled();
        } catch (NullPointerException e) {
            e.getMessage();
            logIfEnabled();
        }

        return false;
    }

    /**
     * Returns the tablet variant of some drawables when running on a tablet.
     *
     * @param drawableId Id of the drawable object
     * @return the tablet drawable id when one exists, otherwise the given id
     */
    public static int getTabDrawableId(final int drawableId) {
        int drawableTabId = drawableId;

        // Phones always keep the given id; tablets swap only the two drawables listed.
        if (!DeviceCapabilities.isTablet()) {
            return drawableId;
        }

        if (drawableId == R.drawable.icon_dialog_alert) {
            drawableTabId = R.drawable.icon_dialog_alert_tab;
        } else if (drawableId == R.drawable.currentloc) {
            drawableTabId = R.drawable.currentloc_tab;
        }

        return drawableTabId;
    }

    /**
     * Read the "alerts" configuration to see whether tpv related Retail experian alert is enabled.
     *
     * @return true when tpv related Retail experian alert is enabled. Otherwise, return false.
     */
    public static Boolean isTpvRetailAlertEnabled() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return config.getAlerts().getTPVAlerts().getRetail().isEnabled();
    }

    /**
     * Utility method for prefixing a data element with ".", e.g. "aBc" -> ".aBc".
     *
     * @param newData the data to prefix
     * @return newData with prefixed "."
     */
    @SuppressWarnings("unused")
    public static String withDotPrefix(String newData) {
        return "." + newData;
    }

    /**
     * Check if Transfers flows is enabled.
     * BMA users need a "Transfers.UI" navigation item, other users a "Transfers" item.
     *
     * @return true if Transfers flow is enabled, false otherwise.
     */

    public static boolean isTransferEnabled() {

        boolean isTransfersResourceEnabled = false;
        if (appContext != null) {
            isTransfersResourceEnabled = getBooleanResource(R.bool.transfer_enabled);
        } else {
            isTransfersResourceEnabled = true;
        }

        Navigation navigationConfiguration = ServiceLocator.getConfiguration(Navigation.class);

        // BMA users need a "Transfers.UI" navigation item; other users need "Transfers".
        return (SessionManager.getInstance().bmaEnabled ?
                navigationConfiguration.hasNavigationItem("Transfers.UI") :
                navigationConfiguration.hasNavigationItem("Transfers")) && isTransfersResourceEnabled;
    }

    /**
     * Method which return integer value for the color resource id
     *
     * @param resID color resource id
     * @return Color integer value
     */
    public static int getColorValue(int resID) {
        final Resources resources = appContext.getResources();
        return resources.getColor(resID, null);
    }

    /**
     * Parses a string to determine whether the amount is a positive number the value is greater than 0
     *
     * @param amount the amount text
     * @return true if positive amount and false in any other case
     */
    public static boolean isPositiveAmount(String amount) {

        if (!TextUtils.isEmpty(amount)) {
            try {
                double amountInDouble = Double.parseDouble(amount.trim());
                // Zero, negative, empty and unparsable amounts all give false.
                return amountInDouble > 0 ? true : false;
            } catch (Exception ex) {
                // parse error;
                logIfEnabled();
            }
        }

        // the string was empty or did not parse
        return false;
    }

    /**
     * Reads the currency symbol resource and returns it, or "$" when it is blank.
     */
    public static String getCurrencySymbol() {

        String currencySymbol = getStringResource(R.string.currencyFormat);

        if (currencySymbol != null && currencySymbol.trim().length() > 0) {
            return currencySymbol;
        } else {
            return "$";
        }
    }

    public static boolean isPhoneNumberFormat(final String input) {
        Pattern fixedFormat = Pattern.compile("(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Pattern fixedFormatWithOneAppended = Pattern.compile("(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

        // A leading "1" selects the pattern with the 1 prefix; input must not be null.
        return input.startsWith("1") ? fixedFormatWithOneAppended.matcher(input).matches() : fixedFormat.matcher(input).matches();
    }

    /**
     * Convenience method to abstract retrieving a dimension resource.
     *
     * @param id Integer identifying a value ID from R.java.
     */
    public static float getDimensionValue(int id) {
        return appContext.getResources().getDimension(id);
    }

    /**
     * android.util.Patterns contains rudimentary validation routines for many common URLs. These can eliminate strings with missing or extra ':', '/', or
     * '@' characters, some invalid TLDs, and host names with invalid characters. Correctly formatted TLDs, but with characters other than letters, digits, dots, and dashes, will not
     * be rejected.
     *
     * @param url Text URL
     * @return true if URL is not empty and matches the expected format.
     */
    public static boolean isNonEmptyWebUrl(final String url) {
        // Null and empty give false before the pattern runs.
        return !(url == null || url.isEmpty()) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Convenience method to abstract retrieving drawables from resources.
     *
     * @param resID Integer identifying a drawable resource ID from R.java.
     */
    public static Drawable getDrawableResource(int resID) {

        Drawable drawable = null;

        if (resID != 0) {

            try {
                drawable = appContext.getResources().getDrawable(resID, null);
            } catch (Resources.NotFoundException e) {
                logDebugIfEnabled();
            }
        }

        return drawable;
    }

    public static boolean isValidWebUrl(final URL url) {
        return url != null && !TextUtils.isEmpty(url.toString()) && Patterns.WEB_URL.matcher(url.toString()).matches();
    }

    /**
     * Get the "forgotten login" link from universal login config object
     *
     * @param loginConfiguration Universal login configuration object
     * @return return Forgotten login link from the login configuration object
     */
    public static String getForgottenLoginLink(final LoginPageConfiguration loginConfiguration) {
        String forgottenLoginLinkUrl = null;
        if (loginConfiguration == null) {
            return null;
        }
        List<PageLink> pageLinks = loginConfiguration.getLoginPageLinks();

        String PROPERTY_NAME_FORGOTTEN_LOGIN = "forgottenLoginLinkLabel";
        for (PageLink pageLink : pageLinks) {
            String propertyStr = pageLink.getPropertyName();
            if (PROPERTY_NAME_FORGOTTEN_LOGIN.equals(propertyStr)) {
                forgottenLoginLinkUrl = pageLink.getLink();
                break;
            }
        }

        return forgottenLoginLinkUrl;
    }

    /**
     * This function will indicate the status of wave2 location support
     *
     * @return true if the wave2 locations client is enabled
     */
    public static boolean isWave2LocationsEnabled() {
        return ServiceLocator.getConfiguration(FISpecificConfiguration.class).getLocations().getWave2().getClient().isEnabled();
    }

    /**
     * Get localized label from API by error code.
     *
     * @param label Error label code from the api.
     * @return localized error label.
     */
    public static LocalizationLabel getErrorMessageLabel(String label) {
        return ServiceLocator.getConfiguration(FISpecificConfiguration.class).getErrorMessage(label);
    }

    /**
     * Determine if cross sell features are enabled
     *
     * @return True if enabled, otherwise false.
     */
    public static boolean isCrossSellEnabled() {
        return ServiceLocator.getConfiguration(CrossSellConfiguration.class).isEnabled();
    }

    /** The string resource {@code resID} (see {@link #getStringResource(int)}). */
    public static String getStringForId(int resID) {
        return getStringResource(resID);
    }

    /** The string resource {@code resID} (see {@link #getStringResource(int)}). */
    public static String getString(int resID) {
        return getStringResource(resID);
    }

    /** The string resource {@code resID} with its parameters filled in. */
    public static String getFormattedStringForId(int resID, Object... values) {
        return getFormattedString(resID, values);
    }

    /** The string resource {@code resID} with its parameters filled in. */
    public static String formatString(int resID, Object... values) {
        return getFormattedString(resID, values);
    }

    /** The plural resource {@code resID} for {@code qty} (see {@link #getQuantityString}). */
    public static String getQuantityString2(int resID, int qty, Object... values) {
        return getQuantityString(resID, qty, values);
    }

    /** The locale the app shows its texts in (see {@link #getSupportedLocale()}). */
    public static Locale getAppLocale() {
        return getSupportedLocale();
    }

    /** The locale the app shows its texts in (see {@link #getSupportedLocale()}). */
    public static Locale getCurrentLocale() {
        return getSupportedLocale();
    }

    /** The locale the app shows its texts in (see {@link #getSupportedLocale()}). */
    public static Locale getLocale() {
        return getSupportedLocale();
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    /** The app-wide event bus. */
    public static EventBus getEventBus() {
        return getFeatureStore();
    }

    /** A money amount such as "3998.03" as shown to the user (see {@link #formatCurrency}). */
    public static String formatAmount(String amount) {
        return formatCurrency(amount);
    }

    /** The label of a sign-in screen button (locations, sign up; see getUnsecureNavigationLabel). */
    public static String getLoginLabel(String navigationId) {
        return getUnsecureNavigationLabel(navigationId);
    }

    /** The FI id as the servers expect it: "DI123" becomes "0123" (see normalizeDiNumber). */
    public static String convertFIIDfromDIFormat(String fiid) {
        return normalizeDiNumber(fiid);
    }

    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** Calls {@code phoneNumber} (see {@link #callPhoneNumber(String)}). */
    public static void callPhone(String phoneNumber) {
        callPhoneNumber(phoneNumber);
    }

    /** A new random id (see {@link #generateUuid()}). */
    public static String getUUID() {
        return generateUuid();
    }

    /** Hides the header's logout item on screens that offer none; one relabelled as start over stays. */
    public static void hideLogoutActions(Menu menu) {
        MenuItem item = menu.findItem(R.id.app_header_logout);
        if (item != null && !getStringResource(R.string.mfa_start_over).contentEquals(item.getTitle())) {
            item.setVisible(false);
        }
    }

    /** Whether the app's logging is switched on (the enable_log flag). */
    public static boolean isLoggingEnabled() {
        return getBooleanResource(R.bool.enable_log);
    }

    /**
     * Reads the logging flag resource; nothing is logged.
     */
    @Deprecated
    public static void logDebug() {
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * Reads the logging flag resource; nothing is logged.
     */
    @Deprecated
    public static void logError() {
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * Reads the logging flag resource; nothing is logged.
     */
    @Deprecated
    public static void logInfoIfEnabled() {
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * Supported Image type
     */
    public enum SupportedImageType {
        JPG,
        JPEG,
        PNG,
        GIF;

        public static List<SupportedImageType> getSupportedImages() {
            // A new mutable list on each call, in declaration order.
            List<SupportedImageType> imageTypes = new ArrayList<>();
            imageTypes.add(JPG);
            imageTypes.add(JPEG);
            imageTypes.add(PNG);
            imageTypes.add(GIF);
            return imageTypes;
        }
    }


}
