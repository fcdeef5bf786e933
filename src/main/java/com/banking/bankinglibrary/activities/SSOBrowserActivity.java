/*
 * Hosts a single-sign-on web screen inside a themed toolbar. onCreate looks up the navigation item
 * for the SSO id in the intent. It adds the SDK web-view fragment if one of the item's SDK ids
 * matches the literal, and the generic browser fragment otherwise. Fragments are added through
 * fragmentSwitcher, which this activity serves as callbacks: getFragmentKey names them and
 * getContainerId places them. Activity results and the camera/file permission result are forwarded
 * to the browser fragment, found by its key. A keyboard listener hides the bottom navigation while
 * the keyboard is open.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.banking.KeyboardVisibilityListener;
import theme.ThemeColors;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.controller.FragmentStateHelper;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewFragment;

import java.util.List;

public class SSOBrowserActivity extends IFSActivityController implements FragmentStateHelper.FragmentAdapterCallbacks {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onCreate. getContainerId returns its id for every fragment, so onCreate must run
     * before any fragment is added.
     */
    public View browserFragmentView;
    /**
     * Created in onCreate. The result callbacks look fragments up in it by the keys from
     * getFragmentKey.
     */
    public FragmentStateHelper fragmentSwitcher;

    /**
     * Hides the bottom navigation while the keyboard is shown and restores it when hidden. Both
     * checks allow bottomNav to be null.
     */
    public final KeyboardVisibilityListener.Listener toolbarVisibilityListener = new KeyboardVisibilityListener.Listener() {
        @Override
        public final void onKeyboardShown(int origOffset) {
            if (bottomNav != null) {
                bottomNav.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onKeyboardHidden() {
            if (bottomNav != null) {
                bottomNav.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base class sees the result first. The fragment gets it only if one is found under
        // the browser key, not when the SDK fragment was chosen.
        final SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) fragmentSwitcher.findFragment("SSOBrowserFragment");
        if (ssoBrowserFragment != null) {
            ssoBrowserFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.SSO;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty array, so no views are listed for enabling, unlike the other screens.
        final int[] viewsToSetEnabled = {};
        // Super routine to set up activity specific layout
        setupContentLayout(R.layout.sso_browser_activity, true, viewsToSetEnabled);

        browserFragmentView = findViewById(R.id.fragment_sso_browser);

        Toolbar toolbar = (Toolbar) findViewById(R.id.sso_toolbar);
        toolbar.setBackgroundColor(ThemeColors.getToolbarBackgroundColor());
        toolbar.setTitleTextColor(ThemeColors.getToolbarForegroundColor());
        toolbar.getOverflowIcon().setTint(ThemeColors.getToolbarForegroundColor());

        final ImageView closeIcon = (ImageView) findViewById(R.id.close_icon);
        final ImageView logoutIcon = (ImageView) findViewById(R.id.logout_icon);
        final Intent intent = getIntent();

        // Passing this activity as the callbacks ties the helper to getFragmentKey and
        // getContainerId below.
        fragmentSwitcher = new FragmentStateHelper(this, getSupportFragmentManager());
        boolean payrailz = false;
        if (intent != null) {
            String ssoId = intent.getStringExtra("KEY_SSO_ID");
            // A missing id is looked up as an empty string. A non-SSO item, or one with a null SDK
            // list, leaves the flag false.
            Item item = NavigationManager.findItem(ssoId !=null?ssoId:"");
            if (item instanceof SSOItem) {
                SSOItem menuItem = (SSOItem) item;

                List<SSOItem.NavigationLinkSDK> nlsList = menuItem.getSdks();
                if (nlsList != null) {
                    for (SSOItem.NavigationLinkSDK nlsItem  : nlsList) {
                        // Matching ignores case and stops at the first hit. An id of the same
                        // letters in any case selects the SDK fragment.
                        if ("Payrailz".equalsIgnoreCase(nlsItem.getId())) {
                            payrailz =  true;
                            break;
                        }
                    }
                }
            }
        }
        // Exactly one fragment is added, so only one key is ever in use.
        if (payrailz) {
            fragmentSwitcher.addFragment(new PayrailzWebViewFragment());
        } else {
            fragmentSwitcher.addFragment(new SsoBrowserFragment());
        }

        Bundle extras = intent != null ? intent.getExtras() : null;

        // A missing extras bundle or flag counts as false. A toolbar launch shows the logout icon
        // (multi-action listener, action 0), and any other launch shows the close icon
        // (activity-action listener, action 0).
        if (extras != null && extras.getBoolean("KEY_SSO_LAUNCHED_FROM_TOOLBAR")) {
            logoutIcon.setVisibility(View.VISIBLE);
            logoutIcon.setColorFilter(ThemeColors.getToolbarForegroundColor());
            logoutIcon.setOnClickListener(new MultiActionClickListener(this, 0));
        } else {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setColorFilter(ThemeColors.getToolbarForegroundColor());
            closeIcon.setOnClickListener(new ActivityActionClickListener(this, 0));
        }

        String webViewTitle = extras != null ? extras.getString("KEY_SSO_WEBVIEW_TITLE") : null;
        // Only a non-empty title replaces the toolbar title text, and other launches keep the
        // layout's text.
        if (!TextUtils.isEmpty(webViewTitle)) {
            final TextView textView = (TextView) findViewById(R.id.toolbar_title);
            textView.setText(webViewTitle);
        }

        //keyboard visibility listener to hide / show bottom nav menu
        View ssoParentView = findViewById(R.id.sso_parent);
        // The keyboard listener is attached only if the layout contains the sso_parent view.
        if (ssoParentView != null) {
            KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(ssoParentView);
            keyboardVisibilityListener.addListener(toolbarVisibilityListener);
        }
    }

    /**
     * The SDK fragment gets its own key and every other fragment shares the browser key used by
     * the result callbacks.
     */
    @Override
    public final String getFragmentKey(Fragment fragment) {
        if (fragment instanceof PayrailzWebViewFragment) {
            return "PayrailzWebviewFragment";
        }
        return "SSOBrowserFragment";
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly without calling super, so the base class's back handling is skipped.
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns true to consume the event. Other keys go
        // to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onHeaderAction(int action) {

        // R.id.home  for Back button only
        if (android.R.id.home == action)
            hideKeyboard();

        return super.onHeaderAction(action);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is acted on. A granted first permission lets the fragment launch
        // the camera or file picker. A denial, or an empty result array as for a cancelled
        // request, opens the file chooser with no extra intents.
        SsoBrowserFragment fragment = (SsoBrowserFragment) fragmentSwitcher.findFragment("SSOBrowserFragment");
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                if (fragment != null) {
                    fragment.launchCameraOrFilePicker();
                }
            } else {
                if (fragment != null) {
                    fragment.startFileChooser(new Intent[0]);
                }
            }
        }
    }

    @Override
    public final int getContainerId(Fragment fragment, String fragmentKey) {
        // Every fragment goes into the same container, whatever its key.
        return browserFragmentView.getId();
    }
}
