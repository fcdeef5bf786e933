/*
 * Activity that hosts the notification-center fragment and serves as that fragment's
 * NotificationView. The fragment gets a weak reference on attach, so it does not keep the activity
 * reachable. showAlertDialog opens at most one SimpleConfirmationDialog at a time, guarded by
 * localDialogOpen. The flag is cleared by a DialogConfirmationEvent from the event bus and kept
 * across recreation in the saved-state bundle. Bus registration and analytics tracking both run
 * only between onResume and onPause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;
import tracking.AnalyticsTracker;
import notification.NotificationView;

import java.lang.ref.WeakReference;

public class MessagesActivity extends IFSActivityController implements NotificationView {

    // Set while this activity's alert dialog is showing, so a second one is not opened on top.
    public boolean localDialogOpen;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launching from the bottom-navigation bar marks the screen as locked, and a locked screen
        // gets no up arrow.
        isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setHomeUpEnabled(!isLocked);

        handleRequest(0);

        setupContentLayout(R.layout.messages_activity, false, new int[]{R.id.fragment_notification_center});

        localDialogOpen = false;
        // The flag is restored on recreation, so a dialog open before a rotation is not opened a
        // second time.
        if (savedInstanceState != null) {
            localDialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
        }
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Only the fragment in the notification-center container is cast and wired up; any other
        // attached fragment is ignored.
        if (R.id.fragment_notification_center == fragment.getId()) {
            ((MessagesFragment) fragment).setNotificationListenerRef(new WeakReference<>(this));
        }
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        SessionManager sessionManager = SessionManager.getInstance();
        // tinAccountSelected decides whether this screen reports BMA_MESSAGES or MESSAGES as its
        // navigation item.
        return sessionManager.tinAccountSelected ? StaticNavigationItem.BMA_MESSAGES : StaticNavigationItem.MESSAGES;

    }

    @Override
    public final String getTitleLabel() {
        return super.getTitleLabel();
    }

    public final void selectMenuItem() {
        onLogoutRequested(2);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Utils.getEventBus().unregister(this);
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means a confirmation event posted while
        // the activity is paused does not reach it, and the flag stays set.
        Utils.getEventBus().register(this);
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PUSHNOTIFICATION_MESSAGES_SELECTED);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key matches the one read back in onCreate.
        savedInstanceState.putBoolean("LOCAL_DIALOG_OPEN", localDialogOpen);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent dialogConfirmationEvent) {
        // Any DialogConfirmationEvent clears the flag, not only the one created for this
        // activity's dialog.
        localDialogOpen = false;
    }

    @Override
    public final void showAlertDialog(String message, String title) {
        // A call made while a dialog is open is dropped. For example, two alerts in a row show
        // only the first message.
        if (!localDialogOpen) {
            localDialogOpen = true;
            DialogConfirmationEvent dialogConfirmationEvent = new DialogConfirmationEvent();
            SimpleConfirmationDialog fragment = SimpleConfirmationDialog.newInstance(message, Utils.getTabDrawableId(R.drawable.icon_dialog_alert_holo_light), title, dialogConfirmationEvent);
            // The activity's class name is used as the fragment tag.
            fragment.show(getSupportFragmentManager(), this.getClass().getName());
        }
    }
}
