/*
 * Displays a deposit slip image, with a second side offered when the slip has a back image. On
 * first creation it reads the slip identifier, date, account and amount from the intent and sends
 * a DepositSlipImageInfoObj request. On recreation it restores date, account and amount and shows
 * the front from the cached file. showSide reads the session's DepositSlipImageDataContainer to
 * decide whether a back exists, then decodes the file named by the lowercased side and writes the
 * amount and date line. The side field is shared by toggleSide, onRefreshRequested and showSide. A
 * fling or a click toggles the side only when hasBackImage is set.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.banking.DateFormatter;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import imaging.BitmapDecoder;
import imaging.ClickListener;
import imaging.ImageTapListener;

import java.io.File;
import java.io.IOException;

public class DepositSlipImageDisplayFragment extends BankingFragment implements ClickListener, ImageTapListener {

    /**
     * Always offers the side that is not shown: the back text while the front is displayed, and
     * the reverse.
     */
    public TextView sideLabel;

    /**
     * Holds "FRONT_SIDE" or "BACK_SIDE". Lowercased, it gives the cached file name, for example
     * "front_side".
     */
    public String side = "FRONT_SIDE";

    /**
     * Read only from the intent and not saved, so a recreated fragment does not have it.
     */
    public String depositSlipIdentifier;

    // this displays the check image
    public ImageViewTouch imageView;

    // this contains side title and deposit amount and date
    public TextView detailText;

    // check image parent relative layout of other ui element
    public RelativeLayout sideParent;

    // value of deposit amount
    public String depositAmount;

    // deposit slip date used as the image date
    public String depositDate;

    // ID of account associated with the check
    public String accountId;

    // this denote deposit slip has back image
    public boolean hasBackImage = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment framework adds it.
        view = wrapInflater(inflater).inflate(R.layout.fragment_deposit_slip_image_display, container, false);
        return view;
    }

    @Override
    public final void onDestroy() {
        // imageView is cleared before super.onDestroy; it was set in onActivityCreated.
        imageView.clear();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The side is not saved, so a recreated fragment shows the front again, which matches the
        // field's default.
        outState.putString("KEY_ACCOUNT_ID", accountId);
        outState.putString("KEY_DEPOSIT_DATE", depositDate);
        outState.putString("KEY_DEPOSIT_AMOUNT", depositAmount);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All views are looked up before the listeners are set and any side is shown.
        sideParent = (RelativeLayout) findViewByIdSafe(R.id.deposit_side_parent);

        // set listeners and initialize image view
        imageView = (ImageViewTouch) findViewByIdSafe(R.id.img_deposit_image);
        detailText = (TextView) findViewByIdSafe(R.id.txt_deposit_detail);
        imageView.setOnFlingNotificationListener(this);
        imageView.setOnSingleTapListener(this);

        sideLabel = (TextView) findViewByIdSafe(R.id.txt_deposit_side);
        // The label first offers the back, since side starts as "FRONT_SIDE".
        sideLabel.setText(R.string.Txt_view_back_check);
        // The panel gets its click listener here, but showSide makes it visible only when a back
        // image exists.
        sideParent.setOnClickListener(this);

        // load data from previous instance or from intent if newly created
        if (savedInstanceState == null) {
            Intent intent = getActivityIntent();
            // All four values come from intent extras and are null when an extra is missing.
            depositSlipIdentifier = intent.getStringExtra("DEPOSIT_SLIP_IDENTIFIER");
            depositDate = intent.getStringExtra("DEPOSIT_SLIP_DATE");
            accountId = intent.getStringExtra("DEPOSIT_ACCOUNT_ID");
            depositAmount = intent.getStringExtra("DEPOSIT_SLIP_AMOUNT");

            // create slip image info object
            DepositSlipImageInfoObj slipImageInfoObj = new DepositSlipImageInfoObj();
            slipImageInfoObj.setAccountId(accountId);
            // The account id type is always sent as "IB".
            slipImageInfoObj.setAccountIdType("IB");
            slipImageInfoObj.setDepositImageIdentifier(depositSlipIdentifier);
            slipImageInfoObj.setTransactionDate(depositDate);
            // Supports multi-user
            String userId = SessionManager.getInstance().getActiveUserGuid();
            if (SessionManager.getInstance().tinAccountSelected) {
                TINAccount tinAccount = SessionManager.getInstance().tinAccounts.getSelectedTINAccount();
                if (tinAccount != null) {
                    userId = tinAccount.getProductUserGuid();
                }
            }
            slipImageInfoObj.setUserId(userId);
            sendRequestWithLoading(slipImageInfoObj);

        } else {
            // restore deposit details from saved instance
            depositDate = savedInstanceState.getString("KEY_DEPOSIT_DATE");
            accountId = savedInstanceState.getString("KEY_ACCOUNT_ID");
            depositAmount = savedInstanceState.getString("KEY_DEPOSIT_AMOUNT");
            // After recreation the front is drawn from the cached file without a new request.
            showSide("FRONT_SIDE");
        }

    }

    public final void showSide(String side_) {
        // The container is used without a null check, so it must already be in the session when
        // this runs.
        DepositSlipImageDataContainer container = (DepositSlipImageDataContainer) SessionManager.getInstance().getDataContainer(DepositSlipImageDataContainer.class.getName());

        // A back image sets the panel visible and hasBackImage true; nothing in this method resets
        // either of them.
        if (container.getBackimage() != null) {
            sideParent.setVisibility(View.VISIBLE);
            hasBackImage = true;
        }

        // The file name is the lowercased side: "FRONT_SIDE" becomes "front_side".
        String fileName = side_.toLowerCase();
        // getFileStreamPath returns a path even when no such file exists.
        File imgFile = getActivity().getFileStreamPath(fileName);

        // display the image
        imageView.clear();

        // The detail line is the formatted amount, " | ", and the deposit date reformatted as
        // MM/dd/yyyy.
        detailText.setText(Utils.formatCurrency(depositAmount)
                + " | " + DateFormatter.formatDateString(depositDate, "MM/dd/yyyy"));
        if (imgFile != null) {
            final Uri imgUri = Uri.fromFile(imgFile);
            try {
                final Bitmap mbm = BitmapDecoder.decode(getAppContext(), imgUri.toString());
                imageView.setImageBitmapReset(mbm, 0, true);
                imageView.setEnabled(true);
            } catch (IOException e) {
                // When decoding fails, the view is disabled and no error is shown.
                imageView.setEnabled(false);
            }
        }
    }

    @Override
    public final void onFlingNotification() {
        // Without a back image a fling does nothing.
        if (hasBackImage) {
            toggleSide();
        }
    }

    public final void toggleSide() {
        // The label is switched to offer the side that was just left, then showSide draws the new
        // side.
        if (side.equalsIgnoreCase("FRONT_SIDE")) {
            side = "BACK_SIDE";
            sideLabel.setText(R.string.Txt_view_front_check);
        } else {
            side = "FRONT_SIDE";
            sideLabel.setText(R.string.Txt_view_back_check);
        }
        showSide(side);
    }


    @Override
    public final void onDialogAction(int buttonClicked) {
        switch (buttonClicked) {
            case 103:
                // Button code 103 deletes every file in the activity's private files directory,
                // then finishes the activity.
                final Activity parentActivity = getActivity();
                final String[] fileList = parentActivity.fileList();

                for (String entry : fileList) {
                    parentActivity.deleteFile(entry);
                }
                finishActivity();
                break;
            default:
                super.onDialogAction(buttonClicked);
        }
    }

    @Override
    public final void onSingleTap() {
        // do nothing
    }

    @Override
    public final void onPrepareUi() {
        // Each onPrepareUi call empties the activity's private files directory.
        final Activity parentActivity = getActivity();
        final String[] fileList = parentActivity.fileList();
        for (String entry : fileList) {
            parentActivity.deleteFile(entry);
        }
    }

    @Override
    public final void onRefreshRequested() {
        // A refresh goes back to the front image and resets side and the label to match.
        side = "FRONT_SIDE";
        sideLabel.setText(R.string.Txt_view_back_check);
        showSide(side);
    }

    @Override
    public void onClick(View v) {
        // A click toggles the side only when a back image exists, as a fling does.
        if (hasBackImage) {
            toggleSide();
        }
    }
}
