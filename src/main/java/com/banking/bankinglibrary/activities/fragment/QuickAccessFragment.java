/*
 * Shows the entry rows to Quick Balance settings, wearable settings and Quick Balance sorting, and
 * keeps their labels and visibility in line with the stored preferences. onCreateView inflates the
 * layout. onActivityCreated shows or hides the two row groups from QuickBalanceManager's flags and
 * makes this fragment the click listener of every view they reference. onResume rebuilds both
 * status labels and the sort row each time the screen returns, so changes made in the launched
 * activities show up here. onClick turns the tapped view's id into a launch of the matching
 * activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.session.SessionManager;
import app.banking.PrefsStore;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

/**
 * Handles the entry points to Quick Balance settings, Android Wear settings
 * and Quick Balance sorting.
 */


public class QuickAccessFragment extends BankingFragment {
    /**
     * The back key finishes the host activity and is consumed; all other keys go to the base
     * class.
     */
    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyAction(keyCode, event);

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);

        if (isSessionActive()) {
            notifyHostAction(0);
        }

        // Setting a ConstraintLayout Group's visibility applies to every view it references, but a
        // Group does not forward clicks, so listeners are set on each referenced view below.
        final Group currentDevice = (Group) findViewByIdSafe(R.id.qb_current_device_group);
        final Group androidWear = (Group) findViewByIdSafe(R.id.qb_android_wear_group);

        if (QuickBalanceManager.getInstance().isWearEnabled()) {
            androidWear.setVisibility(View.VISIBLE);
            // With this fragment as the listener on each referenced view, onClick receives the
            // row's id or the state label's id, and both ids are handled alike.
            for (int elem : androidWear.getReferencedIds()) {
                findViewByIdSafe(elem).setOnClickListener(this);
            }
        } else {
            androidWear.setVisibility(View.GONE);
        }

        if (QuickBalanceManager.getInstance().isQuickBalanceEnabled()) {
            currentDevice.setVisibility(View.VISIBLE);
            for (int elem : currentDevice.getReferencedIds()) {
                findViewByIdSafe(elem).setOnClickListener(this);
            }
        } else {
            currentDevice.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();

        // Feature markers are written only while a session is active; the settings screen opens
        // either way.
        if (viewId == R.id.qb_current_device_row || viewId == R.id.qb_current_device_state) {
            if (isSessionActive()) {
                Utils.markFeatureKnown("quick_balance_feature");
                Utils.markFeatureKnown("quick_balance_sort_feature");
            }
            startActivity(new Intent(getAppContext(), QuickBalanceSettingsActivity.class));
        } else if (viewId == R.id.qb_android_wear_row || viewId == R.id.qb_android_wear_state) {
            if (isSessionActive()) {
                Utils.markFeatureKnown("wear_feature");
            }
            startActivity(new Intent(getAppContext(), AndroidWearSettingsActivity.class));

        } else if (viewId == R.id.qb_sort_option) {
            startActivity(new Intent(getAppContext(), QuickBalanceSortingActivity.class));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = wrapInflater(inflater).inflate(R.layout.quick_access_layout, container, false);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        final TextView qbStatus = (TextView) findViewByIdSafe(R.id.qb_current_device_state);

        String status;
        // Logged out, the label only shows whether the flag is set ("in use" or "off"). Logged in,
        // "on" needs the stored owner id to equal this session's productGuid. For example, a flag
        // set by another product's guid gives "in use".
        if (!SessionManager.getInstance().loggedIn) {
            if (PrefsStore.getBoolean("is_quickbalance_on")) {
                status = Utils.appContext.getResources().getString(R.string.qb_in_use);
            } else {
                status = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        } else {
            if (PrefsStore.getBoolean("is_quickbalance_on")) {
                if (SessionManager.getInstance().productGuid.equals(PrefsStore.getString("qb_enabled_id"))) {
                    status = Utils.appContext.getResources().getString(R.string.qb_on);
                } else {
                    status = Utils.appContext.getResources().getString(R.string.qb_in_use);
                }
            } else {
                status = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        }
        qbStatus.setText(status);
        // The same text goes into the content description, so screen readers announce the current
        // status.
        qbStatus.setContentDescription(status);

        final TextView wrStatus = (TextView) findViewByIdSafe(R.id.qb_android_wear_state);

        // Same three-way choice for the wear flag, compared against the same qb_enabled_id key, so
        // both rows share one stored owner id.
        if (!SessionManager.getInstance().loggedIn) {
            if (PrefsStore.getBoolean("isWearPermissionEnabled")) {
                status = Utils.appContext.getResources().getString(R.string.qb_in_use);
            } else {
                status = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        } else {
            if (PrefsStore.getBoolean("isWearPermissionEnabled")) {
                if (SessionManager.getInstance().productGuid.equals(PrefsStore.getString("qb_enabled_id"))) {
                    status = Utils.appContext.getResources().getString(R.string.qb_on);
                } else {
                    status = Utils.appContext.getResources().getString(R.string.qb_in_use);
                }
            } else {
                status = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        }
        wrStatus.setText(status);
        wrStatus.setContentDescription(status);

        final View sortRow = findViewByIdSafe(R.id.qb_sort_option);
        // The sort row needs an active session, the manager's current-user check, and at least one
        // of the two flags both stored and true. For example, logged in with only the wear flag
        // true still shows it.
        boolean showSortRow = isSessionActive() && QuickBalanceManager.getInstance().isEnabledForCurrentUser() &&
                ((PrefsStore.contains("is_quickbalance_on") && PrefsStore.getBoolean("is_quickbalance_on")) ||
                (PrefsStore.contains("isWearPermissionEnabled") && PrefsStore.getBoolean("isWearPermissionEnabled")));

        if (!showSortRow) {
            sortRow.setVisibility(View.GONE);
        } else {
            sortRow.setVisibility(View.VISIBLE);
            // The sort row gets its click listener only here, so a hidden row never reaches
            // onClick.
            sortRow.setOnClickListener(this);
        }
    }
}
