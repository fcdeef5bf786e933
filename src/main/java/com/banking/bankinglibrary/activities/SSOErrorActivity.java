/*
 * Shows the single-sign-on error screen in a themed toolbar with a close icon, picking a phone or
 * tablet layout and locking the orientation to portrait. The title comes from the intent's title
 * extra on phones. The header string is used when that extra is empty or the device is a tablet.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.banking.DeviceCapabilities;
import theme.ThemeColors;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class SSOErrorActivity extends IFSActivityController {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = R.layout.sso_error_activity;
        // Tablets swap in the _tab layout before setupContentLayout inflates it.
        if (DeviceCapabilities.isTablet()) {
            layoutResId = R.layout.sso_error_activity_tab;
        }

        // Super routine to set up activity specific layout
        final int[] viewsToSetEnabled = {R.id.fragment_sso_error};
        setupContentLayout(layoutResId, true, viewsToSetEnabled);

        Toolbar toolbar = (Toolbar) findViewById(R.id.sso_toolbar);
        toolbar.setBackgroundColor(ThemeColors.getToolbarBackgroundColor());
        toolbar.setTitleTextColor(ThemeColors.getToolbarForegroundColor());
        toolbar.getOverflowIcon().setTint(ThemeColors.getToolbarForegroundColor());
        final ImageView closeIcon = (ImageView) findViewById(R.id.close_icon);
        closeIcon.setColorFilter(ThemeColors.getToolbarForegroundColor());
        // The close icon is tinted like the toolbar and wired to a generic click listener with
        // action 1.
        closeIcon.setOnClickListener(new GenericClickListener(this, 1));
        // The intent must carry an extras bundle, since getExtras() is used directly. The title
        // key itself may be absent.
        String webViewTitle = getIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE");
        final TextView textView = (TextView) findViewById(R.id.toolbar_title);
        // On a tablet the header string always wins, even when a title is supplied. On a phone a
        // non-empty title goes into the toolbar text view.
        if (TextUtils.isEmpty(webViewTitle) || DeviceCapabilities.isTablet()) {
            actionBarWrapper.setTitle(R.string.IFF_Header_Text);
        } else {
            textView.setText(webViewTitle);
        }
    }

    @Override
    public final int getDefaultOrientation() {
        // Sensor portrait allows upright or upside-down portrait, never landscape.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public final void onResume() {
        // Both lifecycle overrides only delegate to the base class.
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

}
