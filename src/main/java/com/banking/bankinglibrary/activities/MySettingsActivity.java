/*
 * Settings activity that loads the my-settings fragment container and records one launch analytics
 * event at creation. A KEY_SSO_WEBVIEW_TITLE intent extra, when present, replaces the action-bar
 * title. A KeyboardVisibilityListener on the layout's parent view drives keyboardListener, which
 * hides the bottom navigation while the soft keyboard is up and shows it again when the keyboard
 * closes. The back key finishes the activity directly.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.banking.KeyboardVisibilityListener;
import tracking.AnalyticsTracker;

public class MySettingsActivity extends IFSActivityController {

    // Hides the bottom navigation while the soft keyboard is shown.
    public final KeyboardVisibilityListener.Listener keyboardListener = new KeyboardVisibilityListener.Listener() {

        @Override
        public void onKeyboardShown(int keyboardSize) {
            // The null check keeps the callback harmless when bottomNav is not set; the same holds
            // in onKeyboardHidden.
            if (bottomNav != null) {
                bottomNav.setVisibility(View.GONE);
            }
        }

        @Override
        public void onKeyboardHidden() {
            if (bottomNav != null) {
                bottomNav.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupContentLayout(R.layout.activity_my_settings, false, new int[]{R.id.fragment_my_settings_id});

        // Tracking is started and stopped around this single trackState call, so the launch is
        // reported once for each onCreate, including after recreation.
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_MY_SETTINGS_LAUNCH);
        AnalyticsTracker.stopTracking();
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras; the title is then left unset.
        String ssoTitle = extras != null ? extras.getString("KEY_SSO_WEBVIEW_TITLE") : null;

        // TextUtils.isEmpty treats both null and "" as absent, so either one keeps the default
        // title.
        if (!TextUtils.isEmpty(ssoTitle)) {
            actionBarWrapper.setTitleText(ssoTitle);
        }
        View parent = findViewById(R.id.my_settings_activity_layout_parent);
        // Without the parent view, no keyboard listener is attached and the bottom bar is never
        // toggled.
        if (parent != null) {
        KeyboardVisibilityListener visibilityListener = new KeyboardVisibilityListener(parent);
        visibilityListener.addListener(keyboardListener);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and returns false without calling the base handler, so
            // the base class never sees the back key.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
