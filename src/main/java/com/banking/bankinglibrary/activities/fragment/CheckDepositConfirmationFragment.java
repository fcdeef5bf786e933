/*
 * Shows the outcome of a check deposit and hooks the deposit into the app-rating prompt. On first
 * creation the ConfirmationData comes from the activity intent's "KEY_CONFIRMATION_DATA" bundle.
 * On recreation it comes from the same key in the saved state, which onSaveInstanceState writes.
 * The data fills a success or held-for-review header, the destination account, the amount, the
 * confirmation number, an optional status message and optional HTML additional info, and a
 * listener is attached to each of the two buttons. When the configuration enables app ratings,
 * this fragment becomes AppRater's prompt listener. onPromptReady then sends result 1 to the host,
 * createDialog(1) returns the rater's dialog, and onDestroy cancels any pending prompt.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.android.AndroidEntryPoint;
import com.banking.bankinglibrary.controller.RdcCaptureActivity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.accounts.details.ConfirmationData;
import app.banking.AmountFormatUtils;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import listeners.PromptListener;
import javax.inject.Inject;
import navigation.ActivityNavigator;
import tracking.AnalyticsTracker;

/**
 * This class represents the Check Deposit Success fragment for mobile banking application.
 */
@AndroidEntryPoint(RdcCaptureActivity.class)
public class CheckDepositConfirmationFragment extends Hilt_CheckDepositConfirmationFragment implements PromptListener {

    /**
     * Sent to the host through notifyHostAction as the first step of every onActivityCreated call,
     * before any data is read.
     */
    public static final int RESULT_NONE = 0;

    /**
     * Built from a bundle in onActivityCreated and turned back into one by toBundle in
     * onSaveInstanceState, so the two keep one key and format. It stays null on a fresh instance
     * when no bundle arrives, and then no view is filled.
     */
    public ConfirmationData confirmationData;

    /**
     * Filled by Hilt through the generated Hilt_ base class that this fragment extends.
     */
    @Inject
    public ActivityNavigator helper;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(RESULT_NONE);

        // Declared empty so that either branch below can fill it; a null result skips all of the
        // view setup.
        Bundle detailBundle = null;
        if (savedInstanceState == null) {
            // The rating event is registered only in this first-creation branch, so recreating the
            // fragment does not register the same deposit again.
            detailBundle = getActivityIntent().getBundleExtra("KEY_CONFIRMATION_DATA");

            // The listener and dialog context are assigned before registerEvent and trackEvent, so
            // they are already in place when those calls run.
            if (((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getAppRatings().isEnabled()) {
                AppRater.getInstance(hostContext).promptListener = this;
                AppRater.getInstance(hostContext).dialogContext = getActivity();
                AppRater.getInstance(hostContext).registerEvent(-1, "EVENT_RDC");
                AppRater.getInstance(hostContext).trackEvent("EVENT_RDC");
            }
        } else {
            // On recreation the intent is not read again; the bundle saved by onSaveInstanceState
            // is used instead.
            detailBundle = savedInstanceState.getBundle("KEY_CONFIRMATION_DATA");
        }

        if (detailBundle != null) {
            // A new ConfirmationData is built from whichever bundle was found above.
            confirmationData = new ConfirmationData(detailBundle);
        }
        if (confirmationData != null) {
            // set values on check deposit success header
            View headerView = findViewByIdSafe(R.id.ts_success_animation_header);

            // The tick animates only on first creation; after a rotation it jumps straight to its
            // final drawable.
            boolean animate = savedInstanceState == null;

            TextView headerText = (TextView) headerView.findViewById(R.id.successText);
            ImageView successTick = (ImageView) headerView.findViewById(R.id.success_payment_tick_imageview);

            int headerMsgId = R.string.rdc_successful_deposit_header_text;

            // dynamic deposit success header message in case deposit is held for review
            if ("HELD_FOR_REVIEW".equals(confirmationData.depositStatus)) {
                // The constant is compared first, so a null depositStatus falls through to the
                // normal success header.
                headerMsgId = R.string.rdc_held_deposit_header_text;
            }
            final String headerMsg = Utils.getStringResource(headerMsgId);
            headerText.setText(headerMsg);
            // The tick's content description reads the same text as the header.
            successTick.setContentDescription(headerMsg);
            //Animation for success tick
            AnimationDrawable mSuccessAnimation = (AnimationDrawable) successTick.getBackground();
            // When the background is null, or the fragment is recreated, the static
            // success_animation_layer_22 drawable replaces it and nothing is started.
            if (animate && mSuccessAnimation != null) {
                mSuccessAnimation.start();
            } else {
                successTick.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.success_animation_layer_22));
            }
            // set values on deposit to label
            View transferFromView = findViewByIdSafe(R.id.ts_to_row);
            ((TextView) transferFromView.findViewById(R.id.ts_label)).setText(R.string.generic_to);
            ((TextView) transferFromView.findViewById(R.id.ts_account_name)).setText(confirmationData.accountName);
            ((TextView) transferFromView.findViewById(R.id.ts_account_number)).setText(confirmationData.accountNumber);

            // set transaction amount holder
            View transferAmtView = findViewByIdSafe(R.id.ts_amount_row);
            ((TextView) transferAmtView.findViewById(R.id.ts_value)).setText(AmountFormatUtils.formatCurrency(confirmationData.amount));

            // set transaction confirmation number holder
            View confirmationNumView = findViewByIdSafe(R.id.ts_confirmation_number_row);
            ((TextView) confirmationNumView.findViewById(R.id.ts_label)).setText(R.string.Conf_screen);
            ((TextView) confirmationNumView.findViewById(R.id.ts_value)).setText(confirmationData.confirmationNumber);

            // set status message for held deposit
            View depositStatusRow = findViewByIdSafe(R.id.deposit_status_row);
            // The row is only changed when findViewByIdSafe finds it in the layout.
            if (depositStatusRow != null) {
                // When depositStatusMessage is null or empty, the row is set to GONE instead of
                // shown with blank text.
                if (!TextUtils.isEmpty(confirmationData.depositStatusMessage)) {
                    // show deposit holding message on UI if exists
                    TextView depositStatusTxtView = (TextView) depositStatusRow.findViewById(R.id.deposit_status_text_id);
                    depositStatusTxtView.setText(confirmationData.depositStatusMessage);
                    depositStatusTxtView.setVisibility(View.VISIBLE);
                    depositStatusRow.setVisibility(View.VISIBLE);
                } else {
                    depositStatusRow.setVisibility(View.GONE);
                }
            }

            // set additional info from core side
            TextView addtionalInfoHolder = (TextView) findViewByIdSafe(R.id.ts_additional_info);
            String additionalInfo = confirmationData.getAdditionalInfo();
            if (!TextUtils.isEmpty(additionalInfo)) {
                // Html.fromHtml renders any markup in the additional info before it is shown.
                addtionalInfoHolder.setText(Html.fromHtml(additionalInfo));
                addtionalInfoHolder.setVisibility(View.VISIBLE);
            } else {
                // Hidden when there is no additional info, so no empty line remains.
                addtionalInfoHolder.setVisibility(View.GONE);
            }

            // AppRater initialization
            if (((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getAppRatings().isEnabled()) {
                // This runs on every creation, including recreation, where the block above is
                // skipped. It points AppRater at this fragment and its current activity, so the
                // rater never holds a replaced one.
                AppRater.getInstance(hostContext).promptListener = this;
                AppRater.getInstance(hostContext).dialogContext = getActivity();
            }

            // set listeners for buttons
            View buttonholder = findViewByIdSafe(R.id.button_layout);
            ((Button) buttonholder.findViewById(R.id.Btn_depositOther)).setOnClickListener(new CheckDepositConfirmClickListener(this));
            ((Button) buttonholder.findViewById(R.id.Btn_gotoaccounts)).setOnClickListener(new CheckDepositConfirmationClickListener(this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached to the container here; the fragment framework adds it.
        view = wrapInflater(inflater).inflate(R.layout.check_deposit_confirmation_layout, container, false);
        // The RDC_SUCCESS state is tracked every time the view is created, including after a
        // rotation.
        AnalyticsTracker.trackState(IfsAppState.RDC_SUCCESS);
        return view;
    }

    @Override
    public final void onDestroy() {

        // cancel app rater dialog
        if (((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getAppRatings().isEnabled()) {
            // The pending prompt is cancelled before super.onDestroy, and only when ratings are
            // enabled, as with the setup above.
            AppRater.getInstance(hostContext).cancelPrompt();
        }

        super.onDestroy();
    }

    @Override
    public final Dialog createDialog(int id) {
        if (id == 1) {
            // Dialog id 1 is the same number that onPromptReady sends to the host; it is answered
            // with AppRater's ratingDialog, and every other id goes to the base class.
            return AppRater.getInstance(hostContext).ratingDialog;
        }
        return super.createDialog(id);
    }

    /**
     * "Deposit another check": the confirmation closes and the deposit screen below it, which
     * cleared its images when the confirmation opened, takes the next check.
     */
    public final void onDoneClicked() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // tell the host once the rating prompt is ready, so it shows the rating dialog
    @Override
    public final void onPromptReady() {
        sendResultToHost(1);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // confirmationData can be null here if no bundle arrived in onActivityCreated, and
        // then nothing is saved under the key.
        if (confirmationData != null) {
            Bundle mData = confirmationData.toBundle();
            // The data is written under the same key that onActivityCreated reads on recreation.
            savedInstanceState.putBundle("KEY_CONFIRMATION_DATA", mData);
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
