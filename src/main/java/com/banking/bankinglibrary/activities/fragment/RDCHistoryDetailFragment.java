package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.banking.RemoteDepositUtils;
import codec.ImageDataDecoder;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import theme.ThemeColors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Remote Deposit Capture - History detail fragment implementation.
 */
public class RDCHistoryDetailFragment extends BankingFragment
{
    /** Enumeration for recording which side of the check (if any) is displayed */
    public enum CURRENT_CHECK_SIDE
    {
        /**
         * CHECK_NONE is recorded when the button row is hidden, and is what a restore maps back to
         * hidden buttons.
         */
        CHECK_FRONT, CHECK_BACK, CHECK_NONE
    }

    /** Image view for displaying check front and back image */
    public ImageView checkImage;

    /** Button to be clicked for displaying front of check */
    public Button frontButton;

    /** Button to be clicked for displaying back of check */
    public Button backButton;

    /** Text view for displaying check notes */
    public TextView notesValue;

    /** Text view for displaying account title and account number */
    public TextView accountValue;

    /** Text view for displaying formatted deposit amount */
    public TextView amountValue;

    /** Text view for displaying formatted corrected amount */
    public TextView correctedAmountValue;

    /** Text view for displaying formatted deposit date */
    public TextView dateValue;

    /** Text view for displaying check status */
    public TextView statusValue;

    /** Text view for displaying check type */
    public TextView channelTypeValue;

    /** Text view for displaying check transaction id */
    public TextView transactionIdValue;

    /** Enumeration recording current check side (i.e. front or back) of check with in current fragment */
    public CURRENT_CHECK_SIDE currentCheckSide;

    @Override
    public final void onRefreshRequested()
    {
        Utils.logIfEnabled();

        // Set images if available
        if (!showFrontImage() && !showBackImage()) {
            hideCheckButtons();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = wrapInflater(inflater).inflate(R.layout.rdc_check_history_detail_fragment, container, false);
        checkImage = (ImageView) view.findViewById(R.id.Img_checkImage);
        frontButton = (Button) view.findViewById(R.id.rdc_front_button);
        backButton = (Button) view.findViewById(R.id.rdc_back_button);
        accountValue = (TextView) view.findViewById(R.id.rdc_deposit_account_value);
        amountValue = (TextView) view.findViewById(R.id.rdc_deposit_amount_value);
        correctedAmountValue = (TextView) view.findViewById(R.id.rdc_corrected_amount_value);
        dateValue = (TextView) view.findViewById(R.id.rdc_deposit_date_value);
        statusValue = (TextView) view.findViewById(R.id.rdc_deposit_status_value);
        channelTypeValue = (TextView) view.findViewById(R.id.rdc_deposit_channel_type);
        transactionIdValue = (TextView) view.findViewById(R.id.rdc_transactionid_value);
        notesValue = (TextView) view.findViewById(R.id.rdc_notes_value);
        return view;
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event)
    {
        // Back closes the whole activity instead of popping the fragment.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // Back button
            finishActivity();
            return true;
        }
        else {
            return super.onKeyAction(keyCode, event);
        }
    }

    @Override
    public final boolean canShowErrorDialog()
    {
        // On a service error the image buttons are hidden, which also records CHECK_NONE for state
        // saving.
        hideCheckButtons();
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Notify host to clear home
        if (isSessionActive()) {
            notifyHostAction(0);
        }

        // Get RDC transaction to be deep displayed
        RemoteDepositTransaction selectedTransaction = (RemoteDepositTransaction) getActivityIntent().getExtras().get("RDC_SELECTED_TRANSACTION");

        // Without an image no request is sent and the buttons stay hidden.
        if (!selectedTransaction.isHasImage()) {
            hideCheckButtons();
        }
        else if (savedInstanceState == null) { // Fresh start, request the check images
            // Remove old data container if any
            SessionManager.getInstance().removeDataContainer(RDCGetImageDataContainer.class.getName());

            RDCGetImageInfoObj requestObj = new RDCGetImageInfoObj();
            requestObj.setmRDCCheckId(selectedTransaction.getId());
            requestObj.setStatus(selectedTransaction.getStatus());
            sendRequestWithLoading(requestObj);
        }
        else {
            // Show previously shown front/back image
            CURRENT_CHECK_SIDE prevSide = (CURRENT_CHECK_SIDE) savedInstanceState.getSerializable("CURRENT_CHECK_SIDE_IS_FRONT");
            // A null side, such as saving before any image was shown, leaves the view as inflated.
            if (prevSide != null) {
                switch (prevSide) {
                case CHECK_FRONT:
                    showFrontImage();
                    break;
                case CHECK_BACK:
                    showBackImage();
                    break;
                case CHECK_NONE:
                default:
                    hideCheckButtons();
                    break;
                }
            }
        }

        // Setup on click for buttons and image for displaying check
        frontButton.setOnClickListener(this);
        frontButton.setBackground(ColorConfig.createSelectorDrawable());
        frontButton.setTextColor(ThemeColors.getButtonTextColor());
        backButton.setOnClickListener(this);
        backButton.setBackground(ColorConfig.createSelectorDrawable());
        backButton.setTextColor(ThemeColors.getButtonTextColor());
        checkImage.setOnClickListener(this);

        // Set field content

        // Account label
        if (selectedTransaction.getAccountDescription() != null) {
            String lblAccount = selectedTransaction.getAccountDescription();
            String displayAccountNumber = selectedTransaction.getDisplayAccountNumber();
            // Example: description "Checking" and number "x1234" gives "Checking x1234".
            accountValue.setText(String.format("%s %s", lblAccount, displayAccountNumber));
        }
        else {
            String plainAccountNumber = selectedTransaction.getDisplayAccountNumber();
            accountValue.setText(plainAccountNumber);
        }

        // Check submitted amount
        if (selectedTransaction.getSubmittedAmount() != null) {
            amountValue.setText(Utils.formatCurrency(selectedTransaction.getSubmittedAmount().getAmount()));
        }

        // Show corrected amount, corresponding field is visible only on correction
        String formattedAmount = null;
        if (selectedTransaction.getSubmittedAmount() != null) {
            formattedAmount = Utils.formatCurrency(selectedTransaction.getSubmittedAmount()
                                                                      .getAmount());
        }

        String formattedCorrectedAmount = null;
        if (selectedTransaction.getCurrentAmount() != null) {
            formattedCorrectedAmount = Utils.formatCurrency(selectedTransaction.getCurrentAmount()
                                                                               .getAmount());
        }
        // Compared as formatted strings, ignoring case, so a current amount that formats the same
        // as the submitted one stays hidden; a missing submitted amount makes any current amount
        // visible.
        if ((formattedCorrectedAmount != null) && !formattedCorrectedAmount.equalsIgnoreCase(formattedAmount)) {
            correctedAmountValue.setText(formattedCorrectedAmount);
            // Make corrected amount visible
            view.findViewById(R.id.chd_corrected_amount)
                .setVisibility(View.VISIBLE);
        }

        // Deposit date
        Date transactionDate = selectedTransaction.getTransactionDate();
        if (transactionDate != null) {
            // Locale.US fixes the pattern output, e.g. "03/07/24 02:05PM".
            dateValue.setText(new SimpleDateFormat("MM/dd/yy hh:mmaa", Locale.US).format(transactionDate));
        }
        else {
            dateValue.setText("");
        }

        // Status text and color
        statusValue.setText(RemoteDepositUtils.getStatusText(selectedTransaction.getStatus()));
        statusValue.setTextColor(RemoteDepositUtils.getStatusColor(hostContext, selectedTransaction.getStatus()));

        // Transaction id
        transactionIdValue.setText(selectedTransaction.getReference());

        // Notes
        notesValue.setText(selectedTransaction.getNotes());

        // Show label on channel type if present
        if (selectedTransaction.getChannelType() != null) {
            channelTypeValue.setText(selectedTransaction.getChannelType());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Record user state regarding showing front or back image
        outState.putSerializable("CURRENT_CHECK_SIDE_IS_FRONT", currentCheckSide);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.rdc_front_button) {
            showFrontImage();
        }
        else if (id == R.id.rdc_back_button) {
            showBackImage();
        }
        else if (id == R.id.Img_checkImage) {
            // Get RDC transaction to be full displayed
            RemoteDepositTransaction selectedTransaction = (RemoteDepositTransaction) getActivityIntent().getExtras().get("RDC_SELECTED_TRANSACTION");

            // Redirect user to full imageActivity, pass selected transaction and displayed side of the check
            Intent intent = new Intent(getActivity(), RDCHistoryDetailFullImageActivity.class);
            intent.putExtra("RDC_SELECTED_TRANSACTION", (Parcelable) selectedTransaction);
            // The displayed side goes with the transaction so the full image screen opens on the
            // same side.
            intent.putExtra("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE", currentCheckSide);
            startActivity(intent);
        }
    }

    /**
     * Shows front of check image displayed inside image view. It also disables front button and enables back button.
     * 
     * @return True for success and false for failure.
     */
    public final boolean showFrontImage()
    {
        RDCGetImageDataContainer dataContainer = null;
        SessionManager sessionManager = SessionManager.getInstance();
        dataContainer = (RDCGetImageDataContainer) sessionManager.getDataContainer(RDCGetImageDataContainer.class.getName());
        if ((dataContainer != null) && (dataContainer.getmFrontImage() != null)) {
            // The stored image is text; it is decoded to bytes before building the bitmap.
            byte[] imageAsBytes = ImageDataDecoder.decode(dataContainer.getmFrontImage().getBytes());
            // decodeByteArray returns null for undecodable data, which just clears the image view.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            checkImage.setImageBitmap(decodedByte);
            backButton.setEnabled(true);
            // Only the button for the other side stays enabled, so each button is usable only when
            // it changes the view.
            frontButton.setEnabled(false);
            currentCheckSide = RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_FRONT;
        }
        else {
            // Returns false without changing buttons or currentCheckSide when the front image is
            // not loaded yet.
            return false;
        }
        return true;
    }

    /**
     * Shows back of check image displayed inside image view. It also disables back button and enables front button.
     * 
     * @return True for success and false for failure.
     */
    public final boolean showBackImage()
    {
        RDCGetImageDataContainer dataContainer = null;
        SessionManager sessionManager = SessionManager.getInstance();
        dataContainer = (RDCGetImageDataContainer) sessionManager.getDataContainer(RDCGetImageDataContainer.class.getName());
        if ((dataContainer != null) && (dataContainer.getmBackImage() != null)) {
            byte[] imageAsBytes = ImageDataDecoder.decode(dataContainer.getmBackImage().getBytes());
            Bitmap decodedByte = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            checkImage.setImageBitmap(decodedByte);
            frontButton.setEnabled(true);
            backButton.setEnabled(false);
            currentCheckSide = RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_BACK;
        }
        else {
            // Same rule as the front: nothing changes when the back image is absent.
            return false;
        }
        return true;
    }

    /**
     * Hides check front and back buttons via setting visibility of parent layout container.
     * 
     * PS: internally invoked when no images are shown for transaction.
     */
    public final void hideCheckButtons()
    {
        // Hide button layout, we have no images shown
        view.findViewById(R.id.rdc_button_check_layout)
            .setVisibility(View.GONE);
        // Update current check side to be none
        currentCheckSide = RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_NONE;
    }
}
