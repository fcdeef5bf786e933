package app.banking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.session.SessionManager;

import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import java.util.Hashtable;

import tracking.AnalyticsTracker;

/**
 * Analytics and logging of quick links opened in the app: the parameters reported for a link, the
 * log request of a link that leads nowhere, and the record of a link opened before sign-in, which
 * is replayed once the user has signed in (see {@link QuickLinkUtils#hasRecentUnauthorisedLink()}).
 */
public final class QuickLinkAnalytics {

    /** Analytics event under which a quick link's parameters are reported. */
    private static final String QUICK_LINK_EVENT = "quick_link";

    public final Context context;

    public QuickLinkAnalytics(Context context) {
        this.context = context;
    }

    /**
     * Parameters every quick link reports: the medium the link came through, when the link
     * carries one as its "medium" query parameter.
     */
    public static Hashtable<String, String> buildParameterTable(Uri uri) {
        Hashtable<String, String> table = new Hashtable<>();
        String medium = uri.getQueryParameter("medium");
        if (!TextUtils.isEmpty(medium)) {
            table.put(IfsAppParameter.MEDIUM.getValue(), medium);
        }
        return table;
    }

    /** The configured name of the link, when its token matches one, and whether it navigated. */
    public static Hashtable<String, String> buildLinkParameters(Uri uri, boolean navigated) {
        Hashtable<String, String> table = new Hashtable<>();
        String linkName = QuickLinkUtils.getLinkNameFromUri(uri);
        if (!TextUtils.isEmpty(linkName)) {
            table.put(IfsAppParameter.QUICK_LINK_NAME.getValue(), linkName);
        }
        table.put(IfsAppParameter.NAVIGATED.getValue(), String.valueOf(navigated));
        return table;
    }

    public static void logParameters(Hashtable<String, String> parameters) {
        AnalyticsTracker.trackEvent(QUICK_LINK_EVENT, parameters);
    }

    /**
     * A link whose destination is not available: while nobody is signed in it is recorded, so that
     * it is handled again after sign-in.
     */
    public static void handleUnmatchedLink(Uri uri) {
        if (!SessionManager.getInstance().loggedIn) {
            UnauthorisedLinkRecord record = new UnauthorisedLinkRecord(uri.toString(), System.currentTimeMillis());
            PrefsStore.putString("LAST_UNAUTHORISED_APP_LINK", new Gson().toJson(record));
        }
    }

    /** Sends the redirect log of a link that did not navigate; listener receives the answer. */
    public static void sendLinkLog(Uri uri, NetworkEventListener listener) {
        GlobalLogInfoObj globalLogInfoObj = QuickLinkUtils.buildRedirectLogInfo(uri);
        globalLogInfoObj.setSuccess(false);
        Utils.startNetworkRequest(globalLogInfoObj, listener);
    }
}
