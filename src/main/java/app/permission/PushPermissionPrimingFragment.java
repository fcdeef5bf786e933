/*
 * Shows a full-screen priming screen that asks for location access before the system prompt and
 * then hands control back to the post-login flow. onCreate hides the action bar and starts a
 * session on the notification helper held in presenter. onActivityCreated themes the layout, wires
 * four button listeners and picks the first panel by SDK level. The grant buttons request fine
 * location under request code 2000 and, from Android 10, background location under 2001.
 * onRequestPermissionsResult then swaps panels or finishes, and each finishing path goes through
 * proceedToNextStep.
 */
package app.permission;

import views.ViewFinder;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banking.PermissionUtils;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.Utils;

import notifications.NotificationHelper;

import host.ActionBarMenuListener;
import host.PostLoginHost;

import tracking.AnalyticsTracker;
import theme.ThemeColors;

public class PushPermissionPrimingFragment extends BankingFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onCreate; every listener and proceedToNextStep dereferences it, so none of them
     * may run before onCreate.
     */
    public NotificationHelper presenter;
    /**
     * The panels and images are looked up in onActivityCreated, and onRequestPermissionsResult
     * later swaps the panels, so they must be set before any result arrives.
     */
    public LinearLayout foregroundDetailsLayout;
    public LinearLayout backgroundDetailsLayout;
    public ImageView foregroundImage;
    public ImageView backgroundImage;

    /**
     * From Android 10 this asks only for background location: it proceeds at once when the request
     * call returns true, and otherwise waits for the 2001 result. Below Android 10 it runs the
     * whole fine-location request, because background access has no separate permission there.
     * Marketing is then marked accepted and tracked in both cases, whatever the user later answers
     * in the system prompt.
     */
    public final class GrantBackgroundListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PushPermissionPrimingFragment.this.presenter.markOsPromptSeen();
                if (PermissionUtils.requestPermissionForFragment(2001, PushPermissionPrimingFragment.this, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    PushPermissionPrimingFragment.this.proceedToNextStep();
                }
            } else {
                requestLocationPermissions(PushPermissionPrimingFragment.this);
            }
            PushPermissionPrimingFragment.this.presenter.setMarketingAccepted(true);
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_ACCEPTED);
        }
    }

    public final class GrantForegroundListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PushPermissionPrimingFragment.requestLocationPermissions(PushPermissionPrimingFragment.this);
        }
    }

    /**
     * Declining shows no system prompt: the screen finishes through proceedToNextStep, then the
     * marketing refusal is stored and tracked.
     */
    public final class RefuseBackgroundListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PushPermissionPrimingFragment.this.proceedToNextStep();
            PushPermissionPrimingFragment.this.presenter.setMarketingAccepted(false);
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
        }
    }

    /**
     * Same steps as RefuseBackgroundListener, wired to the foreground panel's refuse button.
     */
    public final class RefuseForegroundListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PushPermissionPrimingFragment.this.proceedToNextStep();
            PushPermissionPrimingFragment.this.presenter.setMarketingAccepted(false);
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
        }
    }

    /**
     * Tells the presenter an OS prompt is shown, then asks for fine location under code 2000. It
     * continues only when that call returns true: from Android 10 it chains the background request
     * under 2001 and finishes if that call also returns true, while below Android 10 fine location
     * is enough and it finishes at once. When a call returns false, the flow resumes in
     * onRequestPermissionsResult.
     */
    public static void requestLocationPermissions(PushPermissionPrimingFragment pushPermissionPrimingFragment) {
        pushPermissionPrimingFragment.presenter.markOsPromptSeen();
        if (PermissionUtils.requestPermissionForFragment(2000, pushPermissionPrimingFragment, "android.permission.ACCESS_FINE_LOCATION")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // markOsPromptSeen is called again because a second request starts here.
                pushPermissionPrimingFragment.presenter.markOsPromptSeen();
                if (PermissionUtils.requestPermissionForFragment(2001, pushPermissionPrimingFragment, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    pushPermissionPrimingFragment.proceedToNextStep();
                    return;
                }
                // Both branches return so the below-Android-10 finish call is skipped; while a
                // background request is pending, finishing waits for the 2001 result.
                return;
            }
            pushPermissionPrimingFragment.proceedToNextStep();
        }
    }

    /**
     * Pushes notification settings for the current session's product GUID, then marks the
     * permission-priming condition handled, but only when the host activity is a PostLoginHost.
     */
    public final void proceedToNextStep() {
        this.presenter.syncSettings(SessionManager.getInstance().productGuid);
        if (getActivity() instanceof PostLoginHost) {
            ((PostLoginHost) getActivity()).markConditionHandled(PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING);
        }
    }

    /**
     * Code 7 is distinct from 2000 and 2001; those two are handled in onRequestPermissionsResult
     * and any other code goes to the superclass.
     */
    @Override
    public final int getDefaultRequestCode() {
        return 7;
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back skips the priming screen instead of the default handling, and the
        // event is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyAction(keyCode, event);
        }
        proceedToNextStep();
        return true;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((LinearLayout) findViewByIdSafe(R.id.permission_priming_content)).setBackgroundColor(ThemeColors.getBackgroundColor());
        ((TextView) findViewByIdSafe(R.id.locations_prompt_title)).setTextColor(ThemeColors.getForegroundColor());
        ((TextView) findViewByIdSafe(R.id.locations_prompt_title)).setText(Utils.getStringResource(R.string.locations_prompt_title_label));
        this.foregroundDetailsLayout = (LinearLayout) findViewByIdSafe(R.id.foreground_location_details_layout);
        this.backgroundDetailsLayout = (LinearLayout) findViewByIdSafe(R.id.background_location_details_layout);
        this.foregroundImage = (ImageView) findViewByIdSafe(R.id.foreground_permission_priming_image);
        // The later AnimationDrawable casts require both image resources to be animation
        // drawables; any other drawable type would throw ClassCastException.
        this.foregroundImage.setImageResource(R.drawable.permission_priming_foreground_location_animation);
        this.foregroundImage.setColorFilter(ThemeColors.getForegroundColor());
        ((TextView) findViewByIdSafe(R.id.foreground_location_access_usage)).setTextColor(ThemeColors.getForegroundColor());
        ((TextView) findViewByIdSafe(R.id.foreground_location_access_usage)).setText(Utils.getStringResource(R.string.foreground_location_access_usage_title_label));
        Button giveForegroundLocationAccessButton = (Button) findViewByIdSafe(R.id.give_foreground_location_access_button);
        giveForegroundLocationAccessButton.setText(Utils.getStringResource(R.string.provide_foreground_location_access_button_label));
        giveForegroundLocationAccessButton.setTextColor(ThemeColors.getForegroundColor());
        giveForegroundLocationAccessButton.setOnClickListener(new GrantForegroundListener());
        Button refuseForegroundLocationAccessButton = (Button) findViewByIdSafe(R.id.refuse_foreground_location_access_button);
        refuseForegroundLocationAccessButton.setTextColor(ThemeColors.getForegroundColor());
        refuseForegroundLocationAccessButton.setText(Utils.getStringResource(R.string.refuse_foreground_location_access_button_label));
        refuseForegroundLocationAccessButton.setOnClickListener(new RefuseForegroundListener());
        this.backgroundImage = (ImageView) findViewByIdSafe(R.id.background_permission_priming_image);
        this.backgroundImage.setImageResource(R.drawable.permission_priming_background_location_animation);
        this.backgroundImage.setColorFilter(ThemeColors.getForegroundColor());
        ((TextView) findViewByIdSafe(R.id.background_location_access_usage)).setTextColor(ThemeColors.getForegroundColor());
        TextView services = (TextView) findViewByIdSafe(R.id.background_location_access_usage_services);
        services.setTextColor(ThemeColors.getForegroundColor());
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        services.setText(Html.fromHtml(getString(R.string.background_location_access_usage_services_text)));
        Button giveBackgroundLocationAccessButton = (Button) findViewByIdSafe(R.id.give_background_location_access_button);
        giveBackgroundLocationAccessButton.setTextColor(ThemeColors.getForegroundColor());
        giveBackgroundLocationAccessButton.setOnClickListener(new GrantBackgroundListener());
        Button refuseBackgroundLocationButton = (Button) findViewByIdSafe(R.id.refuse_background_location_access_button);
        refuseBackgroundLocationButton.setTextColor(ThemeColors.getForegroundColor());
        refuseBackgroundLocationButton.setOnClickListener(new RefuseBackgroundListener());
        ((TextView) findViewByIdSafe(R.id.background_location_access_usage_info)).setTextColor(ThemeColors.getForegroundColor());
        // From Android 10 the foreground panel comes first and the background panel follows once
        // fine location is granted. Below Android 10 only the background panel is shown, since
        // fine location then also covers background use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.backgroundDetailsLayout.setVisibility(View.GONE);
            this.foregroundDetailsLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) this.foregroundImage.getDrawable()).start();
            return;
        }
        this.foregroundDetailsLayout.setVisibility(View.GONE);
        this.backgroundDetailsLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) this.backgroundImage.getDrawable()).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme and the hidden action bar set here are undone in onDestroyView.
        getActivity().setTheme(R.style.FullscreenTheme);
        if (getActivity() instanceof ActionBarMenuListener) {
            ((ActionBarMenuListener) getActivity()).setActionBarVisible(false);
        }
        // The helper is fetched and its session started here, before any button can be tapped.
        this.presenter = ViewFinder.getNotificationHelper();
        this.presenter.startSession();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = wrapInflater(inflater).inflate(R.layout.activity_push_permission_priming, container, false);
        return this.view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Restores the application theme; the action bar is shown again only when the host
        // implements ActionBarMenuListener.
        getActivity().setTheme(R.style.applicationTheme);
        if (getActivity() instanceof ActionBarMenuListener) {
            ((ActionBarMenuListener) getActivity()).setActionBarVisible(true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (2000 == requestCode) {
            // An empty result array means the request was cancelled, and it is treated as a
            // denial: the request flag is cleared and the screen finishes.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.permissionRequested = false;
                proceedToNextStep();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.foregroundDetailsLayout.setVisibility(View.GONE);
                this.backgroundDetailsLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) this.backgroundImage.getDrawable()).start();
            } else {
                PermissionUtils.permissionRequested = false;
                proceedToNextStep();
            }
        } else if (2001 == requestCode) {
            PermissionUtils.permissionRequested = false;
            proceedToNextStep();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Section and state are tracked on each resume, not only on first display.
        AnalyticsTracker.trackSection(IfsAppSection.PUSH_MARKETING);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_PERMISSION_PRIMING);
    }
}
