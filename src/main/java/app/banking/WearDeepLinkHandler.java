package app.banking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.session.SessionManager;
import collections.NavigationItemMap;

import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Hashtable;
import java.util.List;

/**
 * Handles quick link uris and navigates to their destination.
 */
public final class WearDeepLinkHandler {
    public final QuickLinkAnalytics wearService;

    /**
     * Maps destination strings to strongly typed static navigation items
     */
    public static final NavigationItemMap<String, StaticNavigationItem> destinationMap = new NavigationItemMap<String, StaticNavigationItem>() {{
        // Keys are matched against the lower-cased page id, so every key is lower case.
        put("accounts", StaticNavigationItem.ACCOUNTS);
        put("transfers", StaticNavigationItem.TRANSFERS);
        put("billpay", StaticNavigationItem.BILLPAY);
        put("rdc", StaticNavigationItem.RDC);
        put("p2p", StaticNavigationItem.P2P);
        put("rewards", StaticNavigationItem.REWARDS);
        put("settings", StaticNavigationItem.SETTINGS);
        put("messages", StaticNavigationItem.MESSAGES);
        put("locations", StaticNavigationItem.LOCATIONS);
        put("receipts", StaticNavigationItem.RECEIPTS);
        put("obsarix", StaticNavigationItem.OBSARIX);
    }};

    public WearDeepLinkHandler(Context context) {
        this.wearService = new QuickLinkAnalytics(context);
    }

    /**
     * Make sure uri setup is correct and that it follows our normal pattern.
     * This checks both the ".../ql/pers/..." and the ".../ql/all/..." forms.
     *
     * @param uri the uri to check
     * @return {@code true} if the url matches one of the two known formats we take, false otherwise
     */
    public static boolean isQuickLinkUri(Uri uri) {
        boolean isQuickLink = false;
        if (uri == null) {
            return false;
        }
        List<String> pathSegments = uri.getPathSegments();
        // The second-to-last path segment must be "pers" or "all" and the one before it "ql", so
        // the page id is the last segment.
        if (pathSegments.size() >= 3 && "pers".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 2)) && "ql".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 3))) {
            isQuickLink = true;
        }


        //check for qlall quick links
        if (pathSegments.size() >= 3 && "all".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 2)) && "ql".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 3))) {
            isQuickLink = true;
        }
        return isQuickLink;
    }

    /**
     * Handle an incoming quick link uri and take the appropriate next actions
     *
     * @param controller the current activity controller
     * @param uri        the quick link uri to perform actions around
     */
    public final void handleDeepLink(IFSActivityController controller, Uri uri) {
        if (WearDeepLinkHandler.isQuickLinkUri(uri)) {
            String pageIdFromUri = QuickLinkUtils.getPageIdFromUri(uri);
            if (!TextUtils.isEmpty(pageIdFromUri)) {
                //look up the lowercased page id
                if (destinationMap.containsKey(pageIdFromUri.toLowerCase())) {
                    StaticNavigationItem item = destinationMap.getOrDefault(pageIdFromUri.toLowerCase(), null);
                    // A mapped name whose item is absent from this navigation is handled as an
                    // unmatched link.
                    if (item != null && NavigationManager.findItem(item.getId()) != null) {
                        // A new Item is built from the static id and type; navigation happens only
                        // after the log request completes.
                        Item navigationItem = new Item("0", item.getId(), item.getType());
                        Hashtable<String, String> tempParamTable = QuickLinkAnalytics.buildParameterTable(uri);
                        tempParamTable.put(IfsAppParameter.DESTINATION.getValue(), pageIdFromUri);
                        tempParamTable.putAll(QuickLinkAnalytics.buildLinkParameters(uri, Boolean.TRUE));

                        QuickLinkAnalytics.logParameters(tempParamTable);
                        ItemNavigationListener navigationListener = new ItemNavigationListener(controller, navigationItem);
                        GlobalLogInfoObj globalLogInfoObj = QuickLinkUtils.buildRedirectLogInfo(uri);
                        globalLogInfoObj.setLandingPage(pageIdFromUri);
                        Utils.startNetworkRequest(globalLogInfoObj, navigationListener);
                    } else {
                        QuickLinkAnalytics.handleUnmatchedLink(uri);
                        QuickLinkAnalytics.sendLinkLog(uri, new EmptyNavigationListener());
                    }
                } else {
                    Hashtable<String, String> tempParamTable = QuickLinkAnalytics.buildParameterTable(uri);
                    Item navigationItem = NavigationManager.findItem(pageIdFromUri);
                    IfsAppParameter navigationDestination = IfsAppParameter.DESTINATION_SSO_VALUE;
                    IfsAppParameter noMatchingNavigation = IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE;

                    boolean wasMatchingNavigation = true;
                    if (navigationItem != null) {
                        String labelName = navigationItem.fetchLabel();
                        tempParamTable.put(IfsAppParameter.DESTINATION.getValue(), navigationDestination.format(pageIdFromUri, labelName));
                    } else {
                        wasMatchingNavigation = false;
                        tempParamTable.put(IfsAppParameter.DESTINATION.getValue(), noMatchingNavigation.format(pageIdFromUri));
                    }

                    tempParamTable.putAll(QuickLinkAnalytics.buildLinkParameters(uri, wasMatchingNavigation));

                    QuickLinkAnalytics.logParameters(tempParamTable);
                    DestinationNavigationListener destListener = new DestinationNavigationListener(pageIdFromUri);
                    GlobalLogInfoObj globalLogInfoObj = QuickLinkUtils.buildRedirectLogInfo(uri);
                    // Looked up again rather than reusing the earlier result.
                    navigationItem = NavigationManager.findItem(pageIdFromUri);
                    if (navigationItem != null) {
                        globalLogInfoObj.setLandingPage(navigationDestination.format(pageIdFromUri, navigationItem.fetchLabel()));
                    } else {
                        globalLogInfoObj.setLandingPage(noMatchingNavigation.format(pageIdFromUri));
                        globalLogInfoObj.setSuccess(false);
                        globalLogInfoObj.setAction("Expired Link");
                        globalLogInfoObj.setMessage(QuickLinkUtils.getExpiredLinkMessage());
                    }
                    Utils.startNetworkRequest(globalLogInfoObj, destListener);
                }
            } else {
                // An empty page id also shows an error to the user, which the unmatched static
                // case does not; the link's own activity finishes at once, so the accounts list or
                // home screen shows it when it next resumes.
                QuickLinkAnalytics.handleUnmatchedLink(uri);
                QuickLinkAnalytics.sendLinkLog(uri, new EmptyNavigationListener());
                if (controller instanceof AppLinkActivity) {
                    SessionManager.getInstance().rdcEnabled = true;
                } else {
                    QuickLinkUtils.showQuickLinkError(controller);
                }
            }
        }
    }
}
