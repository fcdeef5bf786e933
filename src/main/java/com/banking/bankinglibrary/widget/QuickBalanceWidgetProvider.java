/*
 * Runs the Quick Balance home-screen widget. A launch, a refresh tap, or screen-on or user-present
 * past the refresh window leads to onUpdate. onUpdate checks the network, the configuration, the
 * preferences and the stored token, shows a loading, message or failure state, and when all pass
 * posts the token to a handler. The handler requests balances, caches them in the session and
 * redraws every widget with the list adapter. Every visual state goes through updateWidgets, which
 * builds one RemoteViews and applies it to each id given.
 */
package com.banking.bankinglibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;


import com.banking.apigeeconnectionmodule.api.AccountPreferencesActions;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.AppNames;
import app.banking.DateFormatter;
import app.banking.PrefsStore;
import app.session.SessionManager;
import app.util.StringPair;

import tracking.AnalyticsTracker;
import theme.ThemeColors;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Date;

public class QuickBalanceWidgetProvider extends AppWidgetProvider {

    /**
     * Builds a pending intent that opens the app's splash activity as a launcher start. It is used
     * by the go-to-app button, the empty view and the list item template.
     */
    public static PendingIntent createLaunchIntent(Context context) {
        Intent intentOnClick = new Intent("android.intent.action.MAIN");
        intentOnClick.addCategory("android.intent.category.LAUNCHER");
        intentOnClick.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));

        // The request code is always 0, so each call returns the same pending intent for this
        // launch intent.
        return PendingIntent.getActivity(context, 0, intentOnClick, PendingIntent.FLAG_MUTABLE);
    }

    // mode: 0 loading, 1 loaded, 2 failed, 3 Quick Balance switched off
    public static void updateWidgets(Context context, int mode, int[] idArray, String message) {
        // Builds one RemoteViews for the mode and applies it to each id in idArray; an empty array
        // updates nothing.
        AppWidgetManager appWidgetInstance = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget_layout);
        int quickBalanceContent = R.id.quick_balance_content;
        int quickBalanceWidgetEmpty = R.id.quick_balance_widget_empty;
        // With no list items, the widget shows the empty view, which also carries the message
        // layout.
        remoteViews.setEmptyView(quickBalanceContent, quickBalanceWidgetEmpty);
        remoteViews.setInt(R.id.qb_widget_image_view, "setBackgroundColor", ThemeColors.getPrimaryColor());
        int refreshBtn = R.id.qb_widget_refresh;
        Intent updateBroadcastIntent = new Intent(context, QuickBalanceWidgetProvider.class);
        updateBroadcastIntent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        // A refresh tap sends the UPDATE action back to this provider, which clears the cache in
        // onReceive and reloads.
        remoteViews.setOnClickPendingIntent(refreshBtn, PendingIntent.getBroadcast(context, 0, updateBroadcastIntent, PendingIntent.FLAG_MUTABLE));
        switch (mode) {
            // Failure also records analytics, then uses the message layout below. Because mode is
            // not 0 there, the refresh button ends up visible.
            case 2:
                AnalyticsTracker.setContext(context);
                AnalyticsTracker.track(IfsAppState.TRACK_WIDGET_LOAD_FAILURE);
                remoteViews.setViewVisibility(refreshBtn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, View.GONE);
                // falls through to the message layout
            case 0:
            case 3:
                remoteViews.setViewVisibility(quickBalanceWidgetEmpty, View.VISIBLE);
                remoteViews.setViewVisibility(quickBalanceContent, View.GONE);
                remoteViews.setTextViewText(R.id.qb_widget_message, message);
                // Example: mode 0 hides the refresh button and shows the disabled one, while modes
                // 2 and 3 do the opposite.
                remoteViews.setViewVisibility(refreshBtn, mode == 0 ? View.GONE : View.VISIBLE);
                remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, mode == 0 ? View.VISIBLE : View.GONE);
                int goToAppButton = R.id.qb_widget_go_to_app;
                // The go-to-app button is visible only in mode 3, but it still gets the theme
                // color in the other message modes.
                remoteViews.setViewVisibility(goToAppButton, mode == 3 ? View.VISIBLE : View.GONE);
                remoteViews.setInt(goToAppButton, "setBackgroundColor", ThemeColors.getPrimaryColor());

                // The no-accounts message makes the whole empty view open the app; any other
                // message puts the launch intent on the go-to-app button.
                if (TextUtils.equals(message, Utils.getStringResource(R.string.qb_no_accounts_message))) {
                    remoteViews.setOnClickPendingIntent(quickBalanceWidgetEmpty, createLaunchIntent(context));
                } else {
                    remoteViews.setOnClickPendingIntent(goToAppButton, createLaunchIntent(context));
                }

                for (int i : idArray) {
                    appWidgetInstance.updateAppWidget(i, remoteViews);
                }

                break;
            case 1:
                remoteViews.setViewVisibility(quickBalanceWidgetEmpty, View.GONE);
                remoteViews.setViewVisibility(quickBalanceContent, View.VISIBLE);
                // The time is stored first and read back, so the label shows the same time that
                // onReceive later compares against.
                PrefsStore.putLong(System.currentTimeMillis(), "widgetLastUpdatedTime");
                String lastUpdatedTimeWidget = DateFormatter.format("MM/dd/yyyy hh:mm aa", new Date(PrefsStore.getLong("widgetLastUpdatedTime")));
                Intent serviceIntent;

                for (int i : idArray) {
                    serviceIntent = new Intent(context, QuickBalanceWidgetService.class);
                    serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);

                    // Setting the intent's own URI as its data makes it differ for each widget id.
                    // Extras alone do not tell intents apart, so without this all widgets could
                    // share one list factory.
                    serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    int quickBalanceWidgetListId = R.id.quick_balance_widget_list;
                    remoteViews.setRemoteAdapter(quickBalanceWidgetListId, serviceIntent);
                    remoteViews.setPendingIntentTemplate(quickBalanceWidgetListId, createLaunchIntent(context));
                    int quickBalanceWidgetLastUpdated = R.id.qb_widget_last_updated;
                    remoteViews.setViewVisibility(quickBalanceWidgetLastUpdated, View.VISIBLE);
                    remoteViews.setTextViewText(quickBalanceWidgetLastUpdated, Utils.getFormattedString(R.string.qb_widget_last_updated, lastUpdatedTimeWidget));
                    remoteViews.setViewVisibility(R.id.qb_widget_refresh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, View.GONE);
                    appWidgetInstance.updateAppWidget(i, remoteViews);
                    // This makes the list factory reload the cached balances for this widget.
                    appWidgetInstance.notifyAppWidgetViewDataChanged(i, quickBalanceWidgetListId);
                }

                AnalyticsTracker.setContext(context);
                AnalyticsTracker.track(IfsAppState.TRACK_WIDGET_LOAD_SUCCESS);
                break;

        }
    }

    @Override
    public final void onDeleted(Context context, int[] idArray) {
        super.onDeleted(context, idArray);
        // The cached balances are dropped when a widget is removed, so the next update fetches
        // them again.
        SessionManager.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        Utils.markFeatureKnown("quick_balance_widget_feature");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // A refresh clears the cache first so that the load starts fresh, then updates every
        // widget of this provider.
        if ("com.banking.bankinglibrary.widget.action.UPDATE".equals(intent.getAction())) {
            SessionManager.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
            AppWidgetManager appWidgetManagerInstance2 = AppWidgetManager.getInstance(context);
            int[] idArray = appWidgetManagerInstance2.getAppWidgetIds(new ComponentName(context, QuickBalanceWidgetProvider.class));
            if (idArray != null && idArray.length > 0) {
                onUpdate(context, appWidgetManagerInstance2, idArray);
            }
        } else if (("android.intent.action.USER_PRESENT".equals(intent.getAction()) || "android.intent.action.SCREEN_ON".equals(intent.getAction())) && (SessionManager.getInstance().getDataContainer(QuickBalanceWidgetDataContainer.class.getName()) == null || (int) (Math.abs(System.currentTimeMillis() - PrefsStore.getLong("widgetLastUpdatedTime")) / 60000) >= Integer.parseInt(Utils.getStringResource(R.string.widget_refresh_time)))) {
            SessionManager.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
            AppWidgetManager appWidgetManagerInstance3 = AppWidgetManager.getInstance(context);
            int[] idArray2 = appWidgetManagerInstance3.getAppWidgetIds(new ComponentName(context, QuickBalanceWidgetProvider.class));
            if (idArray2 != null && idArray2.length > 0) {
                onUpdate(context, appWidgetManagerInstance3, idArray2);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager widgetManager, int[] idArray) {
        super.onUpdate(context, widgetManager, idArray);

        // The network is checked only when the phone Quick Balance preference is on; otherwise the
        // next check shows the enable message instead.
        if (PrefsStore.getBooleanOrDefault("is_quickbalance_on", false)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            boolean networkInfo = (info != null) && (info.isConnected());

            if (!networkInfo) {
                updateWidgets(context, 2, idArray, Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet));
                return;
            }
        }
        QuickBalanceManager.getInstance().getClass();
        // Both the configuration and the stored preference must allow Quick Balance, and a missing
        // preference counts as off.
        boolean quickBalanceEnabled = QuickBalanceManager.isQuickBalanceEnabledInConfig() && PrefsStore.getBooleanOrDefault("is_quickbalance_on", false);
        if (!quickBalanceEnabled) {
            updateWidgets(context, 3, idArray, Utils.getStringResource(R.string.qb_widget_enable_message));
            return;
        }

        // The loading state is drawn before the request, so it stays on screen until the handler
        // draws success or failure.
        updateWidgets(context, 0, idArray, Utils.getStringResource(R.string.qb_widget_loading));
        String token = PrefsStore.getString("qb_oauth_token");
        // The request needs the widget enabled in the configuration and a non-empty stored token.
        // The handler receives the token as message 1 and runs the request from its queue, not
        // inside onUpdate.
        if (((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class)).getQuickBalance().getQuickBalanceWidget().isEnabled() && !TextUtils.isEmpty(token)) {
            WidgetLoadHandler widgetLoadHandler = new WidgetLoadHandler(context, idArray);
            widgetLoadHandler.sendMessage(widgetLoadHandler.obtainMessage(1, token));
            return;
        }

        Utils.logIfEnabled();
        // Reached when the widget configuration is off or no token is stored.
        updateWidgets(context, 2, idArray, Utils.getStringResource(R.string.qb_widget_disabled_message));
    }

    /**
     * Performs one balance request for a set of widget ids and draws the result. It passes itself
     * to the connection as the callback whose onSuccess and onError it implements.
     */
    public static final class WidgetLoadHandler extends Handler implements AccountPreferencesActions {

        public final StringPair credentials;
        public final ApigeeConnection connection;
        public final int[] appWidgetIds;
        public final Context context;


        public WidgetLoadHandler(Context context, int[] appWidgetIds) {
            this.context = context;
            this.appWidgetIds = appWidgetIds;
            // The request credentials pair the device's local IP address with a UUID generated for
            // this handler.
            credentials = new StringPair(Utils.getLocalIpAddress(), Utils.generateUuid());
            Utils.generateUuid();
            QuickBalanceManager.getInstance().getClass();
            // The connection uses the application context and the Quick Balance manager's mode.
            connection = ApigeeConnection.getConnection(Utils.appContext, QuickBalanceManager.getMode());
        }

        @Override
        public final void onError(ApigeeConnection.ErrorType errorTypeClass) {
            String stringResource = Utils.getStringResource(R.string.qb_widget_disabled_message);
            // Forbidden access shows the token-expired message, no accounts shows the no-accounts
            // message, and any other error shows the generic disabled message.
            if (errorTypeClass == ApigeeConnection.ErrorType.FORBIDDEN_ACCESS) {
                stringResource = Utils.getStringResource(R.string.qb_oauth_token_expired_message);
            } else if (errorTypeClass == ApigeeConnection.ErrorType.NO_ACCOUNTS) {
                stringResource = Utils.getStringResource(R.string.qb_no_accounts_message);
            }

            QuickBalanceWidgetProvider.updateWidgets(context, 2, appWidgetIds, stringResource);

            // Pending requests are cancelled after the error has been drawn.
            if (connection != null) {
                connection.cancelAll(context);
            }
        }

        @Override
        public final void onSuccess(ArrayList<WearBalance> container) {
            // The balances are cached in the session; onReceive uses this cache to decide whether
            // a screen-on must reload.
            QuickBalanceWidgetDataContainer dataContainer = new QuickBalanceWidgetDataContainer(container);
            SessionManager.getInstance().putDataContainer(dataContainer);
            // Mode 1 does not read the message, so null is passed.
            QuickBalanceWidgetProvider.updateWidgets(context, 1, appWidgetIds, null);
            if (connection != null) {
                connection.cancelAll(context);
            }
        }

        @Override
        public final void handleMessage(Message message) {
            // Only message 1, the one sent by onUpdate with the token as its object, starts a
            // request.
            if (message.what != 1) {
                return;
            }

            // The stored token is sent as the authorization header.
            String authorizationHeader = message.obj.toString();
            // The result starts as FAILURE, so an exception while building or sending the request
            // still shows the failure state.
            ApigeeConnection.ReturnType returnWIdgetType = ApigeeConnection.ReturnType.FAILURE;
            try {
                // The accounts URL is filled in with the fiid resource and the stored Quick
                // Balance id.
                String url = Utils.buildDynamicQuickBalanceUrl(Utils.getFormattedString(R.string.get_accounts_url, Utils.getStringResource(R.string.fiid), PrefsStore.getString("qb_enabled_id")));
                returnWIdgetType = connection.sendRequest(context, credentials, AppNames.getAppId(), authorizationHeader, url, Utils.getStringResource(R.string.fiid), PrefsStore.getString("qb_enabled_id"), Utils.buildUserAgent(AppConstants.AppType.WIDGET), this);
            } catch (Exception e) {
                Utils.logIfEnabled();
            }

            // Any return other than SUCCESS is drawn as failure here, in addition to any error
            // callback.
            if (returnWIdgetType != ApigeeConnection.ReturnType.SUCCESS) {
                String widgetDisabledMessage = Utils.getStringResource(R.string.qb_widget_disabled_message);
                QuickBalanceWidgetProvider.updateWidgets(context, 2, appWidgetIds, widgetDisabledMessage);
            }
        }
    }
}
