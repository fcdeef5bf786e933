/*
 * Error screen for the P2P flow, with one of three layouts chosen from the error type passed in
 * the fragment arguments. onActivityCreated clears the P2P tab stacks, picks the layout, wires the
 * call, view-activities and navigation buttons, hides the tabs and applies typefaces. Back and the
 * navigation buttons lead home to the account detail screen and finish the current activity. A
 * phone call button can trigger a permission request; onRequestPermissionsResult dials the FI's
 * number from the container when the permission is granted, or shows a settings dialog when it is
 * denied.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.banking.NavigationRouter;
import app.banking.PermissionUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import dagger.hilt.android.EntryPointAccessors;
import fonts.FontLoader;
import r5.NavigatorHolder;

public class P2PActivitiesFragment extends BaseP2PFragment {

    /**
     * Host activity, assigned in onActivityCreated; onResume and navigateToAccountDetail rely on
     * it being set by then.
     */
    public P2PActivity p2pActivity;
    public Typeface instructionTypeface, detailTypeface;

    /**
     * Action code sent to the host through notifyHostAction when the fragment is set up.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public boolean handleBackPressed() {
        navigateToAccountDetail();
        return true;
    }

    public void navigateToAccountDetail() {
        // Marks the P2P activity to clear on exit before routing home and finishing it.
        p2pActivity.setClearOnExit();
        Intent intent = new Intent(context, AccountDetailActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing account detail screen forward
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        NavigationRouter.Companion.navigateHome(EntryPointAccessors.fromApplication(context, NavigatorHolder.class).getNavigator(), getActivity(), intent);
        finishActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        p2pActivity = (P2PActivity) getActivity();
        // Reset nav stack for tab
        p2pActivity.clearTabStack(Utils.getStringResource(R.string.p2p_activities_tab_tag));
        // Both the activities and pay tab stacks are reset, so returning to either tab starts from
        // its root.
        p2pActivity.clearTabStack(Utils.getStringResource(R.string.p2p_pay_tab_tag));
        notifyHostAction(DEFAULT_CODE);

        // Set layout based on OOB error type
        Bundle arguments = getArguments();
        // The no-error type is the default only when there are no arguments. Arguments without the
        // key yield null, and then none of the layouts below is made visible.
        P2POOBErrorNotificationEnum errorNotificationType = P2POOBErrorNotificationEnum.OOB_ERROR_NONE;
        if (arguments != null) {
            errorNotificationType = (P2POOBErrorNotificationEnum) arguments.getSerializable("p2p_error_type_key");
        }

        // Display error layout
        if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorNotificationType) {
            View errorLayout = findViewByIdSafe(R.id.error_layout);
            errorLayout.setVisibility(View.VISIBLE);
            // No destinations
        } else if (P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorNotificationType) {
            View verifyLayout = findViewByIdSafe(R.id.verify_layout);
            verifyLayout.setVisibility(View.VISIBLE);
            // in hold
        } else if (P2POOBErrorNotificationEnum.OOB_ERROR_NONE == errorNotificationType) {
            // The no-error case shows the hold layout.
            View holdLayout = findViewByIdSafe(R.id.hold_layout);
            holdLayout.setVisibility(View.VISIBLE);
        }

        // Set listeners
        Button callButton = (Button) findViewByIdSafe(R.id.Btn_callus);
        // The service-error and verify layouts each have their own call button, and both use the
        // same call handler.
        callButton.setOnClickListener(new CallPhoneClickListener2(this));

        callButton = (Button) findViewByIdSafe(R.id.Btn_callustoVerify);
        callButton.setOnClickListener(new CallPhoneClickListener2(this));

        Button viewActivitiesButton = (Button) findViewByIdSafe(R.id.Btn_ViewActivities);
        viewActivitiesButton.setOnClickListener(new ViewActivitiesClickListener(this));

        Button summaryButton = (Button) findViewByIdSafe(R.id.Btn_GotoSummary);
        // The summary, accounts and verify-to-accounts buttons all share the same navigation
        // handler.
        summaryButton.setOnClickListener(new NavigateClickListener(this));

        Button accountsButton = (Button) findViewByIdSafe(R.id.Btn_GotoAccounts);
        accountsButton.setOnClickListener(new NavigateClickListener(this));
        accountsButton = (Button) findViewByIdSafe(R.id.Btn_verifyToAccounts);
        accountsButton.setOnClickListener(new NavigateClickListener(this));

        // Hide the banking tabs
        p2pActivity.hideTabs();

        // Typefaces are picked by numeric font index; the detail text and the three instruction
        // texts get them below.
        instructionTypeface = FontLoader.getTypeface(context, 13);
        FontLoader.getTypeface(context, 11);
        detailTypeface = FontLoader.getTypeface(context, 2);

        ((TextView) findViewByIdSafe(R.id.p2p_detailText)).setTypeface(detailTypeface);
        ((TextView) findViewByIdSafe(R.id.hold_instructions)).setTypeface(instructionTypeface);
        ((TextView) findViewByIdSafe(R.id.error_instructions)).setTypeface(instructionTypeface);
        ((TextView) findViewByIdSafe(R.id.verify_instructions)).setTypeface(instructionTypeface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = wrapInflater(inflater).inflate(R.layout.p2p_activities_error_layout, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Hides the tabs each time the fragment resumes, since returning here may show them again.
        p2pActivity.hideTabs();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 5 is handled; the flag is reset so a later permission request can be
        // made.
        if (requestCode == 5) {
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                P2PFIDataContainer fiContainer = getFiContainer();
                // Without an FI data container no call is placed.
                if (fiContainer != null) {
                    String phoneNumber = fiContainer.getPhoneNumber();
                    Utils.callPhoneNumber(phoneNumber);
                }
            } else {
                    // When the permission is denied, a settings dialog explains why phone calls
                    // need the permission.
                    PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
            }
        }
    }
}
