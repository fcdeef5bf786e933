/*
 * Keeps one binding to a browser's Custom Tabs service and hands out a session whose navigation
 * events go to a RefreshThread callback. bindCustomTabsService picks a package with
 * findCustomTabsPackage and binds through a BoundServiceConnection, which forwards connect and
 * disconnect events back to onConnected and onDisconnected through a weak reference. Those
 * callbacks fill or clear connectionInfo. getSession builds a session only once connectionInfo is
 * set, so a caller must bind and wait for the connection before a session exists.
 * unbindCustomTabsService, also reached through release, ends the binding and clears all three
 * connection fields.
 */
package app.banking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import tabs.ConnectionCallback;
import tabs.ContextReleaser;

public final class CustomTabsConnection implements ConnectionCallback, ContextReleaser {
    /**
     * Cached result of findCustomTabsPackage. Only the two Chrome package names are ever stored;
     * when neither qualifies it stays null, and the next lookup queries the package manager again.
     */
    public static String chromePackageName;
    public static CustomTabsConnection sharedInstance;
    /**
     * Set only by onConnected and cleared on disconnect or unbind; getSession treats null as "not
     * connected".
     */
    public CustomTabsClient connectionInfo;
    /**
     * Assigned before the bind call and cleared only by unbindCustomTabsService, so while it is
     * non-null, bindCustomTabsService does not start a second binding.
     */
    public BoundServiceConnection boundConnection;
    public final RefreshThread refreshThread;
    public CustomTabsSession session;
    /**
     * Set when no package qualifies or the bind call is refused; nothing in this class resets it
     * to false.
     */
    public boolean unavailable = false;

    public CustomTabsConnection(RefreshThread callbackThread) {
        refreshThread = callbackThread;
    }

    /**
     * Created lazily on first call with its own RefreshThread, so every session from the shared
     * instance reports to that one callback.
     */
    public static CustomTabsConnection getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CustomTabsConnection(new RefreshThread());
        }
        return sharedInstance;
    }

    /**
     * Keeps packages that can both view base_url and answer the Custom Tabs service action, then
     * prefers com.android.chrome over com.google.android.apps.chrome. For example, if both qualify
     * it returns com.android.chrome; if only another browser qualifies it returns null.
     */
    public static String findCustomTabsPackage(Context context) {
        String cachedPackage = chromePackageName;
        if (cachedPackage != null) {
            return cachedPackage;
        }
        PackageManager packageManager = context.getPackageManager();
        // MATCH_ALL includes every activity that can open the URL, not only the default handler.
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(Utils.getStringResource(R.string.base_url))), PackageManager.MATCH_ALL);
        ArrayList arrayList = new ArrayList();
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            Intent intent = new Intent();
            intent.setAction("android.support.customtabs.action.CustomTabsService");
            intent.setPackage(resolveInfo.activityInfo.packageName);
            // resolveService returns null when the package has no service for that action, so that
            // package is dropped.
            if (packageManager.resolveService(intent, 0) != null) {
                arrayList.add(resolveInfo.activityInfo.packageName);
            }
        }
        if (arrayList.isEmpty()) {
            chromePackageName = null;
        } else if (arrayList.contains("com.android.chrome")) {
            chromePackageName = "com.android.chrome";
        } else if (arrayList.contains("com.google.android.apps.chrome")) {
            chromePackageName = "com.google.android.apps.chrome";
        }
        return chromePackageName;
    }

    @Override
    public final void onDisconnected() {
        connectionInfo = null;
        session = null;
    }

    @Override
    public final void onConnected(CustomTabsClient client) {
        // Storing the client here is what lets getSession create sessions from now on.
        connectionInfo = client;
        // warmup lets the browser start up before the first tab is launched; its result is
        // ignored because warming up is optional.
        client.warmup(0L);
    }

    @Override
    public final void release(Context context) {
        unbindCustomTabsService(context);
    }

    /**
     * Returns 1 if already connected, 0 if a bind is pending or was just started, 2 if no package
     * qualifies, and 3 if the system refuses the bind.
     */
    public final int bindCustomTabsService(Context context) {
        String packageName;
        if (connectionInfo != null) {
            return 1;
        }
        // A bind is already in flight, so the caller waits for onConnected instead of binding
        // twice.
        if (boundConnection != null) {
            return 0;
        }
        String cachedPackage = chromePackageName;
        if (cachedPackage == null) {
            packageName = findCustomTabsPackage(context);
        } else {
            packageName = cachedPackage;
        }
        // No usable browser, so the service cannot be bound.
        if (packageName == null) {
            unavailable = true;
            return 2;
        }
        Utils.logIfEnabled();
        BoundServiceConnection serviceConnection = new BoundServiceConnection(this);
        boundConnection = serviceConnection;
        // The library keeps the application context, so the connection does not hold onto an
        // Activity, and binds with BIND_AUTO_CREATE (1) combined with BIND_WAIVE_PRIORITY (32).
        if (CustomTabsClient.bindCustomTabsService(context, packageName, serviceConnection)) {
            // Success only means the bind started; connectionInfo stays null until onConnected
            // runs.
            return 0;
        }
        unavailable = true;
        return 3;
    }

    /**
     * Returns null until connected, and drops any old session then, so a session from a lost
     * client is never returned.
     */
    public final CustomTabsSession getSession() {
        CustomTabsClient client = connectionInfo;
        if (client == null) {
            session = null;
            return null;
        }
        if (session == null) {
            RefreshThread refreshThread = this.refreshThread;
            // Null when the browser refuses the session.
            CustomTabsSession newSession = client.newSession(refreshThread);
            // If the browser refused, null is stored and the next call asks again.
            session = newSession;
        }
        return session;
    }

    /**
     * Does nothing if no bind was made. The fields are cleared here because Android does not call
     * onServiceDisconnected for a deliberate unbind.
     */
    public final void unbindCustomTabsService(Context context) {
        if (boundConnection != null) {
            Utils.logIfEnabled();
            // Must receive the same connection object that was passed to the bind.
            context.unbindService(boundConnection);
            connectionInfo = null;
            session = null;
            boundConnection = null;
        }
    }

    public final class BoundServiceConnection extends CustomTabsServiceConnection {
        /**
         * Weak reference, so the binding does not keep the callback reachable; once it is
         * collected, events are silently dropped.
         */
        public final WeakReference<ConnectionCallback> listenerRef;

        public BoundServiceConnection(ConnectionCallback callback) {
            listenerRef = new WeakReference<ConnectionCallback>(callback);
        }

        @Override
        public final void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
            ConnectionCallback callback = listenerRef.get();
            if (callback != null) {
                callback.onConnected(client);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            ConnectionCallback callback = listenerRef.get();
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    }
}
