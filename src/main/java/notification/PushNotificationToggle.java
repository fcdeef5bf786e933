/*
 * Backs a settings switch for marketing push messages, reading its checked state from
 * NotificationHelper, which the constructor binds to the current session's product guid. Turning
 * the switch on saves the choice, logs an acceptance event, registers for push and asks the
 * fragment for fine location permission under request code 2000. Turning it off saves the choice
 * and logs a decline.
 */
package notification;

import views.ViewFinder;

import android.Manifest;
import android.widget.CompoundButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

import app.banking.PermissionUtils;
import app.session.SessionManager;

import notifications.NotificationHelper;

public final class PushNotificationToggle implements ToggleSetting {
    public final String title;
    public final NotificationHelper settings = ViewFinder.getNotificationHelper();
    public final BankingFragment controller;

    public PushNotificationToggle(PushNotificationSettingsFragment controller) {
        // Runs first so that later reads and writes use the session's product guid.
        settings.setProductGuid(SessionManager.getInstance().productGuid);
        this.title = Utils.appContext.getResources().getString(R.string.marketing_setting_enabled_title);
        this.controller = controller;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isEnabled() {
        return settings.isMarketingEnabled();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The choice is saved before any tracking or registration.
        settings.setMarketingEnabled(checked);
        if (checked) {
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_SETTING_ACCEPTED);
            settings.registerForPush();
            PermissionUtils.requestPermissionForFragment(2000, controller, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_SETTING_DECLINED);
        }
    }
}
