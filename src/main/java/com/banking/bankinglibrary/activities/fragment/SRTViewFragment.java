/*
 * Shows one recurring transfer's fields from the ScheduledTransferViewModel in the intent and, in
 * the modes that allow it, offers edit and delete. An edit returns through onActivityResult with
 * new data, which is shown in UPDATED mode and passed on to the caller as result 105. A delete is
 * confirmed in dialog 100. Then either the command path (onDeleteSuccess) or the legacy request
 * path (onRefreshRequested with status 1069) ends the screen with result 104.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.DeleteScheduledTransfersCommand;
import com.banking.core.models.response.ErrorResponse;

import app.session.SessionManager;

/**
 * Shows one recurring transfer (from, to, amount, date, frequency, memo). In the details and
 * updated modes the transfer can be edited or deleted; the success, expired and uneditable modes
 * only show it. Started by SRTViewActivity with EDIT_SUBSCRIPTION_MODE_KEY and EDIT_SUBSCRIPTION_KEY.
 */
public class SRTViewFragment extends BankingFragment
        implements DeleteScheduledTransfersCommand.DeleteScheduledTransfersListener {

    /** Dialog asking to confirm the delete. */
    private static final int DIALOG_CONFIRM_DELETE = 100;

    /** Request code of the edit screen. */
    private static final int REQUEST_EDIT = 102;

    /**
     * Read from EDIT_SUBSCRIPTION_KEY, replaced by the edit screen's result, and sent to the edit
     * screen when it opens; while it is null no fields are bound.
     */
    public ScheduledTransferViewModel detailsViewModel;

    /**
     * Only DETAILS and UPDATED show the edit and delete buttons; this default applies when the
     * intent names no mode.
     */
    public AppConstants.SRTScreenMode screenMode = AppConstants.SRTScreenMode.DETAILS;

    /** Opens the account details screen from this one (see SrtItemClickListener). */
    public final ActivityResultLauncher<Intent> accountDetailLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.srt_view_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Intent intent = requireActivity().getIntent();
        if (intent.hasExtra("EDIT_SUBSCRIPTION_MODE_KEY")) {
            // valueOf throws IllegalArgumentException on a name that is not a mode and
            // NullPointerException on a null extra; both cases fall back to DETAILS.
            try {
                screenMode = AppConstants.SRTScreenMode.valueOf(intent.getStringExtra("EDIT_SUBSCRIPTION_MODE_KEY"));
            } catch (IllegalArgumentException | NullPointerException e) {
                screenMode = AppConstants.SRTScreenMode.DETAILS;
            }
        }
        detailsViewModel = intent.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
        view.findViewById(R.id.srt_view_edit_button).setOnClickListener(v -> openEditScreen());
        view.findViewById(R.id.srt_view_delete_button).setOnClickListener(new SRTViewClickListener(this));
        // Runs last so that the mode and data read above decide what is shown.
        bindDetails();
    }

    private void bindDetails() {
        // Before the view exists, or without data, nothing is bound, so the buttons keep whatever
        // visibility they already had.
        if (rootView == null || detailsViewModel == null) {
            return;
        }
        setText(R.id.srt_view_from_account, detailsViewModel.getFromAccount());
        setText(R.id.srt_view_to_account, detailsViewModel.getToAccount());
        setText(R.id.srt_view_amount, detailsViewModel.getAmount());
        setText(R.id.srt_view_date, detailsViewModel.getTransferDate());
        // A blank frequency text falls back to the frequency's own toString.
        setText(R.id.srt_view_frequency, Utils.isBlank(detailsViewModel.getFrequencyText())
                ? detailsViewModel.getFrequency().toString() : detailsViewModel.getFrequencyText());
        setText(R.id.srt_view_memo, detailsViewModel.getMemoText());
        final boolean editable = AppConstants.SRTScreenMode.DETAILS == screenMode
                || AppConstants.SRTScreenMode.UPDATED == screenMode;
        rootView.findViewById(R.id.srt_view_edit_button).setVisibility(editable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.srt_view_delete_button).setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * A null value is shown as an empty field.
     */
    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text != null ? text : "");
    }

    private void openEditScreen() {
        final Intent editIntent = new Intent(requireContext(), SRTEditSubscriptionActivity.class);
        editIntent.putExtra("EDIT_SUBSCRIPTION_KEY", detailsViewModel);
        startActivityForResult(editIntent, REQUEST_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 105: the transfer was updated; the edit screen hands back the new view data.
        if (REQUEST_EDIT == requestCode && 105 == resultCode && data != null) {
            // The mode becomes UPDATED, which still allows edit and delete, and 105 is set on this
            // activity too, so the screen that opened it learns of the change even if the user
            // just goes back.
            detailsViewModel = data.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
            screenMode = AppConstants.SRTScreenMode.UPDATED;
            requireActivity().setResult(105);
            bindDetails();
        } else {
            // Other requests and results, including a cancelled edit, go to the base handling
            // unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Dialog createDialog(int id) {
        if (DIALOG_CONFIRM_DELETE == id) {
            // The id is recorded on BankingFragment before the dialog is built; the dialog cannot
            // be cancelled, so only its two buttons close it.
            BankingFragment.pendingDialogId = id;
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.srt_remove_title)
                    .setMessage(Utils.getString(R.string.srt_remove_message))
                    .setCancelable(false)
                    .setPositiveButton(Utils.getString(R.string.srt_cancel_positive_button), new DeleteSrtClickListener(this))
                    .setNegativeButton(Utils.getString(R.string.srt_cancel_negative_button), new SRTViewDialogClickListener(this))
                    .create();
        }
        // Any other dialog id is built by the base class.
        return super.createDialog(id);
    }

    /** Closes the delete confirmation. */
    public final void dismissDialog() {
        clearDialogState();
    }

    /** Leaves the screen. */
    public final void finishScreen() {
        requireActivity().finish();
    }

    /** The legacy (non-Epoxy) delete request 1069 succeeded: as onDeleteSuccess of the command path. */
    @Override
    public void onRefreshRequested() {
        // Only a status of 1069, the delete request code, leads to onDeleteSuccess; any other
        // refresh leaves the screen as it is.
        if (1069 == SessionManager.getInstance().status) {
            onDeleteSuccess();
        }
    }

    @Override
    public void onDeleteSuccess() {
        // 104: the list of scheduled transfers reloads.
        requireActivity().setResult(104);
        finishScreen();
    }

    @Override
    public void onDeleteError(ErrorResponse errorResponse) {
        // Errors of the command path are left to the base class's handleErrorResponse.
        handleErrorResponse(errorResponse);
    }
}
