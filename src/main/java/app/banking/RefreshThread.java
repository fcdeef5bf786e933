package app.banking;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

import com.banking.bankinglibrary.utils.Utils;

import helpers.RequestTracker;

/**
 * Records every navigation event of the custom tab with RequestTracker; event types 1 to 6 also log, and any other
 * type is only recorded.
 */
public final class RefreshThread extends CustomTabsCallback {
    @Override
    public final void onNavigationEvent(int eventType, Bundle bundle) {
        RequestTracker.getInstance().recordEvent();
        switch (eventType) {
            case 1:
                Utils.logIfEnabled();
                return;
            case 2:
                Utils.logIfEnabled();
                return;
            case 3:
                Utils.logIfEnabled();
                return;
            case 4:
                Utils.logIfEnabled();
                return;
            case 5:
                Utils.logIfEnabled();
                return;
            case 6:
                Utils.logIfEnabled();
                return;
            default:
                return;
        }
    }
}
