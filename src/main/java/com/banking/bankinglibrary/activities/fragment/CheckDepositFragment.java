/*
 * Runs a remote check-deposit screen where the user picks a destination account, enters an amount,
 * captures the front and then the back of a check, and submits them for processing. Flow state
 * lives in static fields so it outlives a recreated fragment, and resetState clears it.
 * requestType records which request is in flight, and onRefreshRequested, canShowErrorDialog and
 * handleNetworkError branch on it when a response arrives. Captured images are kept in
 * RdcCaptureActivity statics keyed by side 1001 (front) or 1002 (back). While paused, error and
 * refresh handling is parked in pendingRequestCode and replayed by onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.accounts.details.ConfirmationData;
import app.banking.AccessibilityAnnouncer;
import app.banking.AmountFormatUtils;
import app.banking.DateFormatter;
import app.banking.DeviceCapabilities;
import app.banking.MiSnapSettings;
import app.banking.NavigationRouter;
import app.banking.PermissionUtils;
import app.session.SessionManager;

import theme.ThemeColors;
import compat.PermissionCompat;
import codec.Base64Utils;
import rdc.RdcProperty;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ClickActionListener;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.DialogClickListener;
import com.banking.bankinglibrary.activities.GenericClickListener;
import com.banking.bankinglibrary.activities.ItemFilterPredicate;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.activities.MultiActionClickListener2;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.adapters.TransferAccountListAdapter;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.RdcCaptureActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.core.commands.GetAccountsCommand;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.alvetec.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * This fragment allows users to deposit a check with RDC functionality.
 */
public class CheckDepositFragment extends RdcCaptureActivity implements GetAccountsCommand.GetAccountsListener
{
    /**
     * Side id for the front of the check; the back is written as the literal 1002 throughout, and
     * both ids also index the bitmaps and bytes stored by RdcCaptureActivity.
     */
    private static final int FRONT_IMAGE_INDEX = 1001;
    /**
     * Bundle key under which onSaveInstanceState stores successViewModel and onActivityCreated
     * reads it back.
     */
    private static final String KEY_SUCCESS_VIEW_MODEL = "KEY_SUCCESS_VIEW_MODEL";
    /**
     * Static selection of the destination account, filled by selectAccount, read by the check and
     * deposit requests and by openConfirmation, and nulled in logoutAndRedirect; resetState leaves
     * these four untouched.
     */
    public static String selectedAccountId;
    public static String accountNickName;
    public static String accountDisplayNumber;
    public static String rdcAccountValue;
    /**
     * Parallel lists taken from the image-process container; processWarnings walks them in step,
     * pairing each code with the message at the same position.
     */
    public static List<String> warningMessages;
    public static List<String> warningCodes;
    /**
     * First message that came with the amount-mismatch warning code; while set, responses open
     * dialog 108 ahead of dialog 1000, and onDialogPrepared formats it as currency on the "from
     * picture" button.
     */
    public static String amountMismatchWarning;
    /**
     * softErrorText is the bulleted text shown in dialog 1000, while softErrorList is a
     * comma-joined list passed to ReviewSnapActivity as KEY_SOFT_ERRORS.
     */
    public static String softErrorText;
    public static String softErrorList;
    /**
     * Error messages copied from error containers by setFrontError and setBackError;
     * startReviewActivity sends the one for the reviewed side as KEY_SERVER_ERRORS, and a newly
     * processed image clears it.
     */
    public static String frontServerError;
    public static String backServerError;
    /**
     * Maximum deposit text resolved in onActivityCreated from the registration container, then the
     * accept-registration container, then a fallback string resource.
     */
    public static String maxDepositAmount;
    /**
     * Set by setFrontError and by the front-processing branch of onRefreshRequested; submitCheck
     * then sends with a loading dialog, and onServiceIntent keeps hard errors for an unprocessed
     * front image.
     */
    public static boolean registerAttempted;
    /**
     * True between onPause and onResume; while set, setErrorStatus parks its work under pending
     * code 1002 and onSessionExpired under 1001 so nothing is shown in the background.
     */
    public static boolean paused;
    /**
     * Tracks whether updateButtonVisibility revealed the front-capture row, so a recreated phone
     * layout does not hide that row again.
     */
    public static boolean clearButtonsShown;
    /**
     * Set once showFrontImage draws a front image; on phones it decides whether the back row
     * starts invisible after recreation.
     */
    public static boolean frontImageSet;
    /**
     * Hard errors returned with each side's review result; each is cleared when that side comes
     * back without an error.
     */
    public static VertifyHardErrors frontHardErrors;
    public static VertifyHardErrors backHardErrors;
    /**
     * Deferred work for onResume: -1 none, 1001 refresh after error, 1002 replay setErrorStatus
     * with the two fields below.
     */
    public static int pendingRequestCode;
    public static int pendingResultCode;
    public static String pendingResultMessage;
    public static String alertMessage;
    /**
     * Set when an error response was handled; onSessionExpired reads it together with the front
     * image-process request type to choose the refreshAfterError argument.
     */
    public static boolean responseReceived;
    /**
     * Id of the request in flight, -1 when none; set right after each request is built and read
     * when its response or error comes back.
     */
    public static int requestType;
    /**
     * Both start true on a fresh screen and default to true when restored, so the OK button stays
     * disabled until a side is captured without an error.
     */
    public boolean frontHasError;
    public boolean backHasError;
    /**
     * Whether a side currently has a captured image shown; once either is set in the showFrontHint
     * flow, changing the account or the amount first asks through dialog 1001.
     */
    public boolean frontImageClicked;
    public boolean backImageClicked;
    /**
     * Set when a side returns from review with no bitmap; saved and restored with the other
     * per-side flags.
     */
    public boolean frontCleared;
    public boolean backCleared;
    /**
     * Gates updateButtonVisibility: the front-capture row appears on phones only when this is set
     * and the amount parses above zero.
     */
    public boolean amountEntered;
    /**
     * Raw list of Account objects from loadAccounts; it is never null once loaded, and its
     * elements are cast to Account wherever they are read.
     */
    public ArrayList accountList;
    public ImageView frontImageView;
    public ImageView backImageView;
    public View frontImageHolder;
    public View backImageHolder;
    public Button okButton;
    public ClearImageHandler clearImageHandler;
    public MoneyControl amountControl;
    public View backRow;
    public View frontRow;
    public View amountRow;
    public View toAccountRow;
    public TextView maxLimitText;
    public View backRowError;
    public View frontRowError;
    public View frontSeparator;
    public View backSeparator;
    public View noDepositLayout;
    public View limitReachedView;
    public View tinPromptView;
    public View tinSelectorView;
    public View tinDividerView;
    public NestedScrollView scrollLayout;
    /**
     * Side being captured, set by startCapture and read by launchCamera, which may run later from
     * onRequestPermissionsResult.
     */
    public int checkSide;
    /**
     * Confirmation data built by openConfirmation; kept across recreation through
     * KEY_SUCCESS_VIEW_MODEL.
     */
    public ConfirmationData successViewModel;
    /**
     * Non-null only while attached to a DepositCheckActivity; the account-reload branch of
     * onRefreshRequested calls it when present.
     */
    public DepositCallback depositCallback;
    /**
     * Set when neither registration container supplies a maximum amount and the fallback string is
     * shown instead.
     */
    public boolean maxAmountMissing = false;
    /**
     * Position of the chosen account in accountList; -1 until onActivityCreated, selectAccount or
     * bindAccount sets it.
     */
    public int selectedIndex = -1;

    public final GenericClickListener okClickListener = new GenericClickListener(this, 3);
    /**
     * Opens a popup list of accountList to choose the destination account.
     */
    public final View.OnClickListener depositIntoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // With an image already captured in the showFrontHint flow, the account cannot change
            // silently; alertMessage is read by createDialog's 1001 case, and the popup is not
            // shown.
            if (showFrontHint && (frontImageClicked || backImageClicked)) {
                alertMessage = Utils.getStringResource(R.string.AlertMessage_ChangeAccount);
                sendResultToHost(1001);
                return;
            }
            int previousRequest = requestType;
            String depositIntoLabel = getString(R.string.Spn_depositInto);
            // A new Dialog is built on every tap; AccountItemClickListener receives the popup so
            // it can handle the chosen row against this fragment.
            final Dialog transferPopup = new Dialog(getActivity(), R.style.transfer_popup);
            transferPopup.setContentView(R.layout.transfer_popup_layout);
            ListView accountsListView = (ListView) transferPopup.findViewById(R.id.list);
            TextView titleTextView = (TextView) transferPopup.findViewById(R.id.title);
            View cancelButton = (Button) transferPopup.findViewById(R.id.cancel);
            titleTextView.setText(depositIntoLabel);
            titleTextView.setTextColor(ThemeColors.getPrimaryTextColor());
            // Header colour is light grey when the tint override is -1, otherwise the theme
            // default, and it is darkened by 8 for the title background.
            int headerColor = ThemeColors.getTintOverride() == -1 ?
                    Utils.getColorValue(R.color.lightest_grey) : ThemeColors.getDefaultColor();
            titleTextView.setBackgroundColor(androidx.appcompat.app.s_2.darken(headerColor, 8));
            accountsListView.setAdapter(new TransferAccountListAdapter(
                    getActivity(), R.id.tr_acc_amount, accountList));
            accountsListView.setOnItemClickListener(new AccountItemClickListener(CheckDepositFragment.this, transferPopup));
            cancelButton.setOnClickListener(new DialogActionClickListener2(transferPopup, 2));
            // Copies the current window attributes before overriding the size, so the popup fills
            // the screen width while its height wraps its content.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(transferPopup.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            transferPopup.getWindow().setAttributes(layoutParams);
            transferPopup.show();
            updateButtonVisibility();
        }
    };
    public final TouchClickListener scrollTouchListener = new TouchClickListener(this);
    /**
     * Focuses the amount field and raises the keyboard, with the same guard against changes after
     * a capture as the account row.
     */
    public final View.OnClickListener amountRowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (showFrontHint && (frontImageClicked || backImageClicked)) {
                alertMessage = Utils.getStringResource(R.string.AlertMessage_ChangeAmount);
                sendResultToHost(1001);
                return;
            }
            int previousRequest = requestType;
            // An empty field is seeded with "0.00" before focusing, so the money control always
            // starts editing from a value.
            if (TextUtils.isEmpty(getAmountText())) {
                amountControl.setAmount("0.00");
            }
            amountControl.requestFocus();
            ((InputMethodManager) requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).showSoftInput(amountControl, 0);
            updateButtonVisibility();
        }
    };
    public final ClickActionListener amountControlClickListener = new ClickActionListener(this, 3);
    public final ViewActionListener frontImageClickListener = new ViewActionListener(this, 3);
    public final SearchClickListener backImageClickListener = new SearchClickListener(this, 2);

    /**
     * Clears the static per-attempt state: errors, warnings, flags and request tracking; called on
     * a fresh onCreate and from onPrepareUi, it leaves the account selection, warning lists,
     * maxDepositAmount and paused unchanged.
     */
    public static void resetState()
    {
        responseReceived = false;
        softErrorText = null;
        softErrorList = null;
        amountMismatchWarning = null;
        frontHardErrors = null;
        backHardErrors = null;
        frontServerError = null;
        backServerError = null;
        registerAttempted = false;
        pendingRequestCode = -1;
        alertMessage = null;
        clearButtonsShown = false;
        frontImageSet = false;
        requestType = -1;
    }

    /**
     * Copies the account list out of the session's registration container; a missing container,
     * missing account details or null list all give an empty list, so callers only check isEmpty.
     */
    public static ArrayList loadAccounts()
    {
        RDCRegistrationDataContainer registrationContainer =
                (RDCRegistrationDataContainer) SessionManager.getInstance()
                        .getDataContainer(RDCRegistrationDataContainer.class.getName());
        ArrayList accounts = null;
        if (registrationContainer != null) {
            AccountDetailsDataContainer accountContainer = registrationContainer.getAccountDetailsDataContainer();
            if (accountContainer != null) {
                List list = accountContainer.getList();
                if (list != null) {
                    // A shallow copy, so adding or removing entries in the returned list leaves
                    // the container's list alone.
                    accounts = new ArrayList<>(list);
                }
            }
        }
        return accounts == null ? new ArrayList<>() : accounts;
    }

    /**
     * Looks up the account id saved under KEY_SELECTED_ACCOUNT_ID in a per-user preferences file
     * named by the URL-encoded userId and returns its index; no saved id or no match gives 0.
     * Example: saved id "B" with accounts [A, B] returns 1. Each element must be an Account with a
     * non-null identifier, and on an empty list 0 is returned, so callers check for accounts
     * before indexing.
     */
    public static int findSelectedAccountIndex(List accounts)
    {
        String sessionName = SessionManager.getInstance().userId;
        SharedPreferences preferences = Utils.appContext
                .getSharedPreferences(Utils.urlEncode(sessionName), Context.MODE_PRIVATE);
        String savedAccountId = preferences.getString("KEY_SELECTED_ACCOUNT_ID", null);
        if (savedAccountId != null) {
            for (int i = 0; i < accounts.size(); i++) {
                Account account = (Account) accounts.get(i);
                account.getAcctIdentifier();
                if (account.getAcctIdentifier().equals(savedAccountId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null when no image-process container is in the session; processWarnings and the
     * deposit branch of onRefreshRequested read from it without a null check.
     */
    public static RDCImageProcessDataContainer loadImageProcessContainer()
    {
        return (RDCImageProcessDataContainer) SessionManager.getInstance()
                .getDataContainer(RDCImageProcessDataContainer.class.getName());
    }

    /**
     * Builds the soft-error texts from the container's warnings. Two codes are removed from the
     * list: the first silently, the second after saving its message as amountMismatchWarning. It
     * also clears showSelfieHint and showBackHint, which submitDepositCheck sends as the
     * evaluation and upload flags. With no warnings, nothing changes, including earlier
     * softErrorText and softErrorList values.
     */
    public static void processWarnings(RDCImageProcessDataContainer container)
    {
        warningMessages = container.getWarningMessage();
        if (warningMessages != null && !warningMessages.isEmpty()) {
            warningCodes = container.getWarningCodes();
            showSelfieHint = false;
            showBackHint = false;
            Iterator codeIterator = warningCodes.iterator();
            Iterator messageIterator = warningMessages.iterator();
            ArrayList filtered = new ArrayList();
            int skippedCount = 0;
            // Stops at the shorter list if the code and message lists differ in length.
            while (codeIterator.hasNext() && messageIterator.hasNext()) {
                String code = (String) codeIterator.next();
                String message = (String) messageIterator.next();
                if (code.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode30011))) {
                    skippedCount++;
                    continue;
                }
                if (code.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode300111))) {
                    skippedCount++;
                    // Only the first mismatch message is kept; later ones with the same code are
                    // skipped.
                    if (amountMismatchWarning == null) {
                        amountMismatchWarning = message;
                    }
                    continue;
                }
                filtered.add(message);
            }
            // Example: codes [first skip code, mismatch code] with messages [m1, m2] gives
            // skippedCount 2 and size 2, so softErrorText becomes null and dialog 1000 has nothing
            // to show, while the mismatch warning still stands and softErrorList keeps its old
            // value.
            if (skippedCount == 2 && warningMessages.size() == 2) {
                softErrorText = null;
                return;
            }
            // Exactly one removed warning puts the RDC_Amount label first, so the amount issue
            // still appears among the soft errors. Example: [mismatch m1, other m2] becomes
            // [label, m2].
            if (skippedCount == 1) {
                filtered.add(0, Utils.getStringResource(R.string.RDC_Amount));
            }
            // The predicate and formatter classes decide which entries appear and how each bullet
            // is rendered before the pieces are joined with no separator.
            softErrorText = (String) filtered.stream()
                    .filter(new AccountPredicate(0))
                    .map(new BulletFormatter())
                    .collect(Collectors.joining());
            softErrorList = (String) filtered.stream()
                    .filter(new ItemFilterPredicate(1))
                    .collect(Collectors.joining(", "));
        }
    }

    /**
     * Fills the request's image data for a side. In the showFrontHint flow the stored bitmap is
     * recompressed as PNG at quality 100, Base64 encoded, and preview bytes are attached as
     * additional data: backPreviewBytes for side 1001, frontPreviewBytes otherwise. The other flow
     * Base64-encodes the stored raw bytes, so side must be 1001 or 1002 and those bytes must
     * exist.
     */
    public static void attachImageData(RDCCheckInfoObj infoObj, int side)
    {
        Bitmap bitmap = RdcCaptureActivity.getBitmap(side);
        ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
        if (showFrontHint) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, compressedStream);
            byte[] encoded = Base64Utils.encode(compressedStream.toByteArray());
            infoObj.setImageData(new String(encoded));
            byte[] additionalBytes = side == 1001 ? backPreviewBytes : frontPreviewBytes;
            if (additionalBytes != null) {
                byte[] encodedAdditional = Base64Utils.encode(additionalBytes);
                infoObj.setAdditionalImageData(new String(encodedAdditional));
            }
        } else {
            int length = (side == 1001 ? frontBytes : (side == 1002 ? backBytes : null)).length;
            byte[] currentBytes = side == 1001 ? frontBytes :
                    (side == 1002 ? backBytes : null);
            byte[] encodedCurrent = Base64Utils.encode(currentBytes);
            infoObj.setImageData(new String(encodedCurrent));
        }
        // Closes the in-memory stream; an IOException from it is ignored.
        try {
            compressedStream.close();
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Starts capturing one side. The amount text has all whitespace removed and must then parse as
     * a float, so "  12.50 " becomes 12.5; empty counts as 0, and anything else throws
     * NumberFormatException. Zero or less shows the enter-amount dialog instead of the camera.
     */
    public final void startCapture(int side)
    {
        checkSide = side;
        String amountText = getAmountText();
        String trimmedAmount = amountText.trim().replaceAll("\\s", "");
        float depositAmount = TextUtils.isEmpty(trimmedAmount) ? 0.0F : Float.parseFloat(trimmedAmount);
        if (depositAmount > 0.0F) {
            // Camera permission is checked only while no request is pending; if a request is
            // pending the camera is opened directly.
            if (!PermissionUtils.permissionRequested) {
                int cameraPermission = PermissionCompat.checkPermission(getContext(),
                        Manifest.permission.CAMERA);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // Request code 4 brings the result to onRequestPermissionsResult, which calls
                    // launchCamera once it is granted.
                    PermissionUtils.requestPermissionForFragment(4, this,
                            Manifest.permission.CAMERA);
                    return;
                }
            }
            launchCamera();
        } else {
            showErrorWithMessage(R.string.RDCAlertMessage_enter_amount,
                    R.string.Dialog_Information_Title);
        }
    }

    /**
     * Opens review for one side. KEY_IMAGE_PROCESSED always carries the front capture flag,
     * whichever side is shown.
     */
    public final void startReviewActivity(int checkSide, boolean hasError, VertifyHardErrors errors)
    {
        Intent intent = new Intent(getAppContext(), ReviewSnapActivity.class);
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        intent.putExtra("KEY_IMAGE_PROCESSED", frontImageClicked);
        intent.putExtra("KEY_CHECK_ERROR", hasError);
        intent.putExtra("KEY_VERTIFY_ERRORS", errors);
        // Soft errors go to exactly one review screen: the front when the container says the back
        // image is not shown, the back when it is, and neither when the container is missing and
        // the side is 1002.
        if (softErrorList != null) {
            RDCImageProcessDataContainer container = loadImageProcessContainer();
            boolean backImageShown = container != null && container.shouldShowBackImage();
            if (checkSide == 1001 && !backImageShown) {
                intent.putExtra("KEY_SOFT_ERRORS", softErrorList);
            } else if (checkSide == 1002 && backImageShown) {
                intent.putExtra("KEY_SOFT_ERRORS", softErrorList);
            }
        }
        if (checkSide == 1001 && frontServerError != null) {
            intent.putExtra("KEY_SERVER_ERRORS", frontServerError);
        } else if (checkSide == 1002 && backServerError != null) {
            intent.putExtra("KEY_SERVER_ERRORS", backServerError);
        }
        startActivity(intent);
    }

    /**
     * Chooses whether the front-capture row shows. Amount entered and above zero shows it; amount
     * entered but not positive changes nothing; a tablet with no amount shows it; a phone with no
     * amount and no front image hides it with INVISIBLE, so the layout keeps its space.
     */
    public final void updateButtonVisibility()
    {
        String amountText = getAmountText();
        String trimmedAmount = amountText.trim().replaceAll("\\s", "");
        if (amountEntered && !TextUtils.isEmpty(trimmedAmount)) {
            float amount = Float.parseFloat(trimmedAmount);
            if (amount > 0.0) {
                frontRow.setVisibility(View.VISIBLE);
                frontSeparator.setVisibility(View.VISIBLE);
                clearButtonsShown = true;
            }
        } else if (DeviceCapabilities.isTablet()) {
            frontRow.setVisibility(View.VISIBLE);
            frontSeparator.setVisibility(View.VISIBLE);
            clearButtonsShown = true;
        } else if (!frontImageClicked) {
            frontRow.setVisibility(View.INVISIBLE);
            frontSeparator.setVisibility(View.INVISIBLE);
            clearButtonsShown = false;
        }
    }

    /**
     * On an error response, re-enables both hint flags, marks the response received and reads the
     * error container for the current request. Always returns true.
     */
    @Override
    public final boolean canShowErrorDialog()
    {
        showSelfieHint = true;
        showBackHint = true;
        responseReceived = true;
        ErrorDataContainer errorContainer = SessionManager.getInstance()
                .getErrorContainer(requestType);
        // For the front image-process request the front side is always marked in error;
        // setFrontError copes with a null container.
        if (requestType == BaseRequestCreator.REQUEST_RDC_FRONT_IMAGE_PROCESS) {
            setFrontError(errorContainer);
        } else if (errorContainer != null) {
            String statusMessage = errorContainer.getStatusMessage();
            if (statusMessage != null) {
                // Other requests are routed by status message FRONT, BACK or BOTH; any other
                // non-null text marks no side.
                if (statusMessage.equalsIgnoreCase("FRONT")) {
                    setFrontError(errorContainer);
                } else if (statusMessage.equalsIgnoreCase("BACK")) {
                    setBackError(errorContainer);
                } else if (statusMessage.equalsIgnoreCase("BOTH")) {
                    setFrontError(errorContainer);
                    setBackError(errorContainer);
                }
            } else {
                String errorCode = errorContainer.getErrorCode();
                // With no status message, error code "30033" resets the money control to an empty
                // raw amount shown as "0.00".
                if ("30033".equalsIgnoreCase(errorCode)) {
                    amountControl.rawAmount = "";
                    amountControl.displayAmount = "0.00";
                }
            }
        }
        return true;
    }

    /**
     * Shows the error now, or, while paused, parks code and message under pending 1002 for
     * onResume; the immediate path also clears the pending code and requestType.
     */
    @Override
    public final void setErrorStatus(int errorStatus, String errorMessage)
    {
        if (paused) {
            pendingResultMessage = errorMessage;
            pendingResultCode = errorStatus;
            pendingRequestCode = 1002;
        } else {
            super.setErrorStatus(errorStatus, errorMessage);
            pendingRequestCode = -1;
            requestType = -1;
        }
    }

    /**
     * Clears images and per-attempt state, then the static account selection, before the base
     * class logs out.
     */
    @Override
    public final void logoutAndRedirect()
    {
        onPrepareUi();
        selectedAccountId = null;
        accountNickName = null;
        accountDisplayNumber = null;
        rdcAccountValue = null;
        super.logoutAndRedirect();
    }

    @Override
    public final void onRefreshRequested()
    {
        // Handles a completed response by requestType: 1002 sends the registration request, 1014
        // reloads accounts, 1073 opens the confirmation, 1016 handles front processing, 1017
        // handles the deposit result, and any other value just resets requestType.
        int currentRequest = requestType;
        if (currentRequest != 1002) {
            if (currentRequest != 1014) {
                if (currentRequest != 1073) {
                    if (currentRequest != 1016) {
                        if (currentRequest != 1017) {
                            requestType = -1;
                        } else {
                            // Deposit result: the image-process container must be present here.
                            // With showFrontHint set or no warnings, only the deposit status
                            // decides the outcome; otherwise the warning dialogs are raised.
                            RDCImageProcessDataContainer container = loadImageProcessContainer();
                            processWarnings(container);
                            List<String> warnings = warningMessages;
                            if (showFrontHint || warnings == null || warnings.isEmpty()) {
                                RDCImageProcessDataContainer statusContainer = loadImageProcessContainer();
                                boolean success;
                                String depositStatus = statusContainer.getDepositStatus();
                                // Success needs status ACCEPTED or HELD_FOR_REVIEW, compared
                                // ignoring case, plus a non-blank confirmation number; any other
                                // status shows the server error dialog.
                                success = ("ACCEPTED".equalsIgnoreCase(depositStatus)
                                        || "HELD_FOR_REVIEW".equalsIgnoreCase(depositStatus))
                                        && !Utils.isBlank(statusContainer.getConfirmationNumber());
                                if (success) {
                                    // Unless the deposit-history shut-off switch is on, the cached
                                    // transaction container is dropped from the session.
                                    if (!((RDCConfiguration) ServiceLocator.getConfiguration(RDCConfiguration.class))
                                            .getDepositHistory().isShutOffSwitch()) {
                                        SessionManager.getInstance().removeDataContainer(
                                                RDCTransactionDataContainer.class.getName());
                                    }
                                    requestType = -1;
                                    AccountDetailsDataContainer accountContainer =
                                            (AccountDetailsDataContainer) SessionManager.getInstance()
                                                    .getDataContainer(AccountDetailsDataContainer.class.getName());
                                    if (accountContainer != null) {
                                        // Marks the cached account details invalid after a
                                        // successful deposit.
                                        accountContainer.invalidate(true);
                                    }
                                    NavigationRouter.homeNavigator.getClass();
                                    // On the home page the accounts are fetched with
                                    // GetAccountsCommand and onAccountsSuccess continues;
                                    // elsewhere an account-details request is sent whose response
                                    // reaches the 1073 branch and opens the confirmation. Both
                                    // record 1073 as requestType before sending.
                                    if (NavigationRouter.homeNavigator.isHomePage()) {
                                        GetAccountsCommand command = new GetAccountsCommand(
                                                requireContext(), true, true, this);
                                        requestType = 1073;
                                        executeCommand(command, R.string.Loading_Ret_AccInfo_Message, 1073);
                                    } else {
                                        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
                                        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
                                        infoObj.setFICustomerId(SessionManager.getInstance().getRdcUserGuid());
                                        infoObj.setRequestType(1073);
                                        requestType = infoObj.getRequestType();
                                        sendRequestOptional(infoObj, true);
                                    }
                                    // Returns early, so backServerError keeps its value on this
                                    // path.
                                    return;
                                } else {
                                    showErrorWithMessage(
                                            R.string.AlertMessage_BackendServerError,
                                            R.string.AlertTitle_Sorry);
                                }
                            } else {
                                // Mismatch dialog 108 takes priority over the soft-error dialog
                                // 1000; with neither set, no dialog is raised.
                                if (amountMismatchWarning != null) {
                                    sendResultToHost(108);
                                } else if (softErrorText != null) {
                                    sendResultToHost(1000);
                                }
                            }
                            backServerError = null;
                        }
                    } else {
                        // Front processing result: raises the same warning dialogs, clears the
                        // front server error and records a registration attempt when the status is
                        // OK or the flow is not showFrontHint.
                        RDCImageProcessDataContainer processContainer = loadImageProcessContainer();
                        processWarnings(processContainer);
                        String registerStatus = processContainer.getRegisterStatus();
                        if (amountMismatchWarning != null) {
                            sendResultToHost(108);
                        } else if (softErrorText != null) {
                            sendResultToHost(1000);
                        }
                        frontServerError = null;
                        if ("OK".equalsIgnoreCase(registerStatus) || !showFrontHint) {
                            registerAttempted = true;
                        }
                        requestType = -1;
                        // Outside the showFrontHint flow the deposit is submitted straight away;
                        // sendResultToHost is posted, so any dialog raised above appears after
                        // this call.
                        if (!showFrontHint) {
                            responseReceived = false;
                            submitDepositCheck();
                        }
                    }
                } else {
                    // Request 1073 finished, so the stored processing result goes to the
                    // confirmation screen.
                    openConfirmation(loadImageProcessContainer());
                }
            } else {
                // Reloads accounts, then shows the empty state or restores the form and re-selects
                // the saved account; the host callback is then told to refresh either way.
                accountList = loadAccounts();
                if (accountList.isEmpty()) {
                    showNoAccounts();
                } else {
                    noDepositLayout.setVisibility(View.GONE);
                    okButton.setVisibility(View.VISIBLE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    int accountIndex = findSelectedAccountIndex(accountList);
                    Account account = (Account) accountList.get(accountIndex);
                    selectAccount(accountIndex);
                    bindAccount(account, accountIndex);
                }
                if (depositCallback != null) {
                    depositCallback.refreshAccounts();
                }
            }
        } else {
            // Registration request; requestType comes from the request object itself.
            BaseInfoObj infoObj = new RDCRegistrationInfoObj();
            requestType = infoObj.getRequestType();
            sendRequestWithLoading(infoObj);
        }
    }

    /**
     * Publishes the fetched accounts, then reuses onSessionExpired to run refreshAfterError or
     * defer it while paused; a null model is ignored.
     */
    @Override
    public final void onAccountsSuccess(AccountsResponseModel model)
    {
        if (model != null) {
            Utils.publishAccounts(model);
            onSessionExpired();
        }
    }

    /**
     * Resets the screen for a new attempt: the handler clears both holder backgrounds on its
     * looper, both sides' bitmaps and bytes are released, and static state is reset. Before
     * onActivityCreated the handler is null and that step is skipped.
     */
    @Override
    public final void onPrepareUi()
    {
        Handler handler = clearImageHandler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
        RdcCaptureActivity.clearBitmap(1002);
        RdcCaptureActivity.clearBitmap(1001);
        RdcCaptureActivity.clearBytes(1002);
        RdcCaptureActivity.clearBytes(1001);
        resetState();
    }

    /**
     * While paused, parks pending code 1001 for onResume. Otherwise the front image-process
     * request with an error already received passes false to refreshAfterError, and every other
     * request passes true except the deposit-check process request.
     */
    @Override
    public final void onSessionExpired()
    {
        if (paused) {
            pendingRequestCode = 1001;
        } else {
            pendingRequestCode = -1;
            if (requestType == BaseRequestCreator.REQUEST_RDC_FRONT_IMAGE_PROCESS && responseReceived) {
                refreshAfterError(false);
            } else {
                boolean notCancellation = requestType != BaseRequestCreator.REQUEST_RDC_DEPOSIT_CHECK_PROCESS;
                refreshAfterError(notCancellation);
            }
        }
    }

    @Override
    public final void handleNetworkError(Message message)
    {
        // arg2 carries the request id: a failed 1073 refresh still goes to the confirmation, since
        // the deposit itself had already succeeded.
        if (message.arg2 == 1073) {
            dismissLoadingDialog();
            openConfirmation(loadImageProcessContainer());
            return;
        }
        // For arg1 2008 the error container marks sides as in canShowErrorDialog, except that a
        // FRONT error with no front image captured returns without calling the base handler.
        if (message.arg1 == 2008) {
            ErrorDataContainer errorContainer = SessionManager.getInstance()
                    .getErrorContainer(message.arg2);
            if (errorContainer != null) {
                String statusMessage = errorContainer.getStatusMessage();
                if ("FRONT".equalsIgnoreCase(statusMessage)) {
                    if (!frontImageClicked) {
                        return;
                    }
                    setFrontError(errorContainer);
                } else if ("BACK".equalsIgnoreCase(statusMessage)) {
                    setBackError(errorContainer);
                } else if ("BOTH".equalsIgnoreCase(statusMessage)) {
                    setFrontError(errorContainer);
                    setBackError(errorContainer);
                }
            }
        }
        super.handleNetworkError(message);
    }

    /**
     * Builds the dialogs raised through sendResultToHost, after dismissing any loading dialog;
     * other ids go to the base class.
     */
    @Override
    public final Dialog createDialog(int dialogId)
    {
        dismissLoadingDialog();
        Context context = requireContext();
        switch (dialogId) {
            // Amount-mismatch dialog; it cannot be cancelled, and onDialogPrepared wires its
            // buttons.
            case 108:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.rdc_dialog, null);
                builder.setView(dialogView).setCancelable(false);
                builder.setTitle(Utils.getStringResource(R.string.mfa_alert_title_oops));
                return builder.create();
            // Soft-error dialog listing softErrorText, non-cancellable, with one positive button.
            case 1000:
                int iconResId = R.drawable.icon_dialog_alert_holo_light;
                AlertDialog.Builder almostThereBuilder = new AlertDialog.Builder(context);
                View listLayout = LayoutInflater.from(context).inflate(
                        R.layout.rdc_almost_there_dailog_layout, null);
                ((TextView) listLayout.findViewById(R.id.Txt_can_see))
                        .setText(Utils.getStringResource(R.string.RDC_can_you_read));
                ((TextView) listLayout.findViewById(R.id.Txt_components))
                        .setText(softErrorText);
                almostThereBuilder.setView(listLayout)
                        .setTitle(Utils.getStringResource(R.string.RDC_Almost_there))
                        .setIcon(iconResId)
                        .setCancelable(false)
                        .setPositiveButton(R.string.Look_at,
                                new DialogActionClickListener(this, 0));
                return almostThereBuilder.create();
            case 1001:
            default:
                // Dialog 1001 shows alertMessage and asks whether to keep the current values or
                // start over; only the explicit 1001 check builds it, since default also reaches
                // this case.
                if (dialogId == 1001) {
                    AlertDialog.Builder changeAlertBuilder = new AlertDialog.Builder(context);
                    changeAlertBuilder
                            .setMessage(alertMessage)
                            .setTitle(Utils.getStringResource(R.string.AlertTitle_Need_to))
                            .setPositiveButton(R.string.AlertButton_NotChange,
                                    new GenericDialogClickHandler(this, 1))
                            .setNegativeButton(R.string.AlertButton_StartOver,
                                    new DialogClickListener(this, 1));
                    return changeAlertBuilder.create();
                }
                return super.createDialog(dialogId);
        }
    }

    @Override
    public final boolean onKeyAction(int requestCode, KeyEvent keyEvent)
    {
        // Back resets capture state only when accounts were loaded.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (accountList != null && !accountList.isEmpty()) {
                resetCaptureState();
            }
        }
        // The base class receives every key event, including Back after the reset.
        return super.onKeyAction(requestCode, keyEvent);
    }

    /**
     * Resets the capture state only when accounts have been loaded.
     */
    @Override
    public final void onDataRefresh()
    {
        if (accountList != null && !accountList.isEmpty()) {
            resetCaptureState();
        }
    }

    /**
     * Never returns null; a null Editable gives "".
     */
    public final String getAmountText()
    {
        Editable editable = amountControl.getText();
        return editable == null ? "" : editable.toString();
    }

    /**
     * Account fetch errors go to the shared handler.
     */
    @Override
    public final void onAccountsError(ErrorResponse errorResponse)
    {
        handleErrorResponse(errorResponse);
    }

    /**
     * Handles a result intent for one side, defaulting to the front; the side's bitmap presence
     * decides between showing the new image and restoring the placeholder.
     */
    @Override
    public final void onServiceIntent(Intent intent)
    {
        int side = intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        accountList = loadAccounts();
        // With no back bitmap stored, the back row is reset to its uncaptured look whichever side
        // came back.
        if (RdcCaptureActivity.getBitmap(1002) == null) {
            backImageClicked = false;
            backHasError = false;
            backCleared = false;
            backImageView.setVisibility(View.VISIBLE);
            backImageHolder.setBackground(null);
            backImageHolder.setBackgroundColor(0);
        }
        Bitmap bitmap = RdcCaptureActivity.getBitmap(side);
        if (bitmap != null) {
            // A missing KEY_IMAGE_PROCESSED counts as processed.
            boolean isProcessed = intent.getBooleanExtra("KEY_IMAGE_PROCESSED", true);
            if (side == FRONT_IMAGE_INDEX) {
                frontCleared = false;
                frontHasError = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (isProcessed) {
                    showSelfieHint = true;
                    frontServerError = null;
                }
                // Parses as frontHasError || (!isProcessed && registerAttempted): an error, or an
                // unprocessed image after a registration attempt, keeps the hard errors from
                // review. Otherwise, in the showFrontHint flow, the front is sent for checking
                // right away with the current amount.
                if (frontHasError || !isProcessed && registerAttempted) {
                    frontHardErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    amountMismatchWarning = null;
                    if (showFrontHint) {
                        submitCheck(getAmountText());
                    }
                    responseReceived = false;
                    frontHardErrors = null;
                }
                frontImageClicked = true;
                showFrontImage();
                if (backImageClicked) {
                    showBackImage();
                }
                // On a tablet, once only the front is captured, the back row gets the accent tint
                // and becomes tappable for capture.
                if (DeviceCapabilities.isTablet() && frontImageClicked && !backImageClicked) {
                    int accentColor = ThemeColors.getAccentColor();
                    backImageView.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                    backRow.setOnClickListener(backImageClickListener);
                }
            } else {
                backCleared = false;
                if (isProcessed) {
                    showBackHint = true;
                    showSelfieHint = true;
                    backServerError = null;
                }
                backHasError = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (backHasError) {
                    backHardErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    backHardErrors = null;
                }
                backImageClicked = true;
                showBackImage();
            }
        } else {
            // No bitmap means the side was cleared: its row shows the placeholder again, the error
            // row hides, its flags reset and OK is disabled.
            if (side == FRONT_IMAGE_INDEX) {
                frontCleared = true;
                frontRow.setVisibility(View.VISIBLE);
                frontImageHolder.setVisibility(View.VISIBLE);
                frontImageHolder.setBackground(null);
                frontImageHolder.setBackgroundColor(0);
                frontImageView.setVisibility(View.VISIBLE);
                frontRowError.setVisibility(View.GONE);
                frontImageClicked = false;
                frontHasError = false;
            } else {
                backCleared = true;
                backRow.setVisibility(View.VISIBLE);
                backImageHolder.setVisibility(View.VISIBLE);
                backImageHolder.setBackground(null);
                backImageHolder.setBackgroundColor(0);
                backImageView.setVisibility(View.VISIBLE);
                backRowError.setVisibility(View.GONE);
                backImageClicked = false;
                backHasError = false;
            }
            okButton.setEnabled(false);
        }
    }

    @Override
    public final void onDialogPrepared(int dialogId, Dialog dialog)
    {
        // Wires the mismatch dialog's three buttons: keep the amount read from the picture, keep
        // the entered amount (both formatted as currency), or enter a new amount.
        if (dialogId == 108) {
            TextView warningText = (TextView) dialog.findViewById(R.id.Txt_warning);
            warningText.setText(Utils.getStringResource(R.string.rdc_amount_mismatch));
            Button picButton = (Button) dialog.findViewById(R.id.btn_fromPicture);
            String label = Utils.getFormattedString(R.string.btn_fromPicture,
                    Utils.formatCurrency(amountMismatchWarning));
            picButton.setText(label);
            picButton.setOnClickListener(new DialogActionListener(this, 2));
            Button enteredButton = (Button) dialog.findViewById(R.id.btn_fromEntered);
            label = Utils.getFormattedString(R.string.btn_fromEntered,
                    Utils.formatCurrency(getAmountText()));
            enteredButton.setText(label);
            enteredButton.setOnClickListener(new FragmentClickListener(this, 1));
            ((Button) dialog.findViewById(R.id.btn_enterAmount))
                    .setOnClickListener(new DialogActionClickListener2(this, 3));
        }
        super.onDialogPrepared(dialogId, dialog);
    }

    /**
     * Marks the back side in error and shows its error row; the container must be non-null.
     */
    public final void setBackError(ErrorDataContainer errorContainer)
    {
        backHasError = true;
        String errorMessage = errorContainer.getErrorMessage();
        backServerError = errorMessage;
        updateErrorRows(1002);
    }

    /**
     * Marks the front side in error and counts it as a registration attempt; a null container
     * leaves frontServerError unchanged.
     */
    public final void setFrontError(ErrorDataContainer errorContainer)
    {
        frontHasError = true;
        registerAttempted = true;
        if (errorContainer != null) {
            String errorMessage = errorContainer.getErrorMessage();
            frontServerError = errorMessage;
        }
        updateErrorRows(1001);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Every view below must exist in check_deposit_layout, as later code uses them without
        // null checks.
        notifyHostAction(0);
        backRow = findViewByIdSafe(R.id.check_deposit_back_row);
        frontRow = findViewByIdSafe(R.id.check_deposit_front_row);
        amountRow = findViewByIdSafe(R.id.check_deposit_amount_row);
        toAccountRow = findViewByIdSafe(R.id.check_deposit_to_row);
        amountControl = (MoneyControl) findViewByIdSafe(R.id.check_deposit_amount_ctrl);
        maxLimitText = (TextView) findViewByIdSafe(R.id.check_deposit_max_limit);
        okButton = (Button) findViewByIdSafe(R.id.check_deposit_ok_button);
        frontImageHolder = findViewByIdSafe(R.id.check_deposit_front_image_holder);
        backImageHolder = findViewByIdSafe(R.id.check_deposit_back_image_holder);
        frontImageView = (ImageView) findViewByIdSafe(R.id.check_deposit_front_image);
        backImageView = (ImageView) findViewByIdSafe(R.id.check_deposit_back_image);
        frontRowError = findViewByIdSafe(R.id.check_deposit_front_row_error);
        backRowError = findViewByIdSafe(R.id.check_deposit_back_row_error);
        backSeparator = findViewByIdSafe(R.id.check_deposit_back_seperator);
        frontSeparator = findViewByIdSafe(R.id.check_deposit_front_seperator);
        scrollLayout = (NestedScrollView) findViewByIdSafe(R.id.check_deposit_scroll_layout);
        limitReachedView = findViewByIdSafe(R.id.rdc_deposit_limit_reached_id);
        tinPromptView = findViewByIdSafe(R.id.check_deposit_tin_prompt);
        tinSelectorView = findViewByIdSafe(R.id.check_deposit_tin_selector);
        tinDividerView = findViewByIdSafe(R.id.check_deposit_tin_divider);
        noDepositLayout = findViewByIdSafe(R.id.no_deposit_layout);
        // Created here on the main thread, so its messages run on the main looper.
        clearImageHandler = new ClearImageHandler();
        amountControl.clearFocus();
        accountList = loadAccounts();
        // With no accounts the empty state shows and setup stops, so no listeners are attached.
        if (accountList.size() <= 0) {
            showNoAccounts();
            return;
        }
        if (savedInstanceState != null) {
            backImageClicked = savedInstanceState.getBoolean("KEY_BACK_IMAGE_CLICKED", false);
            frontImageClicked = savedInstanceState.getBoolean("KEY_FRONT_IMAGE_CLICKED", false);
            // Missing error flags default to true, keeping OK disabled until a clean capture; a
            // missing ITEM_SELECTED reads as 0.
            frontHasError = savedInstanceState.getBoolean("KEY_FRONT_HAS_ERROR", true);
            backHasError = savedInstanceState.getBoolean("KEY_BACK_HAS_ERROR", true);
            amountEntered = savedInstanceState.getBoolean("KEY_AMOUNT_ENTERED", false);
            selectedIndex = savedInstanceState.getInt("ITEM_SELECTED");
            frontCleared = savedInstanceState.getBoolean("KEY_FRONT_IS_CLEARED", false);
            backCleared = savedInstanceState.getBoolean("KEY_BACK_IS_CLEARED", false);
            Bundle successBundle = savedInstanceState.getBundle(KEY_SUCCESS_VIEW_MODEL);
            successViewModel = successBundle != null ? new ConfirmationData(successBundle) : null;
        } else {
            frontImageClicked = false;
            backImageClicked = false;
            frontHasError = true;
            backHasError = true;
            amountEntered = false;
            alertMessage = null;
            selectedIndex = findSelectedAccountIndex(accountList);
            if (amountControl != null) {
                amountControl.rawAmount = "";
                amountControl.displayAmount = "0.00";
            }
            frontCleared = false;
            backCleared = false;
            successViewModel = null;
        }
        // The registration container must be present here. A maximum that parses to 0 or less
        // shows the limit-reached view and stops, so " 0.00 " blocks deposits while " 500 " does
        // not; unparsable text is logged and counts as not reached.
        RDCRegistrationDataContainer registrationContainer =
                (RDCRegistrationDataContainer) SessionManager.getInstance()
                        .getDataContainer(RDCRegistrationDataContainer.class.getName());
        boolean isLimitReached = false;
        if (!TextUtils.isEmpty(registrationContainer.getMaxDepositAmount())) {
            try {
                float maxAmount = Float.parseFloat(registrationContainer.getMaxDepositAmount().trim());
                isLimitReached = maxAmount <= 0.0;
            } catch (NumberFormatException e) {
                e.getMessage();
                Utils.logIfEnabled();
            }
        }
        if (isLimitReached) {
            okButton.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            limitReachedView.setVisibility(View.VISIBLE);
            return;
        }
        // On phones the front and back rows start hidden until an amount or a front image reveals
        // them; tablets show them from the start.
        if (!clearButtonsShown && !DeviceCapabilities.isTablet()) {
            frontRow.setVisibility(View.INVISIBLE);
        }
        if (!frontImageSet && !DeviceCapabilities.isTablet()) {
            backRow.setVisibility(View.INVISIBLE);
        }
        updateButtonVisibility();
        amountRow.setOnClickListener(amountRowClickListener);
        amountControl.setOnClickListener(amountControlClickListener);
        scrollLayout.setOnTouchListener(scrollTouchListener);
        toAccountRow.setOnClickListener(depositIntoClickListener);
        amountControl.addTextChangedListener(new AmountTextWatcher(this));
        // Maximum amount comes from the registration container, then the accept-registration
        // container; if neither has one, the fallback string is used and maxAmountMissing is set.
        String maxAmountText = Utils.getStringResource(R.string.deposit_max_amount);
        RDCRegistrationDataContainer regContainer =
                (RDCRegistrationDataContainer) SessionManager.getInstance()
                        .getDataContainer(RDCRegistrationDataContainer.class.getName());
        String maxAmount = null;
        if (regContainer != null) {
            maxAmount = regContainer.getMaxDepositAmount();
            if (TextUtils.isEmpty(maxAmount)) {
                RDCAcceptRegistrationDataContainer acceptContainer =
                        (RDCAcceptRegistrationDataContainer) SessionManager.getInstance()
                                .getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
                if (acceptContainer != null && !TextUtils.isEmpty(acceptContainer.getMaxDepositAmount())) {
                    maxAmount = acceptContainer.getMaxDepositAmount();
                } else {
                    maxAmountMissing = true;
                    maxAmount = maxAmountText;
                }
            }
        } else {
            maxAmountMissing = true;
            maxAmount = maxAmountText;
        }
        maxDepositAmount = maxAmount;
        maxAmountText = Utils.getFormattedString(R.string.Txt_Max_amount,
                Utils.formatCurrency(maxAmount));
        maxLimitText.setText(maxAmountText);
        okButton.setOnClickListener(okClickListener);
        int accentColor = ThemeColors.getAccentColor();
        // Phones get accent-tinted icons and tap-to-capture rows. Tablets tint with app background
        // grey and disable both rows; showFrontImage enables the back row later, and no front
        // listener is set here.
        if (!DeviceCapabilities.isTablet()) {
            frontImageView.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            backImageView.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            backRow.setOnClickListener(backImageClickListener);
            frontRow.setOnClickListener(frontImageClickListener);
        } else {
            Context context = hostContext;
            int bgGrey = R.color.app_bg_grey;
            Object lock = PermissionCompat.lock;
            int resolvedColor = PermissionCompat.ColorResolver.resolveColor(context, bgGrey);
            frontImageView.setColorFilter(resolvedColor, PorterDuff.Mode.SRC_ATOP);
            backImageView.setColorFilter(resolvedColor, PorterDuff.Mode.SRC_ATOP);
            backRow.setEnabled(false);
            frontRow.setEnabled(false);
        }
        // A restored selectedIndex must still be within accountList.
        if (!accountList.isEmpty()) {
            int index = selectedIndex;
            Account account = (Account) accountList.get(index);
            selectAccount(index);
            bindAccount(account, index);
        }
        // Redraws images captured before recreation; the back is drawn only along with the front.
        if (frontImageClicked) {
            showFrontImage();
            if (backImageClicked) {
                showBackImage();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 10003 is the camera request code from launchCamera; MiSnap preferences are saved from
        // the returned data only when resultCode is 0 (RESULT_CANCELED) outside the showFrontHint
        // flow.
        if (requestCode == 10003) {
            if (resultCode == 0 && !showFrontHint) {
                MiSnapSettings.saveMiSnapPreferences(data);
            }
        }
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Hosts other than DepositCheckActivity leave the callback null, and the account refresh
        // path skips it then.
        if (activity instanceof DepositCheckActivity) {
            depositCallback = (DepositCallback) activity;
        }
    }

    /**
     * Static state is reset only on a fresh creation, so a recreated fragment keeps its flow
     * state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            resetState();
        }
    }

    /**
     * The inflated view is stored in the inherited view field, which sendResultToHost posts to.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return view = inflater.inflate(R.layout.check_deposit_layout, container, false);
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        // Dropped on detach so no callback reaches a detached host.
        depositCallback = null;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Marks the fragment paused so error and refresh handling is deferred until onResume.
        paused = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 4 matches startCapture's request; the pending flag is cleared and the camera opens
        // if everything was granted, otherwise a settings dialog explains the denial.
        if (requestCode == 4) {
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                launchCamera();
            } else {
                PermissionUtils.showSettingsDialog(
                        getActivity(),
                        R.string.camera_permission_explanation_title,
                        R.string.error_camera_permission_denied,
                        true);
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        paused = false;
        // Replays deferred work: 1001 refreshes with argument true, 1002 shows the parked error
        // through the base class, bypassing the paused check; both then clear the pending code.
        if (pendingRequestCode == 1001) {
            refreshAfterError(true);
            pendingRequestCode = -1;
        } else if (pendingRequestCode == 1002) {
            super.setErrorStatus(pendingResultCode, pendingResultMessage);
            pendingRequestCode = -1;
        }
        // Row visibility is recomputed on every resume, as the amount may have changed while away.
        updateButtonVisibility();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Keys match the ones read back in onActivityCreated; the bundle for successViewModel is
        // written only when it exists.
        outState.putBoolean("KEY_BACK_IMAGE_CLICKED", backImageClicked);
        outState.putBoolean("KEY_FRONT_IMAGE_CLICKED", frontImageClicked);
        outState.putBoolean("KEY_FRONT_HAS_ERROR", frontHasError);
        outState.putBoolean("KEY_BACK_HAS_ERROR", backHasError);
        outState.putBoolean("KEY_AMOUNT_ENTERED", amountEntered);
        outState.putInt("ITEM_SELECTED", selectedIndex);
        outState.putBoolean("KEY_FRONT_IS_CLEARED", frontCleared);
        outState.putBoolean("KEY_BACK_IS_CLEARED", backCleared);
        ConfirmationData model = successViewModel;
        if (model != null) {
            Bundle bundle = model.toBundle();
            outState.putBundle(KEY_SUCCESS_VIEW_MODEL, bundle);
        }
        super.onSaveInstanceState(outState);
    }

    public final void launchCamera()
    {
        RDCConfiguration config = (RDCConfiguration) ServiceLocator.getConfiguration(RDCConfiguration.class);
        // The showFrontHint flow uses CameraActivity; otherwise MiSnapActivity, with extra capture
        // settings below.
        Class cameraActivityClass = showFrontHint ? CameraActivity.class : MiSnapActivity.class;
        Intent cameraIntent = new Intent(hostContext, cameraActivityClass);
        cameraIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        cameraIntent.putExtra("KEY_ENDORSEMENT_MESSAGE", config.getEndorsementInstructions().getString());
        cameraIntent.putExtra("KEY_IS_VERTIFY", showFrontHint);
        AccessibilityAnnouncer announcer = AccessibilityAnnouncer.getInstance();
        cameraIntent.putExtra("KEY_TIMER_TIME_LAPSED", announcer.timeLapsed);
        if (!showFrontHint) {
            RDCRegistrationDataContainer dataContainer =
                    (RDCRegistrationDataContainer) SessionManager.getInstance()
                            .getDataContainer(RDCRegistrationDataContainer.class.getName());
            if (dataContainer != null) {
                // Compression, width and format come from the registration container; an
                // unparsable pixel width is logged and that extra omitted.
                cameraIntent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", dataContainer.getCompressionQuality());
                try {
                    cameraIntent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH",
                            Integer.valueOf(dataContainer.getImageMaxPixelWidth()));
                } catch (NumberFormatException e) {
                    Utils.logIfEnabled();
                }
                cameraIntent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", dataContainer.getImageFormat());
            }
            MiSnapSettings.prepareMiSnapIntent(requireActivity(), cameraIntent, checkSide);
        }
        // Only the back capture receives a crop rectangle, sent as [left, top, right, bottom]; the
        // RDC property must exist.
        if (checkSide == 1002) {
            RdcProperty rdcProperties = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            Objects.requireNonNull(rdcProperties);
            Rect cropRect = rdcProperties.cropRect;
            int[] cropBounds = new int[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom};
            cameraIntent.putExtra("KEY_RECT_CHECK", cropBounds);
        }
        startActivityForResult(cameraIntent, 10003);
    }

    /**
     * Builds the confirmation data before onPrepareUi releases the images, starts the confirmation
     * screen and finishes the host activity.
     */
    public final void openConfirmation(RDCImageProcessDataContainer container)
    {
        successViewModel = new ConfirmationData(
                container, accountNickName, accountDisplayNumber, getAmountText());
        Intent intent = new Intent(getAppContext(), CheckDepositConfirmationActivity.class);
        intent.putExtra("KEY_CONFIRMATION_DATA", successViewModel.toBundle());
        onPrepareUi();
        startActivity(intent);
        finishActivity();
    }

    @Override
    public final void sendResultToHost(int requestCode)
    {
        // Posted to the fragment's view so the base call runs after the current work on the UI
        // thread; the view must already be inflated.
        view.post(() -> super.sendResultToHost(requestCode));
    }

    /**
     * Fills the account summary by category: the nickname always goes on top, while the middle
     * line starts hidden and the bottom line is set per category. Categories not listed keep the
     * previous bottom text.
     */
    public final void bindAccount(Account account, int selectedIndex)
    {
        TextView topTextView = (TextView) findViewByIdSafe(R.id.check_deposit_top_line);
        TextView middleTextView = (TextView) findViewByIdSafe(R.id.check_deposit_middle_line);
        TextView bottomTextView = (TextView) findViewByIdSafe(R.id.check_deposit_bottom_line);
        String type = account.getCategory();
        String minimumDue = account.getNextPayment();
        String currentBalance = account.getCurrentBalance();
        String availableBalance = account.getAvailableBalance();
        String stmtBal = account.getLastStateMentBal();
        String dueDate = account.getDueDate();
        String ownershipType = account.getOwnershipType();
        topTextView.setText(account.getNickName());
        middleTextView.setVisibility(View.GONE);
        if ("DEPOSIT".equalsIgnoreCase(type)) {
            // Joint accounts show the primary holder name, followed by the member number when
            // present; with no name, the member number alone is shown.
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleTextView.setVisibility(View.GONE);
                String primaryName = account.getPrimaryHolderName();
                String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(primaryName)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    String combined = String.format("%s %s", primaryName,
                            !TextUtils.isEmpty(primaryMemberNumber) ? primaryMemberNumber : "");
                    middleTextView.setText(combined);
                } else if (!TextUtils.isEmpty(primaryMemberNumber)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    middleTextView.setText(String.format("%s", primaryMemberNumber));
                }
            }
            // Available balance is shown unless it is empty or exactly "0.00", in which case the
            // current balance is shown: available "0.00" and current "25.10" displays 25.10.
            String formattedAmount = AmountFormatUtils.formatCurrency(
                    (TextUtils.isEmpty(availableBalance) || availableBalance.equals("0.00")) ?
                            currentBalance : availableBalance);
            bottomTextView.setText(formattedAmount);
        } else if ("LOAN".equalsIgnoreCase(type)) {
            // Non-card loans show the due date as "MMM d" and the minimum due, falling back to the
            // current balance when it is empty.
            if (account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
                if (!TextUtils.isEmpty(dueDate)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    String formattedDate = DateFormatter.formatDate(dueDate, "MMM d");
                    String dueText = Utils.getFormattedString(R.string.due_prefix, formattedDate);
                    middleTextView.setText(dueText);
                }
                String formattedAmount = AmountFormatUtils.formatCurrency(
                        TextUtils.isEmpty(minimumDue) ? currentBalance : minimumDue);
                bottomTextView.setText(formattedAmount);
            } else {
                // Card loans show minimum due and statement balance together, or whichever one is
                // present; with both empty the statement message is shown with an empty balance.
                if (!TextUtils.isEmpty(minimumDue) && !TextUtils.isEmpty(stmtBal)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    middleTextView.setText(String.format(
                            getString(R.string.Tranfer_min_due_of_message), minimumDue, stmtBal));
                } else if (TextUtils.isEmpty(minimumDue)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    middleTextView.setText(String.format(
                            getString(R.string.Tranfer_stmt_bal_message), stmtBal));
                } else if (TextUtils.isEmpty(stmtBal)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    middleTextView.setText(String.format(
                            getString(R.string.Tranfer_min_due_message), minimumDue));
                }
                String formattedAmount = AmountFormatUtils.formatCurrency(currentBalance);
                bottomTextView.setText(formattedAmount);
            }
        } else if ("INVESTMENT".equalsIgnoreCase(type)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleTextView.setVisibility(View.GONE);
                String primaryName = account.getPrimaryHolderName();
                String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(primaryName)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    String combined = String.format("%s %s", primaryName,
                            !TextUtils.isEmpty(primaryMemberNumber) ? primaryMemberNumber : "");
                    middleTextView.setText(combined);
                } else if (!TextUtils.isEmpty(primaryMemberNumber)) {
                    middleTextView.setVisibility(View.VISIBLE);
                    middleTextView.setText(String.format("%s", primaryMemberNumber));
                }
            }
            String formattedAmount = AmountFormatUtils.formatCurrency(currentBalance);
            bottomTextView.setText(formattedAmount);
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(type)) {
            middleTextView.setVisibility(View.GONE);
            bottomTextView.setText(getString(R.string.Transfer_linked));
        }
        // Records the index of the bound account.
        this.selectedIndex = selectedIndex;
    }

    /**
     * Submits the deposit with the back image, the amount and the selected account. The evaluation
     * and upload flags come from the hint fields that processWarnings clears and the error path
     * sets again.
     */
    public final void submitDepositCheck()
    {
        RDCDepositCheckInfoObj infoObj = new RDCDepositCheckInfoObj();
        infoObj.setAccountId(selectedAccountId);
        infoObj.setRDCAccountValue(rdcAccountValue);
        infoObj.setAmount(getAmountText());
        infoObj.setDoEvaluation(showSelfieHint);
        infoObj.setDoUpload(showBackHint);
        infoObj.setRDCSessionId(SessionManager.getInstance().sessionKey);
        infoObj.setRDCAccountValue(rdcAccountValue);
        RdcProperty rdcProperties = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        if (rdcProperties != null) {
            infoObj.setImageGenerator(rdcProperties.getImageGenerator());
            // An empty image generator version is replaced by "8.0" on the shared RDC property, so
            // later requests reuse it.
            if (TextUtils.isEmpty(rdcProperties.imageGeneratorVersion)) {
                Object imageProcessing = ImageProcessing.m;
                rdcProperties.imageGeneratorVersion = "8.0";
            }
            infoObj.setImageGeneratorVersion(rdcProperties.imageGeneratorVersion);
        }
        attachImageData(infoObj, 1002);
        sendRequestWithLoading(infoObj);
        // Read after sending; the response is matched against this value in onRefreshRequested.
        requestType = infoObj.getRequestType();
        warningMessages = null;
    }

    /**
     * Sends the front image with the amount for checking. A front image that is already captured
     * after a registration attempt is sent with the loading dialog; otherwise the request is
     * optional. Front errors and all warning texts are cleared so the response starts fresh.
     */
    public final void submitCheck(String amount)
    {
        RDCCheckInfoObj checkInfoObj = new RDCCheckInfoObj();
        RdcProperty rdcProperties = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        checkInfoObj.setAccountId(selectedAccountId);
        checkInfoObj.setAmount(amount);
        checkInfoObj.setRDCSessionId(SessionManager.getInstance().sessionKey);
        checkInfoObj.setRDCAccountValue(rdcAccountValue);
        checkInfoObj.setIsVertify(showFrontHint);
        if (rdcProperties != null) {
            checkInfoObj.setImageGenerator(rdcProperties.getImageGenerator());
            if (TextUtils.isEmpty(rdcProperties.imageGeneratorVersion)) {
                Object imageProcessing = ImageProcessing.m;
                rdcProperties.imageGeneratorVersion = "8.0";
            }
            checkInfoObj.setImageGeneratorVersion(rdcProperties.imageGeneratorVersion);
        }
        attachImageData(checkInfoObj, 1001);
        if (frontImageClicked && registerAttempted) {
            sendRequestWithLoading(checkInfoObj);
            amountMismatchWarning = null;
        } else {
            sendRequestOptional(checkInfoObj, true);
        }
        frontHasError = false;
        requestType = checkInfoObj.getRequestType();
        amountMismatchWarning = null;
        warningMessages = null;
        frontHardErrors = null;
        softErrorText = null;
        softErrorList = null;
    }

    /**
     * Stores the account as the static selection: nickname falling back to description, masked
     * display number and RDC account value.
     */
    public final void selectAccount(int index)
    {
        Account account = (Account) accountList.get(index);
        selectedAccountId = account.getAcctIdentifier();
        accountNickName = account.getNickName();
        if (TextUtils.isEmpty(accountNickName)) {
            accountNickName = account.getDescription();
        }
        accountDisplayNumber = account.getDisplayAccNumber();
        accountDisplayNumber = Utils.maskAccountNumber(accountDisplayNumber);
        rdcAccountValue = account.getRDCAccountValue();
        selectedIndex = index;
    }

    /**
     * Shows the back bitmap in its holder, refreshes the back error row and enables OK only when
     * both sides are captured without errors.
     */
    public final void showBackImage()
    {
        backImageHolder.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.GONE);
        backImageHolder.setOnClickListener(new SearchActionClickListener(this, 2));
        updateErrorRows(1002);
        BitmapDrawable drawable = new BitmapDrawable(
                requireActivity().getResources(), RdcCaptureActivity.getBitmap(1002));
        backImageHolder.setBackground(drawable);
        boolean isEnabled = frontImageClicked && backImageClicked && !frontHasError && !backHasError;
        okButton.setEnabled(isEnabled);
    }

    /**
     * Shows the front bitmap and reveals the back row, as the back is captured after the front;
     * the same OK rule applies, and tablets enable back capture here.
     */
    public final void showFrontImage()
    {
        frontImageHolder.setVisibility(View.VISIBLE);
        frontImageView.setVisibility(View.GONE);
        frontImageHolder.setOnClickListener(new MultiActionClickListener2(this, 2));
        updateErrorRows(1001);
        BitmapDrawable drawable = new BitmapDrawable(
                requireActivity().getResources(), RdcCaptureActivity.getBitmap(1001));
        frontImageHolder.setBackground(drawable);
        backRow.setVisibility(View.VISIBLE);
        backSeparator.setVisibility(View.VISIBLE);
        frontImageSet = true;
        boolean isEnabled = frontImageClicked && backImageClicked && !frontHasError && !backHasError;
        okButton.setEnabled(isEnabled);
        if (DeviceCapabilities.isTablet()) {
            int accentColor = ThemeColors.getAccentColor();
            backImageView.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            backRow.setEnabled(true);
            backRow.setOnClickListener(backImageClickListener);
        }
    }

    /**
     * Shows or hides one side's error row from its error flag; ids other than 1001 and 1002 are
     * ignored.
     */
    public final void updateErrorRows(int index)
    {
        if (index != 1001) {
            if (index == 1002) {
                if (backHasError) {
                    backRowError.setVisibility(View.VISIBLE);
                } else {
                    backRowError.setVisibility(View.GONE);
                }
            }
        } else if (frontHasError) {
            frontRowError.setVisibility(View.VISIBLE);
        } else {
            frontRowError.setVisibility(View.GONE);
        }
    }

    /**
     * Empty state: hides the form and OK button and shows the no-account message in place of the
     * first line.
     */
    public final void showNoAccounts()
    {
        okButton.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
        TextView noDataLine1 = (TextView) findViewByIdSafe(R.id.no_data_line_1);
        TextView noDataLine2 = (TextView) findViewByIdSafe(R.id.no_data_line_2);
        noDataLine1.setVisibility(View.GONE);
        noDataLine2.setText(Utils.getStringResource(R.string.no_account_found));
        noDepositLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Host callback used after an account reload; onAttach casts a DepositCheckActivity host to
     * it.
     */
    public interface DepositCallback
    {
        void refreshAccounts();
    }

    /** Clears the captured check images from both image holders. */
    public final class ClearImageHandler extends Handler
    {
        /**
         * Ignores the message contents; any message clears both holder backgrounds.
         */
        @Override
        public final void handleMessage(Message msg)
        {
            frontImageHolder.setBackground(null);
            backImageHolder.setBackground(null);
        }
    }
}
