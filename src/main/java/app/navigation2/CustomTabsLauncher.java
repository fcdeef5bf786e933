/*
 * Opens SSO web pages in a Custom Tab, or in SSOBrowserActivity when a tab can't be used.
 * launchSso picks the route from the shared CustomTabsConnection. If the connection is marked
 * unavailable, the in-app intent starts. If it is not yet connected, the service is bound and
 * LaunchHandler acts on the message sent for the bind result. If it is connected, a tab intent is
 * built and started at once. The two builders fill a VIEW intent by hand with Custom Tabs protocol
 * extras; when authorization is given, they also add a logout menu item and request headers from
 * buildRequestHeaders.
 */
package app.navigation2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import auth.AuthorizationHeaderGenerator;
import app.banking.AppNames;
import app.banking.CustomTabsConnection;
import compat.ContextHelper;
import app.compat.PendingLaunch;
import app.customtabs.ColorSchemeBuilder;
import app.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.BundleCompat;
import vault.CacheCleaner;
import vault.SecureVault;
import app.session.SessionManager;
import app.theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.services.CustomTabsKeepAliveService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.CustomTabsActionBroadcastReceiver;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CustomTabsLauncher {
    /**
     * Runs one launch after a bind attempt. The activity is held weakly so a queued message does
     * not keep a finished activity alive. The synchronized block and the handled flag let the
     * first message that gets past both branches launch, while later messages do nothing.
     */
    public static final class LaunchHandler extends Handler {
        public final WeakReference<Activity> activityRef;
        public final String url;
        public final PendingLaunch fallbackLaunch;
        /**
         * Holds the authorization string launchSso passes in; null selects the default tab intent
         * without headers or logout item.
         */
        public final String subscriptionFeatureId;
        public boolean handled;

        public LaunchHandler(Activity activity, String url, String subscriptionFeatureId, PendingLaunch fallbackLaunch) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
            this.fallbackLaunch = fallbackLaunch;
            this.subscriptionFeatureId = subscriptionFeatureId;
            this.handled = false;
        }

        @Override
        public final void handleMessage(Message message) {
            synchronized (this) {
                Activity activity = this.activityRef.get();
                if (!this.handled && activity != null) {
                    int what = message.what;
                    if (1 == what) {
                        // Service bound: open the page in a custom tab
                        try {
                            String subscriptionFeatureId = this.subscriptionFeatureId;
                            CustomTabsIntent customTabsIntent;
                            if (subscriptionFeatureId == null) {
                                customTabsIntent = CustomTabsLauncher.buildDefaultCustomTabsIntent(activity);
                            }
                            else {
                                customTabsIntent = CustomTabsLauncher.buildCustomTabsIntent(activity, subscriptionFeatureId);
                            }
                            Uri uri = Uri.parse(this.url);
                            Intent intent = customTabsIntent.intent;
                            intent.setData(uri);
                            ContextHelper.ActivityStarter.startActivity(activity, intent, customTabsIntent.startAnimationBundle);
                            this.handled = true;
                        }
                        catch (Throwable e1) {
                            e1.getMessage();
                            ((Intent) this.fallbackLaunch.value).putExtra("KEY_SSO_SHOW_CHROME_ALERT", false);
                        }
                    }
                    else if (3 == what) {
                        // Binding timed out: launch the browser package directly, or fall back
                        try {
                            String subscriptionFeatureId = this.subscriptionFeatureId;
                            CustomTabsIntent customTabsIntent;
                            if (subscriptionFeatureId == null) {
                                customTabsIntent = CustomTabsLauncher.buildDefaultCustomTabsIntent(activity);
                            }
                            else {
                                customTabsIntent = CustomTabsLauncher.buildCustomTabsIntent(activity, subscriptionFeatureId);
                            }
                            ((Intent) this.fallbackLaunch.value).putExtra("KEY_SSO_SHOW_CHROME_ALERT", true);
                            String url = this.url;
                            PendingLaunch fallbackLaunch = this.fallbackLaunch;
                            String browserPackage = CustomTabsConnection.findCustomTabsPackage(activity);
                            // No package that can show a Custom Tab was found, so the in-app
                            // browser intent is used instead.
                            if (browserPackage == null) {
                                if (fallbackLaunch != null) {
                                    Intent fallbackIntent = (Intent) fallbackLaunch.value;
                                    if (fallbackIntent != null) {
                                        activity.startActivity(fallbackIntent);
                                    }
                                }
                            }
                            else {
                                Uri uri = Uri.parse(url);
                                customTabsIntent.intent.setPackage(browserPackage);
                                Intent intent = customTabsIntent.intent;
                                intent.setData(uri);
                                ContextHelper.ActivityStarter.startActivity(activity, intent, customTabsIntent.startAnimationBundle);
                            }
                            // After the launch, the service is unbound and unavailable is cleared
                            // on the shared instance, so the next launchSso does not go straight
                            // to the in-app browser.
                            CustomTabsConnection.getInstance().unbindCustomTabsService(activity);
                            CustomTabsConnection instance = CustomTabsConnection.sharedInstance;
                            if (instance != null) {
                                instance.unavailable = false;
                            }
                            this.handled = true;
                        }
                        catch (Throwable e1) {
                            ((Intent) this.fallbackLaunch.value).putExtra("KEY_SSO_SHOW_CHROME_ALERT", false);
                        }
                    }
                    // Fallback: reached for codes other than 1 and 3 or after a failed tab launch,
                    // so the user still gets the page in SSOBrowserActivity. This path
                    // dereferences fallbackLaunch unchecked, and only code 4 also unbinds.
                    if (!this.handled) {
                        Intent fallbackIntent = (Intent) this.fallbackLaunch.value;
                        if (fallbackIntent != null) {
                            activity.startActivity(fallbackIntent);
                        }
                        this.handled = true;
                        if (4 == message.what) {
                            CustomTabsConnection.getInstance().unbindCustomTabsService(activity);
                        }
                    }
                }
            }
        }
    }
    /**
     * In-app browser intent without headers. KEY_SSO_LAUNCHED_FROM_TOOLBAR is only put when the
     * controller is navigating from the menu; otherwise the extra is absent.
     */
    public static Intent createSsoIntent(IFSActivityController controller, String url, String title, String launchScreen) throws AppPropertyException {
        Intent intent = new Intent(controller, SSOBrowserActivity.class);
        intent.putExtra("key_launch_screen", launchScreen);
        intent.putExtra("KEY_SSO_REQUEST_URL", url);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", title);
        if (controller.navigatingFromMenu) {
            intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", true);
        }
        return intent;
    }

    /**
     * Builds the tab used when an authorization is given. It adds session extras, an opaque
     * toolbar, a logout menu item, the page title, fade animations, a back-arrow close icon, URL
     * bar hiding, instant apps, the default share state, request headers and a keep-alive service.
     */
    public static CustomTabsIntent buildCustomTabsIntent(Activity activity, String authorization) throws AppPropertyException {
        int primaryColor = ThemeColors.getPrimaryColor();
        CustomTabsSession session = CustomTabsConnection.getInstance().getSession();
        Intent intent = new Intent("android.intent.action.VIEW");
        ColorSchemeBuilder colorScheme = new ColorSchemeBuilder();
        if (session != null) {
            // The session's browser package, callback binder and id, as the library's builder
            // puts them on its intent.
            Intent sessionIntent = new androidx.browser.customtabs.CustomTabsIntent.Builder(session).build().intent;
            intent.setPackage(sessionIntent.getPackage());
            IBinder binder = BundleCompat.getBinder(sessionIntent.getExtras(), "android.support.customtabs.extra.SESSION");
            Bundle sessionBundle = new Bundle();
            BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", binder);
            PendingIntent sessionId = sessionIntent.getParcelableExtra("android.support.customtabs.extra.SESSION_ID");
            if (sessionId != null) {
                sessionBundle.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
            }
            intent.putExtras(sessionBundle);
        }
        // ORing in 0xff000000 forces full alpha, e.g. 0x00336699 becomes 0xff336699, so a
        // translucent theme color still gives a solid toolbar.
        colorScheme.toolbarColor = primaryColor | 0xff000000;
        String logoutTitle = Utils.getStringResource(R.string.logout_keyword);
        Intent logoutIntent = new Intent(activity, CustomTabsActionBroadcastReceiver.class);
        logoutIntent.putExtra("com.banking.utils.ACTION_SOURCE", 1);
        // The logout item broadcasts to CustomTabsActionBroadcastReceiver with ACTION_SOURCE 1,
        // using request code 1 and no flags.
        PendingIntent logoutPendingIntent = PendingIntent.getBroadcast(activity, 1, logoutIntent, 0);
        ArrayList<Bundle> menuItems = new ArrayList<>();
        Bundle menuItem = new Bundle();
        menuItem.putString("android.support.customtabs.customaction.MENU_ITEM_TITLE", logoutTitle);
        menuItem.putParcelable("android.support.customtabs.customaction.PENDING_INTENT", logoutPendingIntent);
        menuItems.add(menuItem);
        // Title visibility 1 shows the page title; the default variant passes 0 to hide it.
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        int fadeIn = R.anim.activity_fade_in;
        int fadeOut = R.anim.activity_fade_out;
        // Two bundles from the same animations: the start bundle stays in CustomTabsIntent for
        // startActivity, while the exit bundle travels as an extra for when the tab closes.
        Bundle startAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(activity, fadeIn, fadeOut).toBundle();
        intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptionsCompat.makeCustomAnimation(activity, fadeIn, fadeOut).toBundle());
        intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", BitmapFactory.decodeResource(Utils.appContext.getResources(), R.drawable.ic_arrow_back));
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        // The SESSION extra must be present for the browser to treat the intent as a Custom Tab,
        // so without a session a null binder is put under that key.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle emptySession = new Bundle();
            BundleCompat.putBinder(emptySession, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(emptySession);
        }
        intent.putParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS", menuItems);
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        Integer toolbarColor = colorScheme.toolbarColor;
        Bundle colorBundle = new Bundle();
        // toolbarColor was assigned above, so this check always passes here.
        if (toolbarColor != null) {
            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        }
        intent.putExtras(colorBundle);
        // Share state 0 is the protocol's default.
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent(intent, startAnimationBundle);
        // Headers go into a Bundle under the browser headers extra, which browsers send with the
        // first request. plainTextBody is false, so no Content-Type is added.
        Bundle headers = new Bundle();
        for (Map.Entry<String, String> entry : CustomTabsLauncher.buildRequestHeaders(authorization, false).entrySet()) {
            headers.putString(entry.getKey(), entry.getValue());
        }
        Intent tabIntent = customTabsIntent.intent;
        tabIntent.putExtra("com.android.browser.headers", headers);
        // The keep-alive extra names CustomTabsKeepAliveService in this app's package, which the
        // browser may bind to while the tab is open.
        tabIntent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", new Intent().setClassName(activity.getPackageName(), CustomTabsKeepAliveService.class.getCanonicalName()));
        return customTabsIntent;
    }

    /**
     * Same assembly as buildCustomTabsIntent, but it uses the action bar color, hides the title,
     * and adds no menu item or headers.
     */
    public static CustomTabsIntent buildDefaultCustomTabsIntent(Activity activity) throws AppPropertyException {
        int actionBarColor = ThemeColors.getActionBarColor();
        CustomTabsSession session = CustomTabsConnection.getInstance().getSession();
        Intent intent = new Intent("android.intent.action.VIEW");
        ColorSchemeBuilder colorScheme = new ColorSchemeBuilder();
        if (session != null) {
            // The session's browser package, callback binder and id, as the library's builder
            // puts them on its intent.
            Intent sessionIntent = new androidx.browser.customtabs.CustomTabsIntent.Builder(session).build().intent;
            intent.setPackage(sessionIntent.getPackage());
            IBinder binder = BundleCompat.getBinder(sessionIntent.getExtras(), "android.support.customtabs.extra.SESSION");
            Bundle sessionBundle = new Bundle();
            BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", binder);
            PendingIntent sessionId = sessionIntent.getParcelableExtra("android.support.customtabs.extra.SESSION_ID");
            if (sessionId != null) {
                sessionBundle.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
            }
            intent.putExtras(sessionBundle);
        }
        colorScheme.toolbarColor = actionBarColor | 0xff000000;
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
        int fadeIn = R.anim.activity_fade_in;
        int fadeOut = R.anim.activity_fade_out;
        Bundle startAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(activity, fadeIn, fadeOut).toBundle();
        intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptionsCompat.makeCustomAnimation(activity, fadeIn, fadeOut).toBundle());
        intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", BitmapFactory.decodeResource(Utils.appContext.getResources(), R.drawable.ic_arrow_back));
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle emptySession = new Bundle();
            BundleCompat.putBinder(emptySession, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(emptySession);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        Integer toolbarColor = colorScheme.toolbarColor;
        Bundle colorBundle = new Bundle();
        if (toolbarColor != null) {
            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        }
        intent.putExtras(colorBundle);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent(intent, startAnimationBundle);
        Intent keepAliveIntent = new Intent().setClassName(activity.getPackageName(), CustomTabsKeepAliveService.class.getCanonicalName());
        customTabsIntent.intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keepAliveIntent);
        return customTabsIntent;
    }

    /**
     * In-app browser intent carrying headers built with a text/plain Content-Type. The launch
     * screen is fixed to "navigation_screen". launchSso passes true for showChromeAlert on the
     * unavailable and pending paths, and false after a tab failed to start.
     */
    public static Intent createSsoIntentWithHeaders(IFSActivityController controller, String ssoId, String url, String title, String authorization, boolean showChromeAlert) throws AppPropertyException {
        HashMap<String, String> headers = CustomTabsLauncher.buildRequestHeaders(authorization, true);
        Intent intent = new Intent(controller, SSOBrowserActivity.class);
        intent.putExtra("KEY_SSO_ID", ssoId);
        intent.putExtra("KEY_SSO_REQUEST_URL", url);
        intent.putExtra("KEY_SSO_REQUEST_HEADER", headers);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", title);
        intent.putExtra("key_launch_screen", "navigation_screen");
        intent.putExtra("KEY_SSO_SHOW_CHROME_ALERT", showChromeAlert);
        if (controller.navigatingFromMenu) {
            intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", true);
        }
        return intent;
    }

    /**
     * Generates the authorization value from two entries read from the pending user's vault, the
     * session's OAuth token and secret, and the SSO signature URL formatted with the fiid resource
     * and product guid. Any exception inside the try gives an empty string.
     */
    public static String buildSignature() {
        SecureVault vault = CacheCleaner.getVault(SessionManager.getInstance().pendingUserId);
        try {
            return AuthorizationHeaderGenerator.generate(vault.read(androidx.media.a_2.L()), vault.read(androidx.media.a_2.N()), SessionManager.getInstance().oauthToken, SessionManager.getInstance().oauthTokenSecret, Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().productGuid), 0);
        }
        catch (Exception e1) {
            e1.getMessage();
            return "";
        }
    }

    /**
     * When a TIN account is selected, Utils.buildSsoHeaders replaces the map, and authorization
     * and plainTextBody are ignored. Otherwise a fresh transaction id is generated on every call,
     * and a failed user-agent build leaves that header empty rather than aborting.
     */
    public static HashMap<String, String> buildRequestHeaders(String authorization, boolean plainTextBody) {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (SessionManager.getInstance().tinAccountSelected) {
            headers = Utils.buildSsoHeaders();
        }
        else {
            headers.put("Connection", "Keep-Alive");
            headers.put("guid", SessionManager.getInstance().productGuid);
            headers.put("diid", Utils.getStringResource(R.string.fiid));
            headers.put("intuit_offeringid", AppNames.getAppId());
            headers.put("intuit_tid", Utils.generateUuid());
            headers.put("Authorization", authorization);
            String userAgent;
            try {
                userAgent = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
            }
            catch (AppPropertyException e1) {
                e1.getMessage();
                userAgent = "";
            }
            headers.put("user-agent", userAgent);
            headers.put("intuit_sessionId", SessionManager.getInstance().pendingRequest);
            if (plainTextBody) {
                headers.put("Content-Type", "text/plain");
            }
        }
        return headers;
    }

    /**
     * There are three paths. If custom tabs are unavailable, the in-app browser opens. If no
     * connection exists yet, the service is bound and the launch waits for the handler. If already
     * connected, the tab opens at once, falling back to the in-app browser on error. A DIException
     * shows the backend-error dialog.
     */
    public static void launchSso(IFSActivityController controller, String ssoId, String url, String title, String launchScreen, String authorization) {
        try {
            CustomTabsConnection connection = CustomTabsConnection.getInstance();
            if (connection.unavailable) {
                // Custom tabs cannot be used: open the in-app browser
                if (authorization == null) {
                    controller.startActivity(CustomTabsLauncher.createSsoIntent(controller, url, title, launchScreen));
                }
                else {
                    controller.startActivity(CustomTabsLauncher.createSsoIntentWithHeaders(controller, ssoId, url, title, authorization, true));
                }
            }
            else if (connection.connectionInfo == null) {
                // Not connected yet: bind the service and launch once it answers or times out
                PendingLaunch pendingLaunch;
                if (authorization == null) {
                    pendingLaunch = new PendingLaunch(CustomTabsLauncher.createSsoIntent(controller, url, title, launchScreen));
                }
                else {
                    pendingLaunch = new PendingLaunch(CustomTabsLauncher.createSsoIntentWithHeaders(controller, ssoId, url, title, authorization, true));
                }
                // The handler is given the authorization, so it builds the same tab variant as the
                // connected path below.
                Handler handler = new LaunchHandler(controller, url, authorization, pendingLaunch);
                if (controller.onDestroyListeners == null) {
                    controller.onDestroyListeners = new ArrayList<>();
                }
                // The connection is added to the controller's destroy listeners, and the list is
                // created on first use.
                controller.onDestroyListeners.add(connection);
                // Bind result 1 launches at once through message 1. Result 0 posts message 3 after
                // 2000 ms, when the handler pins the tab to a found package or falls back. Any
                // other value sends no message, so this call opens nothing.
                int bindResult = connection.bindCustomTabsService(controller);
                if (bindResult != 0) {
                    if (bindResult == 1) {
                        handler.sendEmptyMessage(1);
                    }
                }
                else {
                    handler.sendEmptyMessageDelayed(3, 2000L);
                }
            }
            else {
                CustomTabsIntent customTabsIntent;
                if (authorization == null) {
                    customTabsIntent = CustomTabsLauncher.buildDefaultCustomTabsIntent(controller);
                }
                else {
                    customTabsIntent = CustomTabsLauncher.buildCustomTabsIntent(controller, authorization);
                }
                // Only starting the activity is guarded; if it throws, the in-app browser opens
                // with the alert flag false.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = customTabsIntent.intent;
                    intent.setData(uri);
                    ContextHelper.ActivityStarter.startActivity(controller, intent, customTabsIntent.startAnimationBundle);
                }
                catch (Throwable e1) {
                    e1.getMessage();
                    controller.startActivity(authorization == null ? CustomTabsLauncher.createSsoIntent(controller, url, title, launchScreen)
                            : CustomTabsLauncher.createSsoIntentWithHeaders(controller, ssoId, url, title, authorization, false));
                }
            }
        }
        catch (DIException e1) {
            e1.getMessage();
            CustomTabsLauncher.showBackendError(controller);
        }
    }

    /**
     * Shows the generic "Sorry" backend-error dialog through Utils.showDeeplinkDialog, tagged with
     * the controller's simple class name and a new DeeplinkDialogEvent.
     */
    public static void showBackendError(IFSActivityController controller) {
        String title = Utils.getStringResource(R.string.AlertTitle_Sorry);
        String message = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
        DeeplinkDialogEvent event = new DeeplinkDialogEvent();
        Utils.showDeeplinkDialog(controller, title, message, controller.getClass().getSimpleName(), event);
    }
}
