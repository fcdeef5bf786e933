/*
 * Displays the front and back images of one check taken from the account's transaction history, at
 * the list position given by the activity intent. Utils.isEpoxyEnabled() chooses between two
 * paths. With epoxy, a GetCheckImageCommand is sent and the images are drawn from the Base64
 * strings held in frontCheckImage and backCheckImage through Glide. Without epoxy, a
 * CheckImageInfoObj request is sent and each image is decoded from a cached file named "front" or
 * "back" in the app's files directory; there the two strings only mark, by being null or not,
 * which sides exist. checkSide is shared state: getCheckImageFile sets it and the side panel, then
 * showCheckImage draws the chosen side, always in that order. Cached files are deleted on dialog
 * action 103, the back key and onPrepareUi.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.banking.DateFormatter;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.CheckImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.checkimage.CheckImageData;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GetCheckImageCommand;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import imaging.BitmapDecoder;
import imaging.ClickListener;
import imaging.ImageTapListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CheckImageDisplayFragment extends BankingFragment implements ImageTapListener, ClickListener, GetCheckImageCommand.GetCheckImageListener {
    /**
     * Taken from the selected history item when a request is built. It is saved and restored with
     * the instance state.
     */
    public String checkNumber;

    /**
     * Assigned in onViewCreated and cleared in onDestroy.
     */
    public ImageViewTouch imageView;

    /**
     * Holds -1 until a side is chosen, 1 for front and 2 for back. getCheckImageFile changes -1 to
     * 1 when both sides exist, and forces the value when only one side exists.
     */
    public int checkSide = -1;

    /**
     * Indexed by checkPosition both to build the request and to fill the details line.
     */
    public List<HistoryItem> checkHistory;

    // Variable to keep track of which check in the list is displayed
    public int checkPosition;

    // ID of account associated with the selected check image
    public String accountId;

    //create flag to keep track of whether the top and bottom
    //portions of display are visible or not
    public boolean bottomBarHidden = true;

    // image of selected check - front
    public String frontCheckImage = null;

    // image of selected check - back
    public String backCheckImage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment framework adds it.
        view = wrapInflater(inflater).inflate(R.layout.check_display_layout, container, false);
        return view;
    }

    @Override
    public final void onDestroy() {
        // imageView is cleared before super.onDestroy; it was set in onViewCreated.
        imageView.clear();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in the saved-state branch of onViewCreated.
        outState.putInt("KEY_CURRENT_CHECK_POSITION", checkPosition);
        outState.putString("KEY_ACCOUNT_ID", accountId);
        outState.putInt("KEY_CHECK_SIDE", checkSide);
        outState.putString("KEY_CHECK_NUMBER", checkNumber);
        // With epoxy the two fields hold the Base64 images themselves, too large for the saved
        // state; they are requested again when the screen is recreated.
        if (!Utils.isEpoxyEnabled()) {
            outState.putString("KEY_FRONT_CHECK_IMAGE", frontCheckImage);
            outState.putString("KEY_BACK_CHECK_IMAGE", backCheckImage);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set listeners and initialize image view
        imageView = (ImageViewTouch) findViewByIdSafe(R.id.img_checkImage);
        // A fling switches the check side, and a single tap shows or hides the bottom bar.
        imageView.setOnFlingNotificationListener(this);
        imageView.setOnSingleTapListener(this);

        //retrieve non-constant check list from data container
        TransactionHistoryHandler historyHandler = TransactionHistoryHandler.getAccountHistoryData();
        // A missing history handler gives an empty list instead of null.
        checkHistory = historyHandler != null ? historyHandler.getCheckList() : new ArrayList<HistoryItem>();

        // load data from previous instance or from intent if newly created (with epoxy, always
        // from the intent, as the images are not saved)
        if (savedInstanceState == null || Utils.isEpoxyEnabled()) {
            Intent intent = getActivityIntent();
            // The position defaults to 0 when the intent has no extra.
            checkPosition = intent.getIntExtra("KEY_POSITION", 0);
            accountId = intent.getStringExtra("KEY_ACCOUNT_ID");
            //Call backend check Image milestone API and update image
            if (Utils.isEpoxyEnabled()) {
                // The image view is emptied to its loading state while the command runs.
                imageView.setImageBitmapReset(null, true);
                Context mContext = requireContext();
                com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem selectedCheckDeatils =
                        checkHistory.get(checkPosition);
                // The date is formatted with the pattern yyyy-MM-dd for the request.
                String dateTransaction = DateFormatter.formatDate(
                        "yyyy-MM-dd", selectedCheckDeatils.getParsedTransactionDate());
                String locationId = null;

                // locationId is set only when a TIN account is selected and found. Otherwise the
                // map holds null for "locationId".
                if (SessionManager.getInstance().tinAccountSelected) {
                    TINAccount tinAccount = SessionManager.getInstance().tinAccounts.getSelectedTINAccount();
                    if (tinAccount != null) {
                        locationId = tinAccount.getProductUserGuid();
                    }
                }
                checkNumber = selectedCheckDeatils.getCheckNumber();
                HashMap<String, String> getCheckImageRequestParam = new HashMap<>();
                getCheckImageRequestParam.put("checkImageIdentifier", selectedCheckDeatils.getCheckImageIdentifier());
                getCheckImageRequestParam.put("dateTransaction", dateTransaction);
                getCheckImageRequestParam.put("checkNumber", checkNumber);
                getCheckImageRequestParam.put("accountId", accountId);
                // allowAccountsCall is always sent as the string "true", and fiId comes from a
                // string resource.
                getCheckImageRequestParam.put("allowAccountsCall", String.valueOf(true));
                getCheckImageRequestParam.put("fiId", Utils.getStringResource(R.string.fiid));
                getCheckImageRequestParam.put("locationId", locationId);
                // This fragment is passed to the command as its GetCheckImageListener.
                executeCommand(new GetCheckImageCommand(mContext, getCheckImageRequestParam, this), R.string.Please_wait, 1024);

            } else {
                // create check image info object

                CheckImageInfoObj checkImageInfoObj = new CheckImageInfoObj();
                HistoryItem selectedCheckDeatils = checkHistory.get(checkPosition);
                String dateTransaction = DateFormatter.formatDate(
                        "yyyy-MM-dd", selectedCheckDeatils.getParsedTransactionDate());
                checkNumber = selectedCheckDeatils.getCheckNumber();
                checkImageInfoObj.setAccountId(accountId);
                // The account id type is always sent as "IB".
                checkImageInfoObj.setAccoutIdType("IB");
                checkImageInfoObj.setCheckNumber(checkNumber);
                checkImageInfoObj.setCheckImageIdentifier(selectedCheckDeatils.getCheckImageIdentifier());
                checkImageInfoObj.setTransactionDate(dateTransaction);
                // Supports multi-user
                String userId = SessionManager.getInstance().getActiveUserGuid();
                if (SessionManager.getInstance().tinAccountSelected) {
                    TINAccount tinAccount = SessionManager.getInstance().tinAccounts.getSelectedTINAccount();
                    if (tinAccount != null) {
                        userId = tinAccount.getProductUserGuid();
                    }
                }
                checkImageInfoObj.setUserId(userId);
                // The request goes out through sendRequestWithLoading.
                sendRequestWithLoading(checkImageInfoObj);
            }
        } else {
            // get checkPosition and accountId from saved instance
            checkPosition = savedInstanceState.getInt("KEY_CURRENT_CHECK_POSITION");
            // This branch runs only with epoxy disabled, so the image fields restored below were
            // saved by onSaveInstanceState.
            accountId = savedInstanceState.getString("KEY_ACCOUNT_ID");
            checkSide = savedInstanceState.getInt("KEY_CHECK_SIDE");
            checkNumber = savedInstanceState.getString("KEY_CHECK_NUMBER");
            frontCheckImage = savedInstanceState.getString("KEY_FRONT_CHECK_IMAGE");
            backCheckImage = savedInstanceState.getString("KEY_BACK_CHECK_IMAGE");
            // After recreation the images are redrawn from the cached files of the saved sides,
            // not fetched again.
            showCheckImage(getCheckImageFile(frontCheckImage, backCheckImage));
        }

        // set up lower ui elements
        HistoryItem checkDetails = checkHistory.get(checkPosition);
        String maxChecks = String.valueOf(checkHistory.size());
        // The amount is formatted, and a '-' is put in front of it for a debit. A debit becomes
        // "-" followed by the formatted amount, then " | " and the date.
        String amount = String.valueOf(checkDetails.getAmount());
        boolean isCredit = checkDetails.isCreditTransaction();
        Date parsedDate = checkDetails.getParsedTransactionDate();
        StringBuilder checkDetailTextStr = new StringBuilder(Utils.formatCurrency(amount));
        if (!isCredit) {
            checkDetailTextStr.insert(0, '-');
        }
        checkDetailTextStr.append(" | ");

        // Only in landscape is the "posted" label placed before the date.
        if (Utils.isLandscape()) {
            checkDetailTextStr.append(Utils.getStringResource(R.string.Txt_chk_posted)).append(' ');
        }
        // Locale.US keeps the month abbreviation in English whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        checkDetailTextStr.append(format.format(parsedDate));

        TextView checkDetailText = (TextView) findViewByIdSafe(R.id.txt_chkDetail);
        checkDetailText.setText(checkDetailTextStr.toString());
    }


    /**
     * fileList() returns every file in the activity's private files directory, so this loop
     * removes all of them, not only the "front" and "back" images.
     */
    public final void deleteCachedFiles() {
        // delete all cached files from filesystem to preserve data space
        final Activity parentActivity = getActivity();
        final String[] fileList = parentActivity.fileList();
        for (String entry : fileList) {
            parentActivity.deleteFile(entry);
        }
    }


    //get the front an back image from cache
    public final File getCheckImageFile(String mFnt, String mBck) {
        // side stays null when neither image exists. showCheckImage then reports an error, or
        // draws nothing with epoxy.
        String side = null;
        TextView actionText = (TextView) findViewByIdSafe(R.id.txt_chkSide);
        RelativeLayout sidePanel = (RelativeLayout) findViewByIdSafe(R.id.chkSideParent);
        // The current image is cleared before a side is chosen.
        imageView.clear();

        // When both images exist, the panel is shown and checkSide chooses the side; an unset -1
        // becomes front.
        if (mFnt != null && mBck != null) {

            if (checkSide == -1) {
                checkSide = 1;
            }
            //Set the side selector panel to visible
            //When front or back side image is found
            sidePanel.setVisibility(View.VISIBLE);
            sidePanel.setOnClickListener(this);
            // decide which different check side to load & toggle enable button
            switch (checkSide) {
                // While the back is shown, the label offers the front, and the reverse in case 1.
                case 2:
                    actionText.setText(R.string.Txt_view_front_check);
                    side = "back";
                    break;
                case 1:
                    actionText.setText(R.string.Txt_view_back_check);
                    side = "front";
                    break;
            }
        } else if (mFnt == null) {                         // only back check image
            // Only a back image: checkSide is forced to 2 and the panel is hidden, since there is
            // nothing to toggle to.
            if (mBck != null) {
                // disable side selector panel
                checkSide = 2;
                sidePanel.setVisibility(View.GONE);
                side = "back";
            }
        } else {                                          // only front check image
            // Only a front image: checkSide is forced to 1 and the panel is hidden.
            checkSide = 1;
            sidePanel.setVisibility(View.GONE);
            side = "front";

        }

        //load image from intenal storage cache
        if (side != null && !Utils.isEpoxyEnabled()) {
            // getFileStreamPath builds a path named "front" or "back" whether or not the file
            // exists; showCheckImage checks that. With epoxy, null is returned so that
            // showCheckImage uses the Base64 path.
            return getActivity().getFileStreamPath(side.toLowerCase());
        } else return null;
    }


    public final void showCheckImage(File imgFile) {

        // reset dialog state because we have successfully received and cached the images
        // from backend
        clearDialogState();
        // A cached file was found: it is decoded and drawn. bottomBarHidden is set to true so that
        // the toggle below makes the bar visible.
        if (imgFile != null && imgFile.exists()) {
            final Uri imgUri = Uri.fromFile(imgFile);
            try {
                final Bitmap mbm = BitmapDecoder.decode(getAppContext(), imgUri.toString());
                imageView.setImageBitmapReset(mbm, 0, true);
                imageView.setEnabled(true);
                bottomBarHidden = true;
                toggleBottomBar();

            } catch (IOException e) {
                // When decoding fails, the view is disabled and no error is shown.
                imageView.setEnabled(false);
            }
        } else if (imgFile != null && !imgFile.exists()) {
            // the cached image is missing, nothing is shown
            imgFile.getAbsolutePath();
        } else if (imgFile == null && Utils.isEpoxyEnabled()) {
            // With epoxy, a checkSide of 1 picks the front and any other value picks the back.
            final String imageData = (checkSide == 1) ? frontCheckImage : backCheckImage;
            if (imageData != null && !imageData.isEmpty()) {
                // The Base64 string is decoded to bytes, skips Glide's memory and disk caches, and
                // is sized to 1024 by 1024.
                Glide.with(getAppContext()).asBitmap().load(
                        Base64.getDecoder().decode(imageData)
                ).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(1024, 1024).into(imageView);

                imageView.setEnabled(true);
                bottomBarHidden = true;
                toggleBottomBar();
            }
        } else {
            // Reached without epoxy when getCheckImageFile returned null, meaning neither image
            // exists.
            showErrorWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
        }
    }

    // we're overriding the handling of the close button here for easy memory 
    // reset and IO management.
    @Override
    public final void onDialogAction(int buttonClicked) {
        switch (buttonClicked) {
            case 103:
                // Button code 103 deletes the cached files before the activity finishes.
                deleteCachedFiles();
                finishActivity();
                break;
            default:
                super.onDialogAction(buttonClicked);
        }
    }

    @Override
    public final void onFlingNotification() {
        // The old image is cleared before the other side loads.
        imageView.setImageBitmapReset(null, true);
        toggleCheckSide();
    }


    public final void toggleCheckSide() {
        // The value 1 becomes 2, and any other value, including -1, becomes 1. getCheckImageFile
        // may then override it: with only a front image, 1 becomes 2 here and is set back to 1
        // there.
        switch (checkSide) {
            case 1:
                checkSide = 2;
                break;
            default:
                checkSide = 1;
                break;
        }
        showCheckImage(getCheckImageFile(frontCheckImage, backCheckImage));
    }

    /**
     * Toggle Bottom Bar
     */
    public final void toggleBottomBar() {
        LinearLayout bottomLayout = (LinearLayout) findViewByIdSafe(R.id.bottomParent);
        // Each call flips between VISIBLE and GONE and keeps bottomBarHidden matching the bar.
        if (bottomBarHidden) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomBarHidden = false;
        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomBarHidden = true;
        }
    }

    @Override
    public final void onSingleTap() {
        toggleBottomBar();
    }

    @Override
    public boolean onKeyAction(int flag, KeyEvent event) {
        //delete cache on back button press
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The cached files are deleted before the base class handles the key.
            deleteCachedFiles();
        }
        return super.onKeyAction(flag, event);
    }

    @Override
    public final void onPrepareUi() {
        // Each onPrepareUi call empties the activity's private files directory.
        deleteCachedFiles();
    }

    @Override
    public final void onRefreshRequested() {
        // show the front side again
        if (checkSide == 2) {
            // Toggling from 2 back to 1 also draws the front once before the data is reloaded
            // below.
            toggleCheckSide();
        }
        // The check image data container is looked up in the session by its class name.
        CheckImageDataContainer checkImageDataContainer = (CheckImageDataContainer) SessionManager.getInstance().getDataContainer(CheckImageDataContainer.class.getName());

        if (checkImageDataContainer != null) {
            List<CheckImageData> checkImageList = checkImageDataContainer.getCheckImageDataList();
            if (checkImageList != null) {
                // With two or more entries, the first is used as the front and the second as the
                // back. With one entry, only the front changes, and backCheckImage keeps its
                // earlier value.
                if (checkImageList.size() > 1) {
                    frontCheckImage = checkImageList.get(0).getImageSide();
                    backCheckImage = checkImageList.get(1).getImageSide();
                } else if (checkImageList.size() == 1) {
                    if (checkImageList.get(0) != null) {
                        frontCheckImage = checkImageList.get(0).getImageSide();
                    }
                }
            }
        }
        // The image is redrawn with whatever the container supplied.
        showCheckImage(getCheckImageFile(frontCheckImage, backCheckImage));
    }

    @Override
    public void onClick(View v) {

        // Change back to loading state
        imageView.setImageBitmapReset(null, true);

        // Every click clears the image, but only the side panel, the one view given this listener
        // here, toggles the side.
        if (v.getId() == R.id.chkSideParent) {
            toggleCheckSide();
        }
    }
}
