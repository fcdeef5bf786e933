/*
 * Drives a money-transfer screen where the user picks a source account and a destination account
 * or saved recipient from bottom sheets, enters an amount and an optional memo, and confirms. A
 * button click validates the choices, then submitTransfer or submitRecipientTransfer sends either
 * a command body (when Utils.isEpoxyEnabled) or a legacy info object. Results come back through
 * the command listener callbacks, or through onRefreshRequested and handleNetworkError, which both
 * switch on SessionManager's status. Selection state lives in public fields (fromAccount,
 * toAccount, toRecipient, the flag and index pairs, bottomSheetType), which bindAccountRow writes
 * and onSaveInstanceState and restoreState carry across recreation. Recipient rows come from
 * RecipientRowLoader, whose loadState is guarded by synchronized blocks on one shared key string,
 * and list refreshes are posted through UiHandler on the main looper.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DialogClickListener;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.MultiActionClickListener;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.adapters.TransferAccountsAdapter;
import com.banking.bankinglibrary.adapters.transfer.RowTrackingStruct;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.SwipeCallback;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.core.commands.DeleteIntraFiRecipientCommand;
import com.banking.core.commands.GetAccountsCommand;
import com.banking.core.commands.GetRecipientsCommand;
import com.banking.core.commands.GetSingleRecipientCommand;
import com.banking.core.commands.PostTestTransferMoneyCommand;
import com.banking.core.commands.PostTransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;

import app.banking.AccessibilityUtils;
import app.banking.AccountDisplay;
import app.banking.AccountHelper;
import app.banking.AmountFormatUtils;
import app.banking.ConfigCache;
import app.banking.DateFormatter;
import app.banking.DismissClickListener;
import app.banking.NavigationRouter;
import app.banking.PrefsStore;
import app.apigee.requests.IntraFIRecipientRef;
import transfer.adapters.AccountRow;
import transfer.adapters.CategoryRow;
import rows.LoadingRow;
import transfer.adapters.TransferRow;
import app.session.SessionManager;
import strings.StringHelper;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Implements each listener interface of the commands it starts, so every command reports straight
 * back here: success callbacks store the result in SessionManager and call
 * onRequestCompleted(true), and failure callbacks pass the error to handleErrorResponse.
 */
public class TransferAmountFragment extends BankingFragment
    implements TransferAccountsAdapter.AddRecipientListener,
    SwipeCallback.ItemSwipeListener,
    GetSingleRecipientCommand.GetSingleRecipientListener,
    DeleteIntraFiRecipientCommand.DeleteIntraFiRecipientListener,
    PostTransferMoneyCommand.PostTransferMoneyListener,
    PostTestTransferMoneyCommand.PostTestTransferMoneyListener,
    GetAccountsCommand.GetAccountsListener {

    /** Request code of a request made with no particular code (0). */
    public static final int DEFAULT_CODE = 0;

    /**
     * Static, so one value is shared by every instance of the screen; onResume is the only place
     * here that writes it, setting it to false.
     */
    public static boolean	accessibilityFlag;
    /**
     * When true, validateTransfer caps the amount at the source account's balance, and
     * getEligibleAccounts leaves out source accounts that have neither an available nor a current
     * balance. It is read from config by loadVerifySourceFlag on a fresh start and restored from
     * the bundle otherwise.
     */
    public boolean verifySourceFunds;
    /**
     * Fi account type of the chosen destination account; createOverpaymentView passes it to
     * TransferUtils.getOverpaymentOptions to decide which options the overpayment sheet lists.
     */
    public String selectedToAccountType;
    /**
     * Formatted payoff amount taken from the response handled under status 1045; validateTransfer
     * puts it into the insufficient-funds message when a payoff or LOC paydown is chosen.
     */
    public String payOffAmount;
    public MoneyControl amountInput;
    public TextView helocWarningView;
    public Button transferButton;
    /**
     * Mirrors the button's enabled state so onSaveInstanceState can store it and
     * bindTransferButton can apply it again to the freshly found button.
     */
    public boolean transferButtonEnabled;
    /**
     * Blocks a second submit while one is outstanding: both submit methods return at once while it
     * is true. Success statuses and handleNetworkError reset it to false.
     */
    public boolean transferInProgress;
    public LinearLayout fromAccountRow;
    public LinearLayout	toAccountRow;
    public ConstraintLayout amountRow;
    public LinearLayout	transferTypeRow;
    public View transferTypeTopBorder;
    public LinearLayout contextMessageRow;
    public LinearLayout memoRow;
    public MyEditText memoText;
    public ImageView contextMessageIcon;
    public AccountDetailsDataContainer accountDetails;
    public ExpandedBottomSheetDialog bottomSheetDialog;
    public TransferAccountsAdapter accountAdapter;
    public RecipientRowLoader recipientLoader;
    public UiHandler uiHandler;
    /**
     * The exact list object handed to the adapter in createAccountListView; the delete and save
     * code scan it to find rows by type and id. resetSelectionState sets it back to null.
     */
    public ArrayList sheetAccountList;
    /**
     * Which bottom sheet is open: 100 is the source-account list, 101 the destination list, 102
     * the overpayment options, and 0 none. bindViews reopens the same sheet after recreation.
     */
    public int bottomSheetType;
    /**
     * Recipient row the user asked to delete, built in onRecipientDeleteRequested. deleteRecipient
     * consumes it and clearDeleteTarget drops it; both set it back to null. It is saved under
     * DELETE_TARGET_KEY so a pending confirmation survives recreation.
     */
    public RowTrackingStruct	deleteTarget;
    /**
     * Row that was checked in the destination sheet before recreation. addRecipientRows re-checks
     * the matching row the first time recipients are listed in the loaded state, then clears it.
     */
    public RowTrackingStruct	pendingRemoveRow;
    /**
     * Recipient that deleteRecipient removed from the shared list before asking the server to
     * delete it. If that request fails (status 1063), handleNetworkError adds this object back.
     */
    public IntraFIRecipientBaseDataContainer	recipientContainer;
    public TransferConfiguration.TransferMemoConfiguration transferMemoConfig;
    /**
     * Fresh UUID created for each confirmed transfer in startConfirmedTransfer and passed only to
     * PostTransferMoneyCommand; the test-transfer command does not take it.
     */
    public String requestId;
    /**
     * toItemSelectedFlag and toItemIndex, with their from counterparts, record the chosen row as
     * an index into a freshly built getToAccountItems or getFromAccountItems list. An index of -1
     * means the row was not found, and the flag is then false.
     */
    public boolean toItemSelectedFlag = false;
    public boolean fromItemSelectedFlag = false;
    public boolean amountEntered = false;
    public boolean helocSelected = false;
    /**
     * Numeric value of the amount field, parsed by AmountInputListener on each edit; if the text
     * cannot be parsed, the last good value stays.
     */
    public double enteredAmount = 0.0;
    public int toItemIndex = -1;
    public int fromItemIndex = -1;
    public Account fromAccount = null;
    public Account toAccount = null;
    public IntraFIRecipientBaseDataContainer toRecipient = null;
    /**
     * Amount string used to build requests; it may still hold the currency symbol and group
     * commas, which getAmountText strips. Reset to "0.00" when a new destination is chosen.
     */
    public String transferAmount = null;
    /**
     * Formatted fee, or null when no fee is known. fillConfirmationDialog shows the fee row only
     * when this is non-empty; each button click clears it so a stale fee is not shown.
     */
    public String transferFee = null;
    /**
     * Chosen loan payment option; REGULAR means a plain transfer. It decides the transfer type
     * sent, whether the amount comes from the field or from the payoff response, and whether the
     * confirmation dialog shows a type row.
     */
    public TransferUtils.LoanOverpaymentDisplayOption overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
    public boolean overpaymentRowShown = false;
    public boolean toRecipientSelected = false;
    /**
     * True while the step-up authentication activity is open; onResume and onActivityResult clear
     * it, and onResume also clears dialog state when returning from it.
     */
    public boolean stepUpInProgress = false;
    /**
     * Allows the cutoff-window dialog to appear automatically only once; onRefreshRequested,
     * onResume and the button click all set it to false.
     */
    public boolean firstResume = true;
    /**
     * Set when the scheduled-transfer activity returns result 103, 104 or 105. The next
     * status-1067 refresh is then consumed without showing a recipient dialog, and the flag is
     * cleared.
     */
    public boolean luckyTransferPending = false;

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires. Every result is routed to
     * handleLuckyTransferResult.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> handleLuckyTransferResult(this, result));

    /**
     * Drops the dialog reference on dismissal so that showBottomSheet creates a new dialog next
     * time instead of reusing a dismissed one.
     */
    public final DialogInterface.OnDismissListener dismissListener = ( final DialogInterface _dismissable ) -> bottomSheetDialog = null;


    /**
     * Runs only when scheduled and recurring transfers are enabled. It clears the cached
     * subscriptions before the request, so callers of getCachedSubscriptions do not keep seeing
     * the old result while the new one is pending.
     */
    private void requestScheduledTransfer() {
        if (TransferUtils.isScheduledRecurringEnabled()) {
            final ScheduledTransferInfoObj stInfoObj = new ScheduledTransferInfoObj(BaseRequestCreator.REQUEST_GET_SCHEDULED_TRANSFERS);
            stInfoObj.setFIID(Utils.urlEncode(Utils.getString(R.string.fiid)));
            stInfoObj.setFICustomerId(SessionManager.getInstance().productGuid);

            TransferUtils.clearSubscriptionCache();

            sendRequestOptional(stInfoObj, false);
        }
    }


    /**
     * Sends a transfer to an account destination; requires fromAccount and toAccount to be set.
     * Callers pass 10 after the confirmation dialog or step-up, 11 for payoff or LOC paydown, and
     * 12 for a regular transfer. The transferInProgress check makes repeat calls no-ops until a
     * result or error resets it.
     */
    public void submitTransfer(int requestType) {
        if (!transferInProgress) {
            transferInProgress = true;

            if (Utils.isEpoxyEnabled()) {
                executeTransferCommand(buildTransferBody(toAccount.getAcctIdentifier(), requestType, null), requestType);
            } else {
                final TransferUtils.TransferType transferType =
                        TransferUtils.resolveTransferType(requestType, overpaymentOption);
                final String fromAccountNumber = fromAccount.getAcctIdentifier();
                final String toAccountNumber = toAccount.getAcctIdentifier();

                final TransferMoneyInfoObj trfMoneyObj = new TransferMoneyInfoObj(requestType);
                // The amount comes from transferAmount through getAmountText, not from the field
                // directly, so a payoff amount loaded from the server is what gets sent.
                trfMoneyObj.setAmount(getAmountText());
                trfMoneyObj.setFromAccount(fromAccountNumber);
                trfMoneyObj.setToAccount(toAccountNumber);
                trfMoneyObj.setUserId(SessionManager.getInstance().productGuid);
                trfMoneyObj.setTransferType(
                        TransferUtils.resolveTransferType(requestType, overpaymentOption).name());

                // every option except the regular transfer carries a payment option type
                switch (overpaymentOption.ordinal()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        trfMoneyObj.setPaymentOptionType(
                                TransferUtils.toPaymentOptionType(overpaymentOption).name());
                        break;
                    default:
                        break;
                }

                // getMemoText returns an empty string when memos are disabled in config, so the
                // memo is attached only when the feature is on and the user typed something.
                if (!getMemoText().isEmpty()) {
                    trfMoneyObj.setTransferMemo(getMemoText());
                }

                sendRequestWithLoading(trfMoneyObj);
            }
        }
    }


    /**
     * Instead of announcing directly, posts message 99 carrying the text, and UiHandler speaks it
     * through fromAccountRow. Nothing is posted when accessibility is off, after onDestroy has
     * nulled the handler, or for empty text.
     */
    private void announceAccessibility( final CharSequence _message )
    {
        if ( AccessibilityUtils.isAccessibilityEnabled( hostContext ) && null != uiHandler && !TextUtils.isEmpty( _message ) ) {
            final Bundle        bankData = new Bundle();
            bankData.putString("ACCESSIBILITY_STRING_KEY", _message.toString());
            final Message       bankMsg = new Message();
            bankMsg.what = 99;
            bankMsg.setData( bankData );
            uiHandler.sendMessage( bankMsg );
        }
    }


    /**
     * requestCode, mapped from the request type, becomes the status later seen by
     * onRefreshRequested and handleNetworkError; the loading message is picked from the same type.
     * The four TEST_ transfer types go to the test command; every other type goes to the real
     * command along with requestId.
     */
    private void executeTransferCommand(final TransferMoneyRequestBody body, final int requestType) {
        final int requestCode = TransferUtils.mapTransactionCode(requestType);
        final int loadingMessage = TransferUtils.getLoadingMessageRes(requestType);
        final TransferUtils.TransferType transferType = TransferUtils.resolveTransferType(requestType, overpaymentOption);

        if (transferType == TransferUtils.TransferType.TEST_LOC_PAYDOWN
                || transferType == TransferUtils.TransferType.TEST_LUCKY_TRANSFER
                || transferType == TransferUtils.TransferType.TEST_PAYOFF
                || transferType == TransferUtils.TransferType.TEST_TRANSFER) {
            transferType.name();
            executeCommand(new PostTestTransferMoneyCommand(requireContext(), body, this), loadingMessage, requestCode);
        } else {
            transferType.name();
            executeCommand(new PostTransferMoneyCommand(requireContext(), requestId, body, this), loadingMessage, requestCode);
        }
    }


    /**
     * Entry point after the user confirms. A new requestId is created before sending; 10 is used
     * for an account destination and 15 for a recipient. The button is re-enabled right away,
     * while transferInProgress still blocks duplicate sends until a result arrives.
     */
    public static void startConfirmedTransfer(final TransferAmountFragment fragment) {
        fragment.clearDialogState();
        fragment.requestId = UUID.randomUUID().toString();

        if (fragment.toAccount != null) {
            fragment.submitTransfer(10);
        } else if (fragment.toRecipient != null) {
            fragment.submitRecipientTransfer(15);
        }
        fragment.setTransferEnabled(true);
    }


    /**
     * Result codes 103, 104 and 105 from the scheduled-transfer screen mark a pending refresh and
     * reload scheduled transfers; any other code is ignored.
     */
    public static void handleLuckyTransferResult(final TransferAmountFragment fragment, final ActivityResult result) {
        final int resultCode = result.getResultCode();

        if (103 == resultCode || 104 == resultCode || 105 == resultCode) {
            fragment.luckyTransferPending = true;
            fragment.requestScheduledTransfer();
        }
    }


    /**
     * Clears the previous fee and hides the keyboard first. Inside the cutoff window it only shows
     * the cutoff dialog; otherwise validateTransfer must pass before anything is sent, and the
     * button stays disabled until a result or error enables it again.
     */
    public static void onTransferButtonClick(final TransferAmountFragment fragment) {
        fragment.transferFee = null;
        AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER);
        ((InputMethodManager) fragment.getSystemServiceSafe("input_method"))
                .hideSoftInputFromWindow(fragment.amountInput.getWindowToken(), 0);

        if ( TransferUtils.isWithinCutoffWindow() ) {
            fragment.firstResume = false;
            fragment.showCutoffDialog();
        } else if ( fragment.validateTransfer() ) {
            fragment.setTransferEnabled(false);

            // Payoff and LOC paydown skip reading the field because transferAmount already holds
            // the amount taken from the payoff response; this path is taken only for an account
            // destination.
            if(TransferUtils.isPayoffOrLocPaydown(fragment.overpaymentOption)) {
                if (fragment.toAccount != null) {
                    fragment.submitTransfer(11);
                }
            }
            else {
                // Strips the field's formatting before storing, for example "$1,250.00" becomes
                // "1250.00", then submitTransferIfValid sends request type 12 for an account or 14
                // for a recipient.
                final Editable editable = fragment.amountInput.getText();
                fragment.transferAmount = (editable == null ? "" : editable.toString())
                        .replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
                fragment.submitTransferIfValid();
            }
        }
    }


    /**
     * Acts only while the destination sheet is open. It restores the row view the adapter holds to
     * wrap-content height and drops that reference, then rebuilds the items from getToAccountItems
     * so recipient rows match the loader's current state (loaded, failed or loading).
     */
    public static void refreshToAccountList(final TransferAmountFragment fragment) {
        if ( 101 == fragment.bottomSheetType ) {
            final TransferAccountsAdapter adapter = fragment.accountAdapter;

            if ( null != adapter && null != fragment.sheetAccountList ) {
                final View swipedView = adapter.view;

                if ( null != swipedView ) {
                    final ViewGroup.LayoutParams layoutParams = swipedView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adapter.view.setLayoutParams(layoutParams);
                    adapter.view = null;
                }

                final TransferAccountsAdapter currentAdapter = fragment.accountAdapter;
                currentAdapter.items = fragment.getToAccountItems();
                currentAdapter.insertSectionHeaders();
                currentAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds the command body shared by account and recipient transfers. The LOC paydown flag is
     * set for LOC_PAYDOWN and TEST_LOC_PAYDOWN, and the payoff flag for PAYOFF and TEST_PAYOFF.
     * recipientId is null for account transfers, while a recipient transfer passes the recipient
     * id both as destination and as recipientId.
     */
    private TransferMoneyRequestBody buildTransferBody(final String toAccNumber,
                                                       int reqType,
                                                       final String recipientId) {
        final TransferUtils.TransferType locType = TransferUtils.resolveTransferType(reqType, overpaymentOption);
        final TransferUtils.TransferType payoffType;
        final TransferMoneyRequestBody transferMoneyRequestBody =
                new TransferMoneyRequestBody(Double.parseDouble(getAmountText()),
                        fromAccount.getAcctIdentifier(),
                        getMemoText(),
                        locType == TransferUtils.TransferType.TEST_LOC_PAYDOWN
                                || locType == TransferUtils.TransferType.LOC_PAYDOWN,
                        TransferUtils.paymentOptionCode(TransferUtils.toPaymentOptionType(overpaymentOption)),
                        (payoffType = TransferUtils.resolveTransferType(reqType, overpaymentOption))
                                == TransferUtils.TransferType.TEST_PAYOFF
                                || payoffType == TransferUtils.TransferType.PAYOFF,
                        toAccNumber,
                        recipientId);

        return transferMoneyRequestBody;
    }


    /**
     * Returns transferAmount without currency symbol, commas or surrounding spaces, or an empty
     * string when it is null; for example "$1,234.50 " becomes "1234.50".
     */
    String getAmountText() {
        final String amount = transferAmount;
        return amount != null ? amount.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim() : "";
    }


    /**
     * Returns null for a null model; otherwise it copies the transfer response's balances, fee,
     * status and payoff amount into an EpoxyTransferResponse so the later status handling can read
     * one container type.
     */
    private static EpoxyTransferResponse toEpoxyResponse(TransferResponseModel _result2) {
        if (_result2 == null) {
            return null;
        }
        TransferResponseModel.TransferResponse responseModel = _result2.getTransferResponse();
        return new EpoxyTransferResponse.Builder
                (responseModel.getFromAccountId(), responseModel.getToAccountId())
                .fromAccountAvailableBalance(responseModel.getFromAccountAvailableBalance())
                .toAccountBalance(responseModel.getToAccountBalance())
                .fromAccountBalance(responseModel.getFromAccountBalance())
                .regE(responseModel.getRegE())
                .toAccountAvailableBalance(responseModel.getToAccountAvailableBalance())
                .toAcctPayOffAmount(responseModel.getToAcctPayOffAmount())
                .transferFee(responseModel.getTransferFee())
                .transferStatus(responseModel.getTransferStatus())
                .build();
    }


    /**
     * Returns the memo text only when the memo feature is enabled and the field is non-empty, else
     * an empty string. It reads transferMemoConfig, which bindViews sets, so it must not run
     * before bindViews.
     */
    private String getMemoText() {
        final boolean memoEnabled = transferMemoConfig.isTransferMemoEnabled();
        String memo = "";

        if (memoEnabled && !TextUtils.isEmpty(memoText.getText())) {
            final Editable text = memoText.getText();
            if (text != null) {
                memo = text.toString();
            }
        }
        return memo;
    }


    /**
     * Linear search using TransferRow.equals, returning the first matching position or -1. Every
     * element is cast to TransferRow, so the list must hold only rows.
     */
    public static int indexOfItem( final ArrayList _items, final TransferRow _target )
    {
        for ( int crsr = 0 ; crsr < _items.size() ; ++crsr ){
            if ( ( (TransferRow) _items.get( crsr ) ).equals( _target ) ){
                return crsr;
            }
        }
        return -1;
    }


    /**
     * Showing the row also refreshes its label from overpaymentOption. overpaymentRowShown is
     * saved so bindViews can restore the same visibility.
     */
    public void setOverpaymentRowVisible(final boolean isVisible) {
        if (isVisible) {
            transferTypeRow.setVisibility(View.VISIBLE);
            updateTransferTypeText();
            overpaymentRowShown = true;
        } else {
            transferTypeRow.setVisibility(View.GONE);
            overpaymentRowShown = false;
        }
    }


    /**
     * Keeps the button and the saved flag in step; change both here rather than calling setEnabled
     * directly.
     */
    public void setTransferEnabled(boolean isEnabled) {
        transferButton.setEnabled(isEnabled);
        transferButtonEnabled = isEnabled;
    }


    /**
     * INVISIBLE keeps the button's layout space. Setting the flag false means a later
     * bindTransferButton leaves it disabled.
     */
    public void hideTransferButton() {
        transferButton.setVisibility(View.INVISIBLE);
        transferButtonEnabled = false;
    }


    /**
     * Requires restoreState to have run first, because it reads the restored selection flags,
     * indices, amount and bottomSheetType. Order matters: views are found and listeners attached,
     * accountDetails is loaded, then saved selections are re-bound, the amount applied, and any
     * saved bottom sheet reopened.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindViews( final Bundle _savedInstanceState ) {
        // The overpayment option, destination type and row visibility are restored here rather
        // than in restoreState.
        if ( null != _savedInstanceState ) {
            overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption)
                    _savedInstanceState.getSerializable("TRANSFER_OVERPAYMENT_TYPE");
            selectedToAccountType = _savedInstanceState.getString("SELECTED_TO_ACCOUNT_TYPE");
            overpaymentRowShown = _savedInstanceState.getBoolean("SHOW_OVERPAYMENT_ROW");
        }

        transferButton = (Button)findViewByIdSafe( R.id.Btn_TransferAmt);
        transferButton.setFilterTouchesWhenObscured( false );
        fromAccountRow = (LinearLayout)findViewByIdSafe( R.id.tr_from_row );
        toAccountRow = (LinearLayout)findViewByIdSafe( R.id.tr_to_row );
        amountRow = (ConstraintLayout)findViewByIdSafe( R.id.tr_amount_row );
        transferTypeRow = (LinearLayout)findViewByIdSafe( R.id.tr_transfer_type );
        transferTypeTopBorder = findViewByIdSafe( R.id.transfer_type_row_top_border );

        amountInput = (MoneyControl)findViewByIdSafe( R.id.tfrAmntEditTxt );
        helocWarningView = (TextView)findViewByIdSafe( R.id.heloc_warning_textview_id );

        final FromAccountClickListener		fromAccountClickListener = new FromAccountClickListener();
        fromAccountRow.setOnClickListener( fromAccountClickListener );
        fromAccountRow.setOnTouchListener( fromAccountClickListener );
        final ToAccountClickListener		toAccountClickListener = new ToAccountClickListener();
        toAccountRow.setOnClickListener( toAccountClickListener );
        toAccountRow.setOnTouchListener( toAccountClickListener );
        final AmountInputListener		amountInputListener = new AmountInputListener();
        amountRow.setOnClickListener( amountInputListener );
        amountRow.setOnTouchListener( amountInputListener );
        amountInput.addTextChangedListener( amountInputListener );

        if ( AccessibilityUtils.isAccessibilityEnabled( requireContext() ) ) {
            amountInput.addTextChangedListener( amountInputListener );
            amountRow.setContentDescription( buildAccessibilityDescription() );
        }

        transferTypeRow.setOnClickListener( new MultiActionClickListener( this, 2 ) );

        getActivityWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED );

        // Limits the amount field from 0 up to the configured maximum amount.
        amountInput.setMinMaxFilter( "0", Utils.getString( R.string.tranfer_max_amount ) );
        accountDetails = (AccountDetailsDataContainer)SessionManager.getInstance().
                getDataContainer( AccountDetailsDataContainer.class.getName() );

        this.bindTransferButton();

        final
        List<Account> accounts = ( null != accountDetails ) ? accountDetails.getSortedList() : null;

        // With no accounts the amount field is fully disabled and the button hidden. The
        // no-accounts view is shown here only on a fresh start; onResume calls
        // showNoAccountsIfEmpty on every resume.
        if ( null == accounts || accounts.isEmpty() ) {
            if ( null == _savedInstanceState ){
                showNoAccountsIfEmpty();
            }

            amountInput.setClickable( false );
            amountInput.setOnEditorActionListener( null );
            amountInput.setEnabled( false );
            amountInput.setKeyListener( null );

            hideTransferButton();
        } else {
            if ( fromItemSelectedFlag ) {
                // The saved index is used against a freshly built list. If the eligible accounts
                // changed between save and restore, the index may point at a different row; an
                // index out of range clears the selection.
                final ArrayList fromItems = getFromAccountItems();
                if ( fromItemIndex >= 0 && fromItemIndex < fromItems.size() ) {
                    bindAccountRow( 100, (TransferRow)fromItems.get( fromItemIndex ) );
                } else {
                    fromItemSelectedFlag = false;
                }
            }
            if ( toItemSelectedFlag ) {
                final ArrayList toItems = getToAccountItems();
                if ( toItemIndex >= 0 && toItemIndex < toItems.size() ) {
                    bindAccountRow( 101, (TransferRow)toItems.get( toItemIndex ) );
                } else {
                    toItemSelectedFlag = false;
                }
            }
        }

        // Without an amount entered, transferAmount is reset to "0.00" so the field starts at zero
        // rather than at whatever was saved.
        if ( amountEntered ) {
            amountInput.setVisibility( View.VISIBLE );
        } else {
            transferAmount = "0.00";
        }

        amountInput.setAmount( transferAmount );

        setOverpaymentRowVisible(overpaymentRowShown);

        // bottomSheetType is non-zero here only if onSaveInstanceState found the sheet showing, so
        // the same sheet is reopened after recreation.
        switch ( bottomSheetType ) {
            case 100:
                showBottomSheet(createAccountListView( 100 ) ) ;
                break;

            case 101:
                // pendingRemoveRow must be restored and recipients requested before the list is
                // built, because addRecipientRows reads both while building the destination rows.
                if ( null != _savedInstanceState ) {
                    pendingRemoveRow = (RowTrackingStruct) _savedInstanceState.getParcelable( "BOTTOM_SHEET_REMOVE_ROW" );
                }
                recipientLoader.ensureLoaded();
                showBottomSheet(createAccountListView( 101 ) );
                break;

            case 102:
                showBottomSheet( createOverpaymentView() );
                break;

            default:
                break;
        }

        // Memo configuration is loaded last, and getMemoText depends on it.
        transferMemoConfig = ServiceLocator.getConfiguration(TransferConfiguration.class).
                                  getTransferMemoConfiguration();

        if ( transferMemoConfig.isTransferMemoEnabled() )
        {
            memoRow.setVisibility( View.VISIBLE );
        }
    }


    /**
     * Converts the result, stores it for the status handling, then signals completion; a null
     * result leaves everything unchanged.
     */
    @Override
    public final void onTransferSuccess(final TransferResponseModel _result2) {
        if (_result2 != null) {
            EpoxyTransferResponse response = toEpoxyResponse(_result2);
            SessionManager.getInstance().putDataContainer(response);
            onRequestCompleted(true);
        }
    }


    /**
     * A null bundle resets the selection, amount, fee and sheet to defaults and reads the
     * verify-funds flag from config. Otherwise every value comes from the bundle; keys that are
     * missing, such as BOTTOM_SHEET_TYPE_KEY when no sheet was showing, read back as 0, false or
     * null.
     */
    public void restoreState(final Bundle _savedInstanceState) {
        if(_savedInstanceState == null) {
            toItemIndex = -1;
            fromItemIndex = -1;
            toItemSelectedFlag = false;
            fromItemSelectedFlag = false;
            transferAmount = "0.00";
            transferFee = null;
            bottomSheetType = 0;
            transferButtonEnabled = true;
            loadVerifySourceFlag();
        } else {
            toItemIndex = _savedInstanceState.getInt("TO_ITEM_SELECTED");
            fromItemIndex = _savedInstanceState.getInt("FROM_ITEM_SELECTED");
            verifySourceFunds = _savedInstanceState.getBoolean("VERIFY_SOURCE_FUND_BOOL");

            toItemSelectedFlag = _savedInstanceState.getBoolean("TO_ITEM_SELECTED_BOOL");
            fromItemSelectedFlag = _savedInstanceState.getBoolean("FROM_ITEM_SELECTED_BOOL");

            amountEntered = _savedInstanceState.getBoolean("AMOUNT_ENTERED");
            transferAmount = _savedInstanceState.getString("TRANSFER_AMOUNT");

            transferFee = _savedInstanceState.getString("TRANSFER_FEE");
            bottomSheetType = _savedInstanceState.getInt("BOTTOM_SHEET_TYPE_KEY");
            transferButtonEnabled =  _savedInstanceState.getBoolean("TRANSFER_BUTTON_ENABLED_KEY");
            helocSelected = _savedInstanceState.getBoolean("IS_HELOC_SELCTED_BOOL");
            enteredAmount = _savedInstanceState.getDouble("ENTERED_AMOUNT");
        }
    }


    /**
     * Passes the source, the amount and the destination to the detail screen, then closes this
     * screen. The destination extras come from toAccount when set, otherwise from the recipient's
     * name and display number.
     */
    public final void openTransferDetail() {
        Intent intent = new Intent(hostContext, TransferDetailActivity.class);
        intent.putExtra("from Account", TransferUtils.getAccountDisplayName(fromAccount));
        intent.putExtra("Transfer Account", transferAmount);
        intent.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());

        if ( null != toRecipient ) {
            intent.putExtra( "RECIPIENTNICKNAME", toRecipient.getNickName() );
        }

        if ( null != toAccount ){
            intent.putExtra("to Account", TransferUtils.getAccountDisplayName(toAccount));
            intent.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
        } else if ( null != toRecipient ) {
            intent.putExtra( "to Account", toRecipient.getIntraFIRecipientName() );
            intent.putExtra( "displayToAccNumber", toRecipient.getDisplayAccountNumber() );
        }

        startActivity(intent);
        finishScreen();
    }


    /**
     * Asks the host to show dialog 99, the delete confirmation built in createDialog, when the
     * recipient has no active subscription, or dialog 98, the message that blocks deletion, when
     * it does.
     */
    public final void showRecipientDialog( final boolean _noSubscription ) {
        if ( _noSubscription )
        {
            sendResultToHost( 99 );
        }
        else
        {
            sendResultToHost( 98 );
        }
    }


    /**
     * Both callers pass list 101, so despite its name this handles choosing a destination account.
     * It binds the row, resets the amount to "0.00", sets the option back to REGULAR, and shows
     * the overpayment row only for loan accounts that TransferUtils marks as eligible.
     */
    public final void onFromAccountSelected(final int toTransfer,
                                            final TransferRow selectedItem) {
        bindAccountRow(toTransfer, selectedItem);
        transferAmount = "0.00";
        amountInput.setAmount("0.00");
        amountRow.setVisibility(View.VISIBLE);
        selectedToAccountType = selectedItem.getFiAccountType();
        overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
        setOverpaymentRowVisible(TransferUtils.isLoanOverpaymentEligible((Account) selectedItem.getTarget()));
    }


    // Hook called after the selected from/to row changed.
    public void onSelectionChanged()
    {
    }


    /**
     * Switches on SessionManager's status after a request finishes. After the switch, the cutoff
     * dialog is shown if this is still the first resume and the time falls inside the cutoff
     * window, then firstResume is cleared.
     */
    @Override
    public void onRefreshRequested() {
        switch ( SessionManager.getInstance().status ) {
            // Reached after the account reload issued by the 1005/1064 case; it stores false under
            // "updateAcc" and moves on to the detail screen.
            case 1002:
                PrefsStore.putBoolean("updateAcc", false);
                openTransferDetail();
                break;


            // A transfer finished: the in-progress flag is cleared, the account data is
            // invalidated, and accounts are reloaded under code 1002, the case above that opens
            // the detail screen. The command path is used on the home page, the legacy request
            // otherwise.
            case 1005:
            case 1064: {
                transferInProgress = false;
                PrefsStore.putBoolean("updateAcc", true);

                AccountDetailsDataContainer adc = (AccountDetailsDataContainer) SessionManager.getInstance().
                        getDataContainer(AccountDetailsDataContainer.class.getName());
                if (adc != null) {
                    adc.invalidate(true);
                }

                if(NavigationRouter.HomeNavigator.isHomePage()) {
                    executeCommand(new GetAccountsCommand(requireContext(), true,
                                    false, this),
                            R.string.Loading_Ret_AccInfo_Message, 1002);
                }
                else {
                    final AccountDetailsInfoObj            accountInfoObj = new AccountDetailsInfoObj();
                    accountInfoObj.setFIID( Utils.getString( R.string.fiid ) );
                    accountInfoObj.setFICustomerId( SessionManager.getInstance().productGuid );
                    accountInfoObj.setRequestType( 1002 );
                    sendRequestWithLoading( accountInfoObj );
                }
                break;
            }


            // A payoff amount was requested; both paths read the payoff amount into transferAmount
            // and a formatted copy into payOffAmount. If one was found and validation passes, the
            // host shows the confirmation dialog 104; a missing amount shows a server error. The
            // button is re-enabled either way.
            case 1045: {
                transferInProgress = false;
                boolean isResponseValid = false;
                if(Utils.isEpoxyEnabled()) {
                    EpoxyTransferResponse epoxyTransferResponse =
                            (EpoxyTransferResponse) SessionManager.getInstance().
                                    getDataContainer(EpoxyTransferResponse.class.getName());
                    if (epoxyTransferResponse != null && !TextUtils.isEmpty(epoxyTransferResponse.getToAcctPayOffAmount())) {
                        transferAmount = epoxyTransferResponse.getToAcctPayOffAmount();
                        payOffAmount = Utils.formatAmount(epoxyTransferResponse.getToAcctPayOffAmount());
                        isResponseValid = true;
                    }
                }
                else {
                    TransferDetailDataContainer transferDetailInfo =
                            (TransferDetailDataContainer) SessionManager.getInstance().
                                    getDataContainer(TransferDetailDataContainer.class.getName());
                    if (transferDetailInfo != null && !TextUtils.isEmpty(transferDetailInfo.getToAcctPayOffAmount())) {
                        transferAmount = transferDetailInfo.getToAcctPayOffAmount();
                        payOffAmount = Utils.formatAmount(transferDetailInfo.getToAcctPayOffAmount());
                        isResponseValid = true;
                    }
                }

                if(isResponseValid) {
                    if (validateTransfer()) {
                        sendResultToHost(104);
                    }
                }
                else {
                    showErrorWithMessage(R.string.AlertMessage_BackendServerError,
                            R.string.AlertTitle_BackendServerError);
                }
                setTransferEnabled(true);
                break;
            }


            // Recipients arrived: the state becomes loaded inside the lock, and message 1 rebuilds
            // the destination list on the main thread.
            case 1061: {
                final IntraFIRecipientsUtils recipientsUtils = IntraFIRecipientsUtils.INSTANCE;
                if (recipientsUtils.isIntraFITransferEnabled()) {
                    synchronized ("LOAD_MANAGER_STATE_KEY") {
                        recipientLoader.loadState = 2;
                        recipientsUtils.getIntraFIRecipientsList().size();
                    }
                    uiHandler.sendEmptyMessage(1);
                }
                break;
            }


            // One recipient arrived, as requested by loadRecipient; the loader adds it and selects
            // it as the destination.
            case 1062:
                recipientLoader.onRecipientCreated();
                break;


            // Fee information arrived: the fee is stored, then the host shows the confirmation
            // dialog 104, which includes it.
            case 1065:
            case 1066:
                transferInProgress = false;
                updateTransferFee();
                sendResultToHost( 104 );
                break;


            // Scheduled transfers arrived. A pending scheduled-transfer refresh consumes this
            // call. Otherwise, with no deleteTarget, dialog 98 follows. With one, missing
            // subscription data or a zero count for that recipient leads to the delete
            // confirmation 99, and any other count leads to 98.
            case 1067: {
                if(luckyTransferPending) {
                    luckyTransferPending = false;
                    break;
                }
                boolean noSubscription = true;
                if ( null != deleteTarget ) {
                    final Subscriptions subscriptions = TransferUtils.getCachedSubscriptions();
                    if ( null != subscriptions &&
                            0 != subscriptions.getUnexpiredSubscriptionCountForRecipientTransfer(
                                    "LUCKY_TRANSFER", deleteTarget.rowId ) ) {
                        noSubscription = false;
                    }
                } else {
                    noSubscription = false;
                }
                showRecipientDialog( noSubscription );
                break;
            }


            default:
                break;
        }
        if ( firstResume && TransferUtils.isWithinCutoffWindow() )
        {
            showCutoffDialog();
        }

        firstResume = false;
    }


    /**
     * Cancels a pending delete. When the destination sheet is open, it finds the first row
     * matching the target's type and id; once rowFound is true the loop stops reassigning theItem,
     * so theItem is that match. The row is unchecked and disabled and passed to the adapter's
     * onItemSelected. deleteTarget is cleared in every case.
     */
    public final void clearDeleteTarget() {
        if ( null != deleteTarget && 101 == bottomSheetType )
            if ( null != sheetAccountList ) {
                boolean					rowFound = false;
                TransferRow				theItem = null;

                for ( Object entry : sheetAccountList ) {
                    if ( !rowFound ) {
                        theItem = (TransferRow) entry;
                        rowFound = theItem.getType() == deleteTarget.rowIndex && theItem.getId().equals( deleteTarget.rowId );
                    }
                }

                if ( rowFound ) {
                    theItem.setEnabled( false );
                    theItem.setChecked( false );
                    final String          transferId = deleteTarget.rowId;
                    accountAdapter.onItemSelected(theItem);
                }
            }

        deleteTarget = null;
    }


    /**
     * Marks the holder as bound only for recipient rows (type 1) swiped more than 100 px in either
     * direction; account rows stay unbound.
     */
    @Override
    public final void onSwipeProgress( final RecyclerView.ViewHolder _holder, final float _dX, final int _actionState)
    {
        if ( ItemTouchHelper.ACTION_STATE_SWIPE == _actionState && ( 100.f < Math.abs( _dX ) ) ) {
            final TransferAccountsAdapter.RowViewHolder vh = (TransferAccountsAdapter.RowViewHolder)_holder;

            vh.bound = 1 == vh.item.getType();
        }
    }


    /**
     * Deletes the recipient in deleteTarget. A scan first records whether the row is in the open
     * sheet and whether it is the chosen destination. The recipient is removed from the shared
     * list only when recipients are loaded and the row is a recipient. Then the delete request
     * goes out under code 1063, and handleNetworkError re-adds the recipient if that fails.
     */
    public final void deleteRecipient()
    {
        if ( null != deleteTarget ) {
            boolean              selectionCleared = false;
            boolean              foundRow = false;

            if ( 101 == bottomSheetType && null != sheetAccountList ) {
                for ( Object entry : sheetAccountList ) {
                    if ( !foundRow ) {
                        final TransferRow item = (TransferRow) entry;
                        if ( item.getType() == deleteTarget.rowIndex && item.getId().equals( deleteTarget.rowId ) ) {
                            final String transId = deleteTarget.rowId;

                            foundRow = true;

                            selectionCleared = null != toRecipient && item.getId().equals( toRecipient.getId() );
                        }
                    }
                }
            }

            if ( null != recipientLoader ) {
                final int            rowType = deleteTarget.rowIndex;
                final String         rowId = deleteTarget.rowId;
                boolean              recipientDeleted = false;

                synchronized ( "LOAD_MANAGER_STATE_KEY" ) {
                    if ( 2 == recipientLoader.loadState && 1 == rowType ) {
                        recipientContainer = IntraFIRecipientsUtils.INSTANCE.findRecipient( rowId );
                        recipientDeleted = IntraFIRecipientsUtils.INSTANCE.removeRecipient( recipientContainer );
                    }
                }

                // The server request is sent only when the local removal succeeded, so a recipient
                // missing from the list yields no request.
                if ( recipientDeleted ) {
                    if ( 1 == deleteTarget.rowIndex && !TextUtils.isEmpty( deleteTarget.rowId ) ) {

                        // The command path reads the recipient's id, account, nickname and pass
                        // code from the Epoxy container, so recipientContainer must be that type
                        // when Epoxy is enabled.
                        if( Utils.isEpoxyEnabled() ) {
                            if( recipientContainer != null ) {
                                final EpoxyIntraFIRecipientResponse epoxyContainer =
                                        (EpoxyIntraFIRecipientResponse) recipientContainer;
                                final Context context = requireContext();
                                HashMap<String, String> recipientDetails = new HashMap<>();
                                recipientDetails.put("recipientId", epoxyContainer.getId());
                                recipientDetails.put("recipientAccountNumber", epoxyContainer.getAccountId());
                                recipientDetails.put("recipientNickname", epoxyContainer.getNickName());
                                recipientDetails.put("recipientLastname", epoxyContainer.getPassCode());
                                executeCommand(new DeleteIntraFiRecipientCommand(context,
                                        recipientDetails, this),
                                        R.string.deleting_recipient_message,
                                        1063);
                            }
                        }
                        else {
                            final IntraFIRecipientInfoObj        recipientObj = new IntraFIRecipientInfoObj( BaseRequestCreator.REQUEST_DELETE_INTRA_FI_RECIPIENT );
                            recipientObj.setFIID( Utils.getString( R.string.fiid ) );
                            recipientObj.setFICustomerId( SessionManager.getInstance().productGuid );
                            recipientObj.setRecipientId( deleteTarget.rowId );

                            sendRequestOptional( recipientObj, true );
                        }

                        AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_REMOVED);
                    }
                }
            }

            // Cleared before the handler message so that clearDeleteTarget, run later from
            // onItemSelected, finds nothing left to cancel.
            deleteTarget = null;

            // Message 3 also clears the destination fields when the deleted recipient was
            // selected; message 5 only rebuilds the list.
            if ( foundRow ) {
                if ( selectionCleared ) {
                    uiHandler.sendEmptyMessage( 3 );
                } else {
                    uiHandler.sendEmptyMessage( 5 );
                }
            }
        }
    }


    /**
     * Fetches one recipient by the id held in the reference's delegate; an empty id does nothing.
     * Its result is handled under status 1062, which hands the new recipient to
     * onRecipientCreated.
     */
    public void loadRecipient( final IntraFIRecipientRef _recipientRef )
    {
        final String         recipientId = (String) _recipientRef.getDelegate();

        if ( !TextUtils.isEmpty( recipientId ) ) {
            if (Utils.isEpoxyEnabled()) {
                executeCommand(new GetSingleRecipientCommand(requireContext(),
                                recipientId, this),
                        R.string.loading_recipient_message,
                        1062);
            } else {
                final IntraFIRecipientInfoObj infoObj = new IntraFIRecipientInfoObj(BaseRequestCreator.REQUEST_INTRA_FI_RECIPIENT);
                infoObj.setFIID(Utils.getString(R.string.fiid));
                infoObj.setFICustomerId(SessionManager.getInstance().productGuid);
                infoObj.setRecipientId(recipientId);

                sendRequestOptional(infoObj, false);
            }
        }
    }


    /**
     * Publishes the fetched accounts and signals completion; a null result does nothing.
     */
    @Override
    public final void onAccountsSuccess(final AccountsResponseModel _result2) {
        if (_result2 != null) {
            Utils.publishAccounts(_result2);
            onRequestCompleted(true);
        }
    }


    /**
     * Any pending delete is cancelled first. An account row (type 0) on the source list sets the
     * source, works out whether it is a home-equity loan and refreshes the warning; on the
     * destination list it goes through onFromAccountSelected. A recipient row (type 1) becomes the
     * destination with a REGULAR option and no overpayment row. Any other row type, such as a
     * placeholder or loading row, is ignored.
     */
    public final void onItemSelected( final int _lList, final TransferRow _row ) {
        clearDeleteTarget();

        final int						rowType = _row.getType();

        if ( 0 == rowType ) {
            if ( 100 == _lList ) {
                bindAccountRow( _lList, _row );
                helocSelected = _row.getAccountTypeName().equals( Account.AccountTypeEnum.HOME_EQUITY_LOAN.name() );
                updateTransferDetails();
            } else if ( 101 == _lList ) {
                onFromAccountSelected( _lList, _row );
            }
        } else if ( 1 == rowType ) {
            bindAccountRow( _lList, _row );
            amountRow.setVisibility( View.VISIBLE );
            selectedToAccountType = _row.getFiAccountType();
            overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
            setOverpaymentRowVisible( false );
        }
    }


    /**
     * Reads the fee from the stored response of whichever path is active. An Epoxy fee that fails
     * Utils.isValidAmount becomes empty, and an empty or missing fee leaves transferFee null, so
     * the confirmation dialog hides the fee row.
     */
    public final void updateTransferFee() {
        String fee;
        if (Utils.isEpoxyEnabled()) {
            final EpoxyTransferResponse response = (EpoxyTransferResponse) SessionManager.getInstance()
                    .getDataContainer(EpoxyTransferResponse.class.getName());
            if (response != null) {
                fee = String.valueOf(response.getTransferFee());
                if (!Utils.isValidAmount(fee)) {
                    fee = "";
                }
            } else {
                fee = null;
            }
        } else {
            final TransferDetailDataContainer container = (TransferDetailDataContainer) SessionManager.getInstance()
                    .getDataContainer(TransferDetailDataContainer.class.getName());
            if (container != null) {
                fee = container.getTransferFee();
            } else {
                fee = null;
            }
        }

        if (!TextUtils.isEmpty(fee)) {
            transferFee = Utils.formatAmount(fee);
        } else {
            transferFee = null;
        }
    }


    /**
     * Works only while the destination sheet is open, and records the row as deleteTarget. With
     * scheduled transfers disabled, or enabled with Epoxy, the delete confirmation is shown at
     * once. Otherwise cached subscriptions decide between confirmation (count 0) and the block
     * message; with no cache, scheduled transfers are fetched and the 1067 case of
     * onRefreshRequested decides.
     */
    public final void onRecipientDeleteRequested(final TransferRow row) {
        if (101 == bottomSheetType && sheetAccountList != null && accountAdapter != null) {
            deleteTarget = new RowTrackingStruct(row.getId(), row.getType(), row.getTitle());

            final boolean scheduledEnabled = TransferUtils.isScheduledRecurringEnabled();
            if (!scheduledEnabled) {
                showRecipientDialog(true);
            } else if (TransferUtils.isScheduledRecurringEnabled() && Utils.isEpoxyEnabled()) {
                showRecipientDialog(true);
            } else {
                final Subscriptions subscriptions = TransferUtils.getCachedSubscriptions();
                if (subscriptions != null) {
                    showRecipientDialog(subscriptions.getUnexpiredSubscriptionCountForRecipientTransfer(
                            "LUCKY_TRANSFER", row.getId()) == 0);
                } else {
                    requestScheduledTransfer();
                }
            }
        }
    }


    @Override
    public final void onTransferFailure(final ErrorResponse _result2) {
        handleErrorResponse(_result2);
    }


    /**
     * Same flow as submitTransfer for a recipient destination; requires fromAccount and
     * toRecipient. 14 is used for a regular transfer and 15 after confirmation or step-up. Unlike
     * the account path, the legacy request carries no payment option type.
     */
    public final void submitRecipientTransfer(final int requestType) {
        if (!transferInProgress) {
            transferInProgress = true;

            if (Utils.isEpoxyEnabled()) {
                executeTransferCommand(buildTransferBody(toRecipient.getId(), requestType,
                        toRecipient.getId()), requestType);
            } else {
                final TransferUtils.TransferType transferType =
                        TransferUtils.resolveTransferType(requestType, overpaymentOption);
                final String fromAccountNumber = fromAccount.getAcctIdentifier();
                final String toRecipientNumber = toRecipient.getId();

                final IntraFITransferMoneyInfoObj trfMoneyObj =
                        new IntraFITransferMoneyInfoObj(requestType);
                trfMoneyObj.setAmount(getAmountText());
                trfMoneyObj.setFromAccount(fromAccountNumber);
                trfMoneyObj.setUserId(SessionManager.getInstance().productGuid);
                trfMoneyObj.setTransferType(
                        TransferUtils.resolveTransferType(requestType, overpaymentOption).name());
                trfMoneyObj.setToRecipientId(toRecipientNumber);

                if (!getMemoText().isEmpty()) {
                    trfMoneyObj.setTransferMemo(getMemoText());
                }

                sendRequestWithLoading(trfMoneyObj);
            }
        }
    }


    @Override
    public final void onTestTransferFailure(final ErrorResponse _errorResponse) {
        handleErrorResponse(_errorResponse);
    }


    /**
     * Preselects the destination whose id is passed in the "pay button to Transfer" argument;
     * without the argument, or with no matching row, nothing changes.
     */
    public final void preselectFromArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        final String payButtonParam = arguments.getString("pay button to Transfer", "");
        if (TextUtils.isEmpty(payButtonParam)) {
            return;
        }
        final List items = getToAccountItems();

        TransferRow selectedItem = null;

        for (int i = 0; i < items.size(); ++i) {
            final TransferRow item = (TransferRow) items.get(i);
            if ((item.getId() != null) && item.getId().equals(payButtonParam)) {
                selectedItem = item;
                break;
            }
        }

        // onFromAccountSelected resets the amount to "0.00", so the prefill must come after it.
        // The amount is the minimum payment if present, else the next payment, else "0.00", and
        // amountEntered is set only when one of the first two exists.
        if (selectedItem != null) {
            onFromAccountSelected(101, selectedItem);

            Account account = (Account) selectedItem.getTarget();

            String amount = "0.00";
            String minimumPaymentAmount = account.getMinimumPaymentAmount();
            String nextPayment = account.getNextPayment();
            if (!TextUtils.isEmpty(minimumPaymentAmount)) {
                amount = minimumPaymentAmount;
                amountEntered = true;
            } else if (!TextUtils.isEmpty(nextPayment)) {
                amount = nextPayment;
                amountEntered = true;
            }

            amountInput.setVisibility(View.VISIBLE);
            amountInput.setAmount(amount);
        }
    }


    /**
     * Same handling as onTransferSuccess, for the test-transfer command.
     */
    @Override
    public final void onTestTransferSuccess(final TransferResponseModel _result2) {
        if (_result2 != null) {
            EpoxyTransferResponse response = toEpoxyResponse(_result2);
            SessionManager.getInstance().putDataContainer(response);
            onRequestCompleted(true);
        }
    }


    /**
     * Clears the fee, then sends type 12 for an account destination or 14 for a recipient. Returns
     * false, sending nothing, when no destination is set.
     */
    public boolean submitTransferIfValid() {
        transferFee = null;

        if (toAccount != null) {
            submitTransfer(12);
            return true;
        } else if (toRecipient != null) {
            submitRecipientTransfer(14);
            return true;
        }
        return false;
    }


    /**
     * Applies the saved enabled state to the newly found button; the click handler calls
     * onTransferButtonClick.
     */
    public void bindTransferButton() {
        transferButton.setEnabled(transferButtonEnabled);
        transferButton.setOnClickListener(v -> onTransferButtonClick(this));
    }


    /**
     * Reuses the open dialog if one exists and only swaps its content, so switching sheets does
     * not stack dialogs.
     */
    public final void showBottomSheet( final View _view )
    {
        if ( null == bottomSheetDialog )
        {
            bottomSheetDialog = new ExpandedBottomSheetDialog(requireContext());
        }

        bottomSheetDialog.setContentView( _view );
        bottomSheetDialog.setOnDismissListener( dismissListener );
        bottomSheetDialog.show();
    }


    /**
     * Returns true only when everything passes. The first missing step opens its own picker
     * through performClick (source, then destination, then amount), and the method returns false.
     * Error dialogs cover a missing or too-small amount, an amount over the limit, and the same
     * account on both sides.
     */
    public boolean validateTransfer() {

        String amount;
        float amntChk;
        float fromMaxAmount = 0;
        boolean amountParsed = false;
        boolean validationComplete = false;

        // For payoff or LOC paydown the amount is the one loaded into transferAmount from the
        // payoff response; otherwise it is the field text. Both are stripped of symbol, commas and
        // spaces.
        if(TransferUtils.isPayoffOrLocPaydown(overpaymentOption)) {
            amount = transferAmount.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
        }else {
            amount = getAmountString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
        }

        // Unparseable text leaves amntChk at 0 and amountParsed false, and validationComplete can
        // then never become true.
        try {
            amntChk = Float.parseFloat(amount);
            amountParsed = true;
        } catch (Exception ex) {
            amntChk = 0;
        }

        if (!fromItemSelectedFlag) {
            fromAccountRow.performClick();
        }  else if (!toItemSelectedFlag) {
            toAccountRow.performClick();
        } else if (!amountEntered) {
            amountRow.performClick();
        } else if (!TextUtils.isEmpty(amount) && !(amntChk < Float.parseFloat(Utils.getString(R.string.transfer_min_amount)))) {

            boolean showError;
            // The limit is the available balance unless it is null or "0.00", then the current
            // balance under the same rule, else 0. For example, available "0.00", current "500.00"
            // and an amount of 600 give a limit of 500 and an insufficient-funds error.
            if (verifySourceFunds) {
                if (fromAccount.getAvailableBalance() != null && !fromAccount.getAvailableBalance().equalsIgnoreCase("0.00")) {
                    fromMaxAmount = Float.parseFloat(fromAccount.getAvailableBalance());
                } else if (fromAccount.getCurrentBalance() != null && !fromAccount.getCurrentBalance().equalsIgnoreCase("0.00")) {
                    fromMaxAmount = Float.parseFloat(fromAccount.getCurrentBalance());
                }

                showError = amntChk > fromMaxAmount;
                if (showError){
                    final String message = TransferUtils.isPayoffOrLocPaydown(overpaymentOption) && !TextUtils.isEmpty(payOffAmount)
                            ? Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, payOffAmount)
                            : Utils.getString(R.string.dialog_insufficient_amount);
                    showErrorMessage(R.string.Dialog_Information_Title, message);
                }
            }
            else {
                showError = amntChk > Float.parseFloat(Utils.getString(R.string.tranfer_max_amount));
                if (showError){
                    final String maxAmount = Utils.formatAmount(Utils.getString(R.string.tranfer_max_amount));
                    String dialogMessage = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, maxAmount);
                    showErrorMessage(R.string.Dialog_Information_Title, dialogMessage);
                }
            }

            if (!showError) {
                if (null != fromAccount && fromAccount.equals( toAccount )) {
                    showErrorWithMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title);
                } else {
                    validationComplete = amountParsed;
                }
            }
        } else {
            final String minAmount = Utils.formatAmount(Utils.getString(R.string.transfer_min_amount));
            String dialogMessage = Utils.getFormattedString(R.string.Invalid_ammount_filled, minAmount);
            showErrorMessage(R.string.Dialog_Information_Title, dialogMessage );
        }
        return validationComplete;
    }


    /**
     * Switches on SessionManager's status. The handled flag decides whether the base class also
     * processes the error, and the button is re-enabled at the end of every path.
     */
    @Override
    public void handleNetworkError( final Message _msg ) {
        final ErrorDataContainer errorDetails = SessionManager.getInstance().getErrorContainer( _msg.arg2 );
        boolean handled = false;

        switch ( SessionManager.getInstance().status ) {
            // The account reload after a completed transfer failed; the detail screen still opens,
            // and the base class also handles the error.
            case 1002:
                clearDialogState();
                openTransferDetail();
                break;


            // Fetching scheduled transfers failed; dialog 97 shows a server error unless the
            // session has expired.
            case 1067:
                if ( !isSessionExpiredError( errorDetails ) ) {
                    clearDialogState();
                    sendResultToHost( 97 );
                    handled = true;
                }
                break;


            // Loading recipients failed: the state becomes 3 and the cached recipient container is
            // removed, then message 2 rebuilds the list, where addRecipientRows shows an error row
            // in place of recipients.
            case 1061:
                if ( !isSessionExpiredError( errorDetails ) ) {
                    if ( null != errorDetails ) {
                        errorDetails.getErrorType();
                        errorDetails.getHttpStatusCode();
                        errorDetails.getErrorCode();
                        errorDetails.getErrorMessage();
                        errorDetails.getStatusMessage();
                    }
                    synchronized ( "LOAD_MANAGER_STATE_KEY" ) {
                        recipientLoader.loadState = 3;
                        SessionManager.getInstance().removeDataContainer( IntraFIRecipientsDataContainer.class.getName() );
                    }
                    uiHandler.sendEmptyMessage( 2 );
                    handled = true;
                }
                break;


            // Loading a single recipient failed; an alert with an OK button is shown.
            case 1062:
                if ( !isSessionExpiredError( errorDetails ) ) {
                    final ErrorDataContainer error = SessionManager.getInstance().getErrorContainer( _msg.arg2 );

                    if ( null != error ) {
                        error.getErrorType();
                        error.getHttpStatusCode();
                        error.getErrorCode();
                        error.getErrorMessage();
                        error.getStatusMessage();
                    }
                    clearDialogState();

                    final AlertDialog.Builder	dialog = new AlertDialog.Builder( getActivity() );

                    dialog.setTitle( R.string.AlertTitle_Sorry );
                    dialog.setMessage( R.string.intra_fi_unable_to_load_recipient );
                    dialog.setPositiveButton( R.string.AlertButton_OK, new DismissClickListener() );
                    dialog.show();
                    handled = true;
                }
                break;


            // Deleting a recipient failed: the recipient removed earlier is put back if recipients
            // are still loaded, the list is refreshed, and a server error is shown.
            case 1063:
                if ( !isSessionExpiredError( errorDetails ) ) {
                    final ErrorDataContainer           recipientError = SessionManager.getInstance().getErrorContainer( _msg.arg2 );

                    if ( null != recipientError ) {
                        recipientError.getErrorType();
                        recipientError.getHttpStatusCode();
                        recipientError.getErrorCode();
                        recipientError.getErrorMessage();
                        recipientError.getStatusMessage();
                    }
                    if ( null != recipientContainer ) {
                        synchronized ( "LOAD_MANAGER_STATE_KEY" ) {
                            if ( 2 == recipientLoader.loadState ) {
                                IntraFIRecipientsUtils.INSTANCE.addRecipient( recipientContainer );
                            }
                        }
                        if ( null != uiHandler ) {
                            uiHandler.sendEmptyMessage( 5 );
                        }
                    }
                    showErrorWithMessage( R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError );
                    handled = true;
                }
                break;


            default: {
                final int status = SessionManager.getInstance().status;

                // Only for the two transfer statuses: error text containing TFR_10071 shows the
                // configured risk-advice message, and TFR_10072 opens step-up authentication under
                // request code 100, which onActivityResult handles. Each break leaves the switch.
                if ( ( 1005 == status || 1064 == status ) && null != errorDetails && !isSessionExpiredError( errorDetails ) ) {
                    if ( errorDetails.getErrorMessage().contains( "TFR_10071" ) ) {
                        transferInProgress = false;
                        final String errorText = ( (FISpecificConfiguration) ServiceLocator.getConfiguration( FISpecificConfiguration.class ) )
                                .getStepUpAuth().getRiskAdvice().getErrorMessage().getStringForLocale( Utils.getLocale() );
                        showErrorMessage( R.string.AlertTitle_Sorry, errorText );
                        handled = true;
                        break;
                    }
                    if ( errorDetails.getErrorMessage().contains( "TFR_10072" ) ) {
                        transferInProgress = false;
                        final Intent stepUpAuthenticationIntent = new Intent( getAppContext(), StepUpAuthenticationActivity.class );
                        final String stepUpAuthenticationURL = ( (UserConfigurationDataContainer) SessionManager.getInstance().
                                getDataContainer( UserConfigurationDataContainer.class.getName() ) ).getStepUpAuthenticationTransferUrl();
                        stepUpAuthenticationIntent.putExtra( "KEY_SSO_WEBVIEW_TITLE", Utils.getString( R.string.NavBarTitle_Step_Up_Authentication ) );
                        stepUpAuthenticationIntent.putExtra( "KEY_SSO_REQUEST_URL", stepUpAuthenticationURL );
                        stepUpInProgress = true;
                        startActivityForResult( stepUpAuthenticationIntent, 100 );
                        handled = true;
                        break;
                    }
                }

                // Any other error clears the in-progress flag. A message with arg1 2008 and a
                // known error code gets a mapped message; codes listed in overpay_error_codes get
                // the overpayment title, and the rest get the generic title.
                transferInProgress = false;
                if ( _msg.arg1 == 2008 && null != errorDetails && !isSessionExpiredError( errorDetails ) ) {
                    final String errorCode = errorDetails.getErrorCode();
                    final DialogMessage dialogMessage;
                    final String errorText;

                    if ( !TextUtils.isEmpty( errorCode ) && !TextUtils.isEmpty( errorText = resolveErrorMessage( errorCode ) ) ) {
                        final int messageTitle = Arrays.asList( getResources().getStringArray( R.array.overpay_error_codes ) ).contains( errorCode )
                                ? R.string.overpayment_error_amount_incorrect_dialog_title
                                : R.string.AlertTitle_Sorry;

                        dialogMessage = new DialogMessage( messageTitle, errorText );
                    } else {
                        dialogMessage = null;
                    }

                    if ( dialogMessage != null ) {
                        setErrorStatus( dialogMessage.code, dialogMessage.text );
                        handled = true;
                    }
                }
                break;
            }
        }

        if ( !handled ) {
            super.handleNetworkError( _msg );
        }

        setTransferEnabled( true );
    }


    /**
     * Closes the sheet and resets its state before opening the add-recipient screen. It is started
     * on the activity with code 99, so the result goes to the activity and not to this fragment's
     * onActivityResult.
     */
    @Override
    public void onAddRecipient()
    {
        resetSelectionState();
        final Intent         aRecipientIntent = new Intent( getAppContext(), AddIntraFIRecipientActivity.class );

        requireActivity().startActivityForResult( aRecipientIntent, 99 );
    }


    /**
     * Appends destination rows according to the loader state: the recipients when loaded (2), an
     * error row when failed (3), and a loading row otherwise. Nothing is added when intra-FI
     * transfers are disabled. When loaded, the row saved before recreation is re-checked once, and
     * pendingRemoveRow is then cleared.
     */
    public void addRecipientRows(final ArrayList _rows) {
        final IntraFIRecipientsUtils recipientsUtils = IntraFIRecipientsUtils.INSTANCE;

        if (recipientsUtils.isIntraFITransferEnabled()) {
            final int loadState = recipientLoader.loadState;

            if (2 == loadState) {
                recipientsUtils.addRecipientsToTransferList(_rows);

                final RowTrackingStruct removeRow = pendingRemoveRow;
                if (removeRow != null) {
                    boolean found = false;
                    final Iterator iterator = _rows.iterator();

                    while (!found && iterator.hasNext()) {
                        final TransferRow row = (TransferRow) iterator.next();
                        if (row.getType() == removeRow.rowIndex && row.getId().equals(removeRow.rowId)) {
                            row.setChecked(true);
                            found = true;
                        }
                    }
                    pendingRemoveRow = null;
                }
            } else if (3 == loadState) {
                _rows.add(new CategoryRow(Utils.getString(R.string.intra_fi_error_recipients), 92));
            } else {
                _rows.add(new LoadingRow());
            }
        }
    }


    /**
     * The fee row is shown only when a fee is known, with the fee icon tinted using the alert
     * color and the fee text rendered as HTML. The configured confirmation message is shown when
     * non-empty, and its scroll container is revealed only on screens that are not large.
     */
    public final void fillConfirmationDialog( final Context _context,
                                              final View _layout )
    {
        if ( !TextUtils.isEmpty( transferFee ))
        {
            final TextView textView = (TextView) _layout.findViewById(R.id.transfer_fee_text);
            final Resources resources = getResources();
            final Drawable feeIcon = ResourcesCompat.getDrawable(resources, R.drawable.icon_alert_transfer_fee, null);
            if (feeIcon != null) {
                feeIcon.setColorFilter(ContextCompat.getColor(_context, R.color.transfer_alert_icon),
                        PorterDuff.Mode.SRC_ATOP);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(feeIcon, null, null, null);
            textView.setText(Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee),
                    Html.FROM_HTML_MODE_LEGACY));
            _layout.findViewById(R.id.transfer_fee_row).setVisibility(View.VISIBLE);
        }

        final String confirmationMessage = ( (TransferConfiguration)ServiceLocator.getConfiguration(
                                           TransferConfiguration.class) ).getConfirmationMessage().getString();

        if ( !TextUtils.isEmpty(confirmationMessage))
        {
            final TextView confirmationMessageTextView = (TextView) _layout.findViewById( R.id.confirmation_message_text );
            confirmationMessageTextView.setText( confirmationMessage );
            confirmationMessageTextView.setVisibility( View.VISIBLE );

            if ( !Utils.isLargeScreen() ){
                _layout.findViewById( R.id.confirmation_message_scroll ).setVisibility( View.VISIBLE );
            }
        }
    }


    /**
     * Records the id in BankingFragment.pendingDialogId before building. Ids 104, 97, 98 and 99
     * are built here; every other id goes to the base class.
     */
    @Override
    public Dialog createDialog(int dialogId) {
        BankingFragment.pendingDialogId = dialogId;

        switch (dialogId) {

            // The transfer confirmation: it shows source, destination (account or recipient),
            // amount, the option when it is not REGULAR, plus fee and message. It cannot be
            // cancelled; Yes and No are handled by the listeners attached here.
            case 104: {
                final Context appContext = requireContext();
                final AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
                final View textEntryView = LayoutInflater.from(appContext).inflate(R.layout.transfer_dialog, null);

                ((TextView)textEntryView.findViewById(R.id.Txt_DialogFrom)).setText(TransferUtils.getAccountDisplayName(fromAccount));
                ((TextView)textEntryView.findViewById(R.id.txt_fromAccNumber)).setText(fromAccount.getDisplayAccNumber());

                if (toAccount != null) {
                    TextView toAccNumber = (TextView)textEntryView.findViewById(R.id.txt_toAccNumber);
                    toAccNumber.setVisibility(View.VISIBLE);
                    toAccNumber.setText(toAccount.getDisplayAccNumber());
                    ((TextView)textEntryView.findViewById(R.id.Txt_DialogTo)).setText(TransferUtils.getAccountDisplayName(toAccount));
                } else if (toRecipient != null) {
                    TextView toRecipientNumber = (TextView)textEntryView.findViewById(R.id.txt_toAccNumber);
                    toRecipientNumber.setVisibility(View.VISIBLE);
                    toRecipientNumber.setText(toRecipient.getDisplayAccountNumber());
                    ((TextView)textEntryView.findViewById(R.id.Txt_DialogTo)).setText(toRecipient.getNickName());
                }

                final String currencySymbol = Utils.getCurrencySymbol();
                // Falls back to the field text when no amount was stored, stripped the same way as
                // on button click.
                if (transferAmount == null) {
                    transferAmount = getAmountString().replace(currencySymbol, "")
                            .replace(",", "").trim();
                }

                ((TextView)textEntryView.findViewById(R.id.Txt_DialogAmount)).setText(Utils.formatAmount(transferAmount));

                if (overpaymentOption != TransferUtils.LoanOverpaymentDisplayOption.REGULAR) {
                    ((TextView)textEntryView.findViewById(R.id.transfer_type_value)).setText(overpaymentOption.toString());
                    textEntryView.findViewById(R.id.transfer_confirmation_type_row).setVisibility(View.VISIBLE);
                }

                fillConfirmationDialog(appContext, textEntryView );
                alert.setView(textEntryView);

                alert.setCancelable(false)
                        .setPositiveButton(Utils.getString(R.string.AlertButton_Yes), new SecondaryDialogClickHandler(this, 2))
                        .setNegativeButton(Utils.getString(R.string.AlertButton_No), new OkDialogClickListener(this));
                alert.setTitle(Utils.getString(R.string.transfer_confirmation_dialog_title));
                return alert.create();
            }

            // Server-error dialog used after fetching scheduled transfers fails.
            case 97: {
                final AlertDialog.Builder  eBuilder = new AlertDialog.Builder(requireContext());
                eBuilder.setMessage(R.string.AlertMessage_BackendServerError);
                eBuilder.setCancelable(false).setNegativeButton(R.string.AlertButton_OK, new SubscriptionChoiceListener(this, 1));

                return eBuilder.create();
            }

            // Dialog shown when a recipient cannot be deleted.
            case 98: {
                AlertDialog.Builder  aaBuilder = new AlertDialog.Builder( requireContext() );

                aaBuilder.setMessage( R.string.intra_fi_block_delete_recipient_message);
                aaBuilder.setCancelable( false ).setNegativeButton( R.string.AlertButton_OK, new DialogClickListener(this, 3) );

                return  ( aaBuilder.create() );
            }

            // Delete confirmation; it names the recipient from deleteTarget's label when a target
            // exists, otherwise it uses a generic message.
            case 99: {
                AlertDialog.Builder  aBuilder = new AlertDialog.Builder( requireContext() );
                final String         extraMessage = ( null != deleteTarget ) ? Utils.getFormattedString( R.string.intra_fi_delete_recipient_remove_message, deleteTarget.rowLabel ) : Utils.getString( R.string.intra_fi_delete_recipient_message );

                aBuilder.setMessage( extraMessage );
                aBuilder.setCancelable( false ).setPositiveButton( Utils.getString( R.string.intra_fi_remove_positive_button ), new com.banking.bankinglibrary.activities.fragment.DialogClickListener( this, 2 ) ).setNegativeButton( Utils.getString( R.string.intra_fi_remove_negative_button ), new DialogChoiceListener( this, 1 ) );

                return  ( aBuilder.create() );
            }

            default:
                return super.createDialog(dialogId);
        }
    }


    /**
     * Refreshes the amount row's spoken description, and shows the contextual warning only when a
     * home-equity loan is the source and a message is configured.
     */
    public final void updateTransferDetails() {
        amountRow.setContentDescription( buildAccessibilityDescription() );

        final boolean		displayWarning = helocSelected && ( null != TransferUtils.getContextualFromMessage() );

        if ( displayWarning ) {
            helocWarningView.setText( TransferUtils.getContextualFromMessage() );
            helocWarningView.setContentDescription( TransferUtils.getContextualFromMessage() );
            helocWarningView.setVisibility( View.VISIBLE );
        } else {
            helocWarningView.setVisibility( View.GONE );
        }
    }


    /**
     * True only when the settings instance exists and the configured string parses as true;
     * Boolean.parseBoolean accepts "true" in any letter case, and every other value, including
     * null, gives false.
     */
    public final void loadVerifySourceFlag() {
        if ( null != AppSettingsDataContainer.getInstance() &&
                null != ConfigCache.getStringOrDefault(R.bool.default_verify_source_funds,
                        "transferVerifySourceFunds") &&
                Boolean.parseBoolean(ConfigCache.getStringOrDefault(R.bool.default_verify_source_funds, "transferVerifySourceFunds") ) )
            verifySourceFunds = true;
        else
            verifySourceFunds = false;
    }


    /**
     * Shows the no-accounts view when there are no accounts, or exactly one and its status is
     * "CLOSED" in any letter case. The transfer form is hidden and the view's first line is
     * hidden.
     */
    public final void showNoAccountsIfEmpty() {
        final
        List<Account> accounts = ( null != accountDetails ) ? accountDetails.getSortedList() : null;

        if ( null == accounts || accounts.isEmpty()||( accounts.size()==1 && accounts.get(0).getAccountStatus().equalsIgnoreCase("CLOSED")) ) {
            final View     noData = findViewByIdSafe( R.id.no_account_layout );
            final TextView     noDataIcon = (TextView)noData.findViewById( R.id.no_data_line_1 );

            ((TextView)noData.findViewById( R.id.no_data_line_2 )).setText( Utils.getString( R.string.no_account_found ) );
            noDataIcon.setVisibility( View.GONE );
            findViewByIdSafe( R.id.transfer_container ).setVisibility( View.GONE );
            noData.setVisibility( View.VISIBLE );
        }
    }


    @Override
    public final void onAccountsError(final ErrorResponse _errorResponse) {
        handleErrorResponse(_errorResponse);
    }


    /**
     * Clears all sheet state. Dismissing the dialog also fires dismissListener, which nulls
     * bottomSheetDialog.
     */
    public final void resetSelectionState() {
        bottomSheetType = 0;
        sheetAccountList = null;
        accountAdapter = null;

        final ExpandedBottomSheetDialog dialog = bottomSheetDialog;
        if ( null != dialog ) {
            dialog.dismiss();
        }

        requireActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
    }


    /** Shows the newly set toAccount in the destination row (name, number, balance). */
    public final void populateToAccountRow()
    {
        if ( null != toAccount ) {
            bindAccountRow( 101, new AccountRow( toAccount, 101 ) );
        }
    }


    /** Shows the newly set fromAccount in the source row (name, number, balance). */
    public final void populateFromAccountRow()
    {
        if ( null != fromAccount ) {
            bindAccountRow( 100, new AccountRow( fromAccount, 100 ) );
        }
    }


    /**
     * Fills the source (100) or destination (101) row from a list row and records the choice. An
     * account row (type 0) fills lines according to the account category; a recipient row (type 1)
     * is accepted only for the destination. Any other combination changes nothing.
     */
    public final void bindAccountRow( final int _lList, final TransferRow _row )
    {
        if ( _row.getType() == 0 ) {
            final TextView              txtRegD = (TextView) findViewByIdSafe( R.id.tr_from_regd_line );
            final TextView              firstPayoffLine = (TextView) findViewByIdSafe( R.id.tr_to_payoff_amount_line );
            final TextView              txtLine1;
            final TextView              firstOverpaymentLine;
            final TextView              secondOverpaymentLine;

            // An unknown list id returns before any view or field changes.
            if ( 101 == _lList ){
                txtLine1 = (TextView) findViewByIdSafe( R.id.tr_to_top_line );
                firstOverpaymentLine = (TextView) findViewByIdSafe( R.id.tr_to_middle_line );
                secondOverpaymentLine = (TextView) findViewByIdSafe( R.id.tr_to_bottom_line );
            } else if ( 100 == _lList ) {
                txtLine1 = (TextView) findViewByIdSafe( R.id.tr_from_top_line );
                firstOverpaymentLine = (TextView) findViewByIdSafe( R.id.tr_from_middle_line );
                secondOverpaymentLine = (TextView) findViewByIdSafe( R.id.tr_from_bottom_line );
            } else {
                return;
            }

            final String title = _row.getTitle();

            txtLine1.setVisibility( View.VISIBLE );
            txtLine1.setText( title );
            txtLine1.setContentDescription( title );
            final Account account = (Account)_row.getTarget();

            // The payoff line starts hidden for a destination; only the loan branches below may
            // show it again.
            if ( 101 == _lList && null != firstPayoffLine ) {
                firstPayoffLine.setVisibility( View.GONE );
            }

            firstOverpaymentLine.setVisibility( View.VISIBLE );

            // Deposit accounts show the joint-owner label and the available balance, falling back
            // to the current balance.
            if ( "DEPOSIT".equalsIgnoreCase( account.getCategory() ) ) {
                AccountDisplay.setTextOrHide( firstOverpaymentLine, AccountDisplay.jointOwnerLabel( account ) );
                AccountDisplay.setTextOrHide( secondOverpaymentLine,
                        AmountFormatUtils.formatCurrency( AccountDisplay.availableOrCurrentBalance( account ) ) );
            } else if ( "LOAN".equalsIgnoreCase( account.getCategory() ) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN ) {
                if ( 101 == _lList ) {
                    AccountDisplay.setTextOrHide( firstOverpaymentLine,
                            !TextUtils.isEmpty( account.getDueDate() )
                            ? Utils.getFormattedString( R.string.due_prefix, DateFormatter.formatDate( account.getDueDate(), "MMM d" ) ) : "" );
                    AccountDisplay.setTextOrHide( secondOverpaymentLine,
                            AmountFormatUtils.formatCurrency( AccountDisplay.loanBalance( account, 101 ) ) );
                    AccountDisplay.setTextOrHide( firstPayoffLine,
                            !TextUtils.isEmpty( account.getPayOffAmount() )
                            && !Utils.formatAmount( account.getPayOffAmount() ).equals( Utils.formatAmount( "0.00" ) )
                            && !AccountHelper.isPayoffSuppressed()
                            ? Utils.getFormattedString( R.string.transfer_to_account_payoff_text, Utils.formatAmount( account.getPayOffAmount() ) ) : "" );
                } else {
                    firstOverpaymentLine.setVisibility( View.GONE );
                    AccountDisplay.setTextOrHide( secondOverpaymentLine,
                            AmountFormatUtils.formatCurrency( AccountDisplay.loanBalance( account, 100 ) ) );
                }
            } else if ( "LOAN".equalsIgnoreCase( account.getCategory() ) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN ) {
                if ( 101 == _lList ) {
                    final String minDueMsg;

                    if ( !TextUtils.isEmpty( account.getNextPayment() ) && !TextUtils.isEmpty( account.getLastStateMentBal() ) ) {
                        minDueMsg = Utils.getFormattedString( R.string.Tranfer_min_due_of_message,
                                AmountFormatUtils.formatCurrency( account.getNextPayment() ),
                                AmountFormatUtils.formatCurrency( account.getLastStateMentBal() ) );
                    } else if ( TextUtils.isEmpty( account.getNextPayment() ) && !TextUtils.isEmpty( account.getLastStateMentBal() ) ) {
                        minDueMsg = Utils.getFormattedString( R.string.Tranfer_stmt_bal_message,
                                AmountFormatUtils.formatCurrency( account.getLastStateMentBal() ) );
                    } else if ( TextUtils.isEmpty( account.getLastStateMentBal() ) && !TextUtils.isEmpty( account.getNextPayment() ) ) {
                        minDueMsg = Utils.getFormattedString( R.string.Tranfer_min_due_message,
                                AmountFormatUtils.formatCurrency( account.getNextPayment() ) );
                    } else {
                        minDueMsg = null;
                    }
                    AccountDisplay.setTextOrHide( firstOverpaymentLine, minDueMsg );
                    AccountDisplay.setTextOrHide( secondOverpaymentLine,
                            AmountFormatUtils.formatCurrency( AccountDisplay.creditCardBalance( account, 101 ) ) );

                    // If these conditions fail, the payoff line keeps the hidden state set above.
                    if ( !TextUtils.isEmpty( account.getPayOffAmount() )
                            && !Utils.formatAmount( account.getPayOffAmount() ).equals( Utils.formatAmount( "0.00" ) )
                            && !AccountHelper.isPayoffSuppressed() ) {
                        AccountDisplay.setTextOrHide( firstPayoffLine,
                                Utils.getFormattedString( R.string.transfer_to_account_payoff_text, Utils.formatAmount( account.getPayOffAmount() ) ) );
                    }
                } else {
                    firstOverpaymentLine.setVisibility( View.GONE );
                    AccountDisplay.setTextOrHide( secondOverpaymentLine,
                            AmountFormatUtils.formatCurrency( AccountDisplay.creditCardBalance( account, 100 ) ) );
                }
            } else if ( "INVESTMENT".equalsIgnoreCase( account.getCategory() ) ) {
                AccountDisplay.setTextOrHide( firstOverpaymentLine, AccountDisplay.jointOwnerLabel( account ) );
                AccountDisplay.setTextOrHide( secondOverpaymentLine, AmountFormatUtils.formatCurrency( account.getCurrentBalance() ) );
            } else if ( "CROSS_USER_ACCOUNT".equalsIgnoreCase( account.getCategory() ) ) {
                AccountDisplay.setTextOrHide( firstOverpaymentLine, account.getPrimaryHolderName() );
                AccountDisplay.setTextOrHide( secondOverpaymentLine, Utils.getString( R.string.Transfer_linked ) );
            } else if ( "TIERED_LOAN".equalsIgnoreCase( account.getCategory() ) ) {
                AccountDisplay.setTextOrHide( secondOverpaymentLine, AmountFormatUtils.formatCurrency(
                        account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance() ) );

                if ( 101 == _lList ) {
                    AccountDisplay.setTextOrHide( firstPayoffLine,
                            !TextUtils.isEmpty( account.getPayOffAmount() ) && !AccountHelper.isPayoffSuppressed()
                            ? Utils.getFormattedString( R.string.transfer_to_account_payoff_text, Utils.formatAmount( account.getPayOffAmount() ) ) : "" );
                }
            }

            String announcement;

            // For the source: the account is stored, and the index is found by searching a freshly
            // built source list, so the flag is false if the row is no longer eligible. The RegD
            // line is hidden, then shown when the account has the RegD info that config asks for
            // and its text is non-empty.
            if ( 100 == _lList )
            {
                findViewByIdSafe( R.id.tr_from_layout ).setVisibility( View.VISIBLE );
                fromAccount = account;
                fromItemSelectedFlag = -1 != ( fromItemIndex = indexOfItem( getFromAccountItems(), _row ) );

                onSelectionChanged();

                txtRegD.setVisibility(View.GONE);

                if (ServiceLocator.getConfiguration(TransferConfiguration.class)
                        .shouldUseTotalTransferCountForRegD() ?
                        account.hasTotalRegDInfo() : account.hasRegDInfo())
                {
                    final String regDText = AccountHelper.getRegDText( account );

                    if ( !TextUtils.isEmpty( regDText) )
                    {
                        txtRegD.setText( regDText );
                        txtRegD.setVisibility( View.VISIBLE );
                    }
                }
                announcement = Utils.getString( R.string.from_account_prefix );
            } else {
                // For a destination account: it clears any recipient and switches to the account
                // layout. The contextual message row is shown only when contextual messages are
                // enabled and one exists for this account type.
                toRecipientSelected=false;
                findViewByIdSafe( R.id.tr_to_layout ).setVisibility( View.VISIBLE );
                findViewByIdSafe( R.id.tr_to_recipient_layout ).setVisibility( View.GONE );
                toAccount = account;
                toRecipient = null;
                toItemSelectedFlag = -1 != ( toItemIndex = indexOfItem( getToAccountItems(), _row) );

                onSelectionChanged();

                announcement = Utils.getString( R.string.to_account_prefix );
                String accountContextualMsg = null;
                String accountType = account.getAccountType();
                TransferConfiguration.ContextualMessageConfiguration ctxMsgObj = ((TransferConfiguration) ServiceLocator.getConfiguration(
                        TransferConfiguration.class)).getContextualMessageConfiguration();

                if (ctxMsgObj != null && ctxMsgObj.isContextMessageEnabled()) {
                    accountContextualMsg = ctxMsgObj.getContextualMessagesByAccountType(accountType);
                }

                if (accountContextualMsg == null) {
                    contextMessageRow.setVisibility(View.GONE);
                } else {
                    contextMessageRow.setVisibility(View.VISIBLE);
                    ((TextView) findViewByIdSafe( R.id.transfer_context_msg_label )).setText( accountContextualMsg );
                    contextMessageIcon.setContentDescription( accountContextualMsg );
                }
            }

            // Speaks the direction prefix followed by the visible text of the filled lines.
            announceAccessibility( announcement + AccountDisplay.joinVisibleText(
                    txtLine1, firstOverpaymentLine, secondOverpaymentLine, firstPayoffLine ) );
        } else if ( 101 == _lList && 1 == _row.getType() ) {
            toRecipientSelected = true;
            findViewByIdSafe(R.id.tr_to_layout).setVisibility(View.GONE);
            findViewByIdSafe(R.id.tr_to_recipient_layout).setVisibility(View.VISIBLE);
            contextMessageRow.setVisibility(View.GONE);

            final TextView recipientView = (TextView)findViewByIdSafe( R.id.tr_to_recipient_line );
            final String title = _row.getTitle();

            recipientView.setText(title);
            recipientView.setContentDescription(title);
            toRecipient = (IntraFIRecipientBaseDataContainer)_row.getTarget();
            toAccount = null;
            toItemSelectedFlag = -1 != ( toItemIndex = indexOfItem( getToAccountItems(), _row ) );

            onSelectionChanged();
            announceAccessibility(Utils.getString(R.string.to_recipient_prefix) + _row.getTitle());
        }
    }


    /**
     * Replaces the "${HH:mm}" placeholder in the configured cutoff message with the remaining-time
     * text. With scheduled transfers enabled, it offers Dismiss and Continue; otherwise only OK.
     * It cannot be cancelled.
     */
    public final void showCutoffDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder( requireContext() );

        builder.setTitle( R.string.Dialog_Information_Title ).setMessage( StringHelper.replace( TransferUtils.getCutoffMessage(), "${HH:mm}", TransferUtils.cutoffRemainingText ) ).setCancelable( false );

        if ( TransferUtils.isScheduledRecurringEnabled() )
        {
            builder.setNegativeButton( R.string.AlertButton_Dismiss, new DialogChoiceListener( this, 0 ) ).setPositiveButton(R.string.AlertButton_Continue, new SubscriptionChoiceListener(this, 0 ));
        }
        else
            builder.setNegativeButton( R.string.AlertButton_OK, new FragmentDialogClickHandler(this, 0) );

        builder.create().show();
    }


    /**
     * Shows the current option's label in the transfer-type row and announces it with its prefix.
     */
    public final void updateTransferTypeText()
    {
        ((TextView) findViewByIdSafe(R.id.tr_transfer_type_input)).setText( overpaymentOption.toString() );
        announceAccessibility( Utils.getString( R.string.transfer_type_prefix ) + overpaymentOption.toString() );
    }


    /**
     * Handles only the step-up request (100). Result 101 resends the transfer with the codes used
     * after confirmation, 10 for an account and 15 for a recipient, keeping the requestId created
     * at confirmation. Result 0 (cancelled) clears the dialog state, and any other result shows a
     * server error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            stepUpInProgress = false;
            if (101 == resultCode) {
                if (toAccount != null) {
                    submitTransfer(10);
                } else if (toRecipient != null) {
                    submitRecipientTransfer(15);
                }
            } else if (resultCode != 0) {
                showErrorWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
            } else {
                clearDialogState();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Creates the handler, with a weak reference back to the fragment, and the recipient loader
     * before anything can post to them. It restores the loader state, delete target and
     * in-progress flag, requests recipients if needed, and then runs restoreState, bindViews and
     * preselectFromArguments in that order, because bindViews reads what restoreState sets.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRootView(wrapInflater(inflater).inflate(R.layout.transfer_amount_layout, container, false));

        bottomSheetType = 0;
        uiHandler = new UiHandler();
        uiHandler.fragmentRef = new WeakReference<>( this );
        recipientLoader = new RecipientRowLoader();
        deleteTarget = null;
        pendingRemoveRow = null;

        transferInProgress = false;

        contextMessageRow = (LinearLayout) getRootView().findViewById(R.id.tr_context_msg_row);
        contextMessageIcon = (ImageView) getRootView().findViewById(R.id.context_msg_icon);

        final MemoClickListener memoClickListener = new MemoClickListener();

        memoRow = (LinearLayout) getRootView().findViewById( R.id.tr_memo_row);
        memoRow.setOnClickListener( memoClickListener );
        memoRow.setOnTouchListener( memoClickListener );
        memoText = (MyEditText) getRootView().findViewById( R.id.tr_memo_text);

        // The memo watcher gets the row only when accessibility is on, so it updates the row's
        // spoken description only then.
        final LinearLayout memoInfoRow = ( AccessibilityUtils.isAccessibilityEnabled( requireContext() ) ) ?
                memoRow :
                null;

        memoText.addTextChangedListener( new MemoTextWatcher( memoText, memoInfoRow ) );

        if ( null != savedInstanceState ) {
            recipientLoader.loadState = savedInstanceState.getInt("LOAD_MANAGER_STATE_KEY");
            // A load in flight at save answers the old fragment, so it is sent again.
            if ( 1 == recipientLoader.loadState ) {
                recipientLoader.loadState = 0;
            }
            deleteTarget = (RowTrackingStruct) savedInstanceState.getParcelable("DELETE_TARGET_KEY");
            transferInProgress = savedInstanceState.getBoolean( "TRANSFER_IN_PROGRESS_KEY" );
        }

        recipientLoader.ensureLoaded();
        notifyHostAction(0);

        restoreState(savedInstanceState);
        bindViews(savedInstanceState);
        preselectFromArguments();
        return getRootView();
    }


    /**
     * Nulling the handler stops the posts that check it first, such as announcements and recipient
     * messages; an open sheet is dismissed and its state reset.
     */
    @Override
    public final void onDestroy()
    {
        uiHandler = null;

        if ( null != bottomSheetDialog )
            resetSelectionState();

        super.onDestroy();
    }


    /**
     * Stops receiving session updates while paused; onResume registers again.
     */
    @Override
    public final void onPause()
    {
        SessionManager.getInstance().removeListener( getListenerId() );
        super.onPause();
    }


    /**
     * The automatic cutoff dialog is considered when intra-FI transfers are disabled or this is
     * not the first resume, and only if the fragment tagged "f0" exists and is visible.
     */
    @Override
    public final void onResume()
    {
        try {
            if ( !IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled() || !firstResume) {
                accessibilityFlag = false;
                final Fragment f = (TransferAmountFragment) getParentFragmentManager().findFragmentByTag( "f0" );
                if ( null != f && !f.isHidden() && TransferUtils.isWithinCutoffWindow() ) {
                    firstResume = false;
                    showCutoffDialog();
                }
            }
        }
        catch(Exception ex){

        }

        // Returning from step-up authentication clears the dialog state left from before it
        // opened.
        if ( stepUpInProgress ) {
            clearDialogState();
            stepUpInProgress = false;
        }

        SessionManager.getInstance().addListener( getListenerId(), this );
        showNoAccountsIfEmpty();
        PrefsStore.putInt(R.drawable.icon_transfers, "currentSelectedMenuId");

        super.onResume();
    }


    /**
     * Saves selection, amount, fee, loader state and delete target. The sheet type is saved only
     * while the sheet is showing, so a closed sheet is not reopened. The amount is saved as the
     * field's raw text, formatting included, and getAmountText strips it later.
     */
    @Override
    public void onSaveInstanceState( final Bundle _outState )
    {
        _outState.putBoolean("FROM_ITEM_SELECTED_BOOL", fromItemSelectedFlag );
        _outState.putBoolean("TO_ITEM_SELECTED_BOOL", toItemSelectedFlag );
        _outState.putInt("FROM_ITEM_SELECTED", fromItemIndex );
        _outState.putInt("TO_ITEM_SELECTED", toItemIndex );
        _outState.putBoolean("VERIFY_SOURCE_FUND_BOOL", verifySourceFunds );
        _outState.putSerializable("TRANSFER_OVERPAYMENT_TYPE", overpaymentOption );
        _outState.putString("SELECTED_TO_ACCOUNT_TYPE", selectedToAccountType );
        _outState.putBoolean("SHOW_OVERPAYMENT_ROW", overpaymentRowShown );
        _outState.putBoolean("TRANSFER_BUTTON_ENABLED_KEY", transferButtonEnabled );
        _outState.putBoolean("TRANSFER_IN_PROGRESS_KEY", transferInProgress );
        _outState.putBoolean("IS_HELOC_SELCTED_BOOL", helocSelected );
        _outState.putDouble("ENTERED_AMOUNT", enteredAmount);

        final Dialog sheet = bottomSheetDialog;
        if ( null != sheet && sheet.isShowing( ) )
        {
            _outState.putInt("BOTTOM_SHEET_TYPE_KEY", bottomSheetType );
        }

        String amountValue = "0.00";
        final AppCompatEditText editText = amountInput;
        if (editText != null) {
            final Editable amount = editText.getText();
            amountValue = amount == null ? "0.00" : amount.toString();
        }

        _outState.putString("TRANSFER_AMOUNT", amountValue);
        _outState.putBoolean("AMOUNT_ENTERED", amountEntered );
        _outState.putString("TRANSFER_FEE", transferFee );

        if ( null != deleteTarget ) {
            _outState.putParcelable("DELETE_TARGET_KEY", deleteTarget );
        }

        if ( null != recipientLoader ) {
            synchronized ( "LOAD_MANAGER_STATE_KEY" ) {
                _outState.putInt("LOAD_MANAGER_STATE_KEY", recipientLoader.loadState );
            }
        }

        // In the destination sheet, the first checked row with a non-empty id is saved as
        // BOTTOM_SHEET_REMOVE_ROW; bindViews restores it into pendingRemoveRow.
        if ( bottomSheetType > 0 ) {
            RowTrackingStruct removeRow = null;

            if ( 101 == bottomSheetType && null != sheetAccountList ) {
                int                    containerIndex = -1;
                String transferId = null;
                String tempLabel = null;

                final Iterator iterator = sheetAccountList.iterator();
                while ( -1 == containerIndex && iterator.hasNext() ) {
                    final TransferRow container = (TransferRow) iterator.next();
                    if ( container.isChecked() ) {
                        containerIndex = container.getType();
                        transferId = container.getId();
                        tempLabel = container.getTitle();
                    }
                }

                if ( ( -1 != containerIndex ) && !TextUtils.isEmpty( transferId ) ) {
                    removeRow = new RowTrackingStruct( transferId, containerIndex, tempLabel );
                }
            }

            if ( removeRow != null ) {
                _outState.putParcelable("BOTTOM_SHEET_REMOVE_ROW", removeRow );
            }
        }

        super.onSaveInstanceState( _outState );
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notifyHostAction(0);

        restoreState(savedInstanceState);
        bindViews(savedInstanceState);
        preselectFromArguments();
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the eligible accounts in the container's sorted order. Source (100) needs
     * isTransferFrom and, when funds are verified, an available or current balance; any other
     * value gives the accounts with isTransferTo. With no account container, the result is an
     * empty list.
     */
    public final ArrayList getEligibleAccounts(final int _bottomSheetType) {
        final AccountDetailsDataContainer adc = (AccountDetailsDataContainer) SessionManager.getInstance().
                getDataContainer(AccountDetailsDataContainer.class.getName());
        final List<Account> accounts = (null != adc) ? adc.getSortedList() : null;
        final boolean verifyFunds = verifySourceFunds;
        final ArrayList accountArray = new ArrayList<Account>();
        AppSettingsDataContainer.getInstance();
        if (null != accounts) {
            for (Account checkAcc : accounts) {
                if (100 == _bottomSheetType) {
                    if (checkAcc.isTransferFrom() && (!verifyFunds || checkAcc.hasAvailableBalance() || checkAcc.hasCurrentBalance())) {
                        accountArray.add(checkAcc);
                    }
                } else if (checkAcc.isTransferTo())
                    accountArray.add(checkAcc);
            }
        }
        return accountArray;
    }


    /**
     * Combines the amount label, a "\r" separator and the spoken amount, and adds the contextual
     * warning when a home-equity loan is the source and a message exists.
     */
    public final String buildAccessibilityDescription() {
        final StringBuilder         annc = new StringBuilder(Utils.getString(R.string.Transfer_amount) + "\r" + AccessibilityUtils.formatAmount(getAmountString()));

        if ( helocSelected && ( null != TransferUtils.getContextualFromMessage() ))
            annc.append(TransferUtils.getContextualFromMessage());

        return( annc.toString() );
    }


    /**
     * Builds the source (100) or destination (101) sheet and sets bottomSheetType,
     * sheetAccountList and accountAdapter, which the delete and save code read. Swipe is on and
     * drag off, so rows can be swiped, and onSwipeProgress marks recipient rows. Returns null if
     * no inflater is available.
     */
    @SuppressLint("InflateParams")
    public final View createAccountListView( final int _whatList )
    {
        final String  listTitle = ( 100 == _whatList ) ?
                getString( R.string.transfer_sheet_title_from ) :
                getString( R.string.transfer_sheet_title_to );
        final LayoutInflater        infl = (LayoutInflater) getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View                        rslt = null;

        if ( null != infl ) {
            rslt = infl.inflate( R.layout.transfers_account_list_layout, null );

            final RecyclerView dataList = (RecyclerView) rslt.findViewById( R.id.list );
            dataList.setHasFixedSize(false);

            final LinearLayoutManager       lm = new LinearLayoutManager( getActivity() );

            lm.setOrientation( RecyclerView.VERTICAL );
            dataList.setLayoutManager( lm );
            dataList.addItemDecoration( new DividerItemDecoration( dataList.getContext(), lm.getOrientation() ) );

            final TextView titleBar = (TextView) rslt.findViewById(R.id.title);
            titleBar.setText(listTitle);
            titleBar.setBackgroundColor(ThemeColors.getHeaderColor());

            bottomSheetType = _whatList;

            final ArrayList             items = ( 100 == _whatList ) ?
                    getFromAccountItems() :
                    getToAccountItems();

            sheetAccountList = items;
            dataList.setAdapter( accountAdapter = new TransferAccountsAdapter(hostContext, this, items, _whatList) );

            final SwipeCallback swipeCallback = new SwipeCallback( accountAdapter, this );

            swipeCallback.dragEnabled = false;
            swipeCallback.swipeEnabled = true;

            new ItemTouchHelper( swipeCallback ).attachToRecyclerView( dataList );

            dataList.setDescendantFocusability( ViewGroup.FOCUS_AFTER_DESCENDANTS );

            if (AccessibilityUtils.isAccessibilityEnabled(getAppContext())) {

                titleBar.setClickable(true);

                announceAccessibility(titleBar.getText());
            }
        }

        return( rslt );
    }


    /**
     * Wraps each eligible source account in a row. With none eligible, a single placeholder row
     * (type 91) is returned, so the list is never empty and saved indices must be range-checked
     * against it.
     */
    public final ArrayList getFromAccountItems()
    {
        final ArrayList         fetchedItems = getEligibleAccounts(100);
        final ArrayList         tmpItems = new ArrayList<TransferRow>( fetchedItems.size() );

        for (Object fetchedItem : fetchedItems) {
            tmpItems.add(new AccountRow(((Account) fetchedItem), 100));
        }

        if ( tmpItems.isEmpty()) {
            tmpItems.add(new CategoryRow(Utils.getString(R.string.no_eligible_account), 91));
        }

        return(tmpItems);
    }


    /**
     * Raw field text, formatting included, or an empty string when there is no text.
     */
    public final String getAmountString()
    {
        final Editable      amountText = amountInput.getText();

        return amountText == null ? "" : amountText.toString();
    }


    /** The amount currently typed in the amount field. */
    public final String getCurrentAmount() {
        return getAmountString();
    }

    /** Takes the amount as the transfer amount and shows it in the amount field. */
    public final void updateAmount(final String amount) {
        transferAmount = amount;
        amountInput.setAmount(amount);
    }


    /**
     * Sets bottomSheetType to 102 so this sheet is reopened after recreation; its options depend
     * on selectedToAccountType.
     */
    public final View createOverpaymentView() {
        bottomSheetType = 102;
        final String overpaymentTitle = Utils.getString(R.string.overpayment_selection_popup_title);
        final View rslt = View.inflate(requireContext(), R.layout.transfer_overpayment_layout,
                null);
        final ListView dataList = (ListView) rslt.findViewById(R.id.list);
        final TextView titleBar = (TextView) rslt.findViewById(R.id.title);

        titleBar.setText(overpaymentTitle);
        titleBar.setContentDescription(overpaymentTitle);

        titleBar.setBackgroundColor(ThemeColors.getHeaderColor());
        dataList.setAdapter(new LoanOverpaymentAdapter(requireActivity(),
                R.layout.transfer_overpayment_row,
                TransferUtils.getOverpaymentOptions(selectedToAccountType)));
        dataList.setOnItemClickListener(new LoanOverpaymentItemClickListener(this));

        if (AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
            titleBar.setClickable(true);
            announceAccessibility(titleBar.getText());
        }

        return(rslt);
    }


    /**
     * Destination account rows come first, with a placeholder row when there are none, followed by
     * whatever addRecipientRows appends for the loader state.
     */
    public final ArrayList getToAccountItems() {
        final ArrayList fetchedItems = getEligibleAccounts(101);
        final ArrayList tmpItems = new ArrayList<TransferRow>(fetchedItems.size());

        for (Object fetchedItem : fetchedItems) {
            tmpItems.add(new AccountRow(((Account) fetchedItem), 101));
        }

        if (tmpItems.isEmpty()) {
            tmpItems.add(new CategoryRow(Utils.getString(R.string.no_eligible_account), 91));
        }

        addRecipientRows(tmpItems);

        return tmpItems;
    }


    /**
     * Title resource and message text that handleNetworkError passes to setErrorStatus.
     */
    public static final class DialogMessage {
        public final int code;
        public final String text;

        public DialogMessage(final int code, final String text) {
            this.code = code;
            this.text = text;
        }
    }


    /**
     * Bound to the main looper so list and view updates posted from request callbacks run on the
     * UI thread. The weak reference lets the fragment be collected, and messages for a collected
     * fragment are dropped.
     */
    public static final class UiHandler extends Handler {

        public WeakReference<TransferAmountFragment> fragmentRef;

        public UiHandler() {
            super( Looper.getMainLooper() );
        }


        @Override
        public final void handleMessage( final Message _msg )
        {
            // fragmentRef must be set before any message arrives; onCreateView assigns it right
            // after constructing the handler.
            final TransferAmountFragment		fragRef = fragmentRef.get();

            if ( null != fragRef )
                switch ( _msg.what )
                {
                    // recipients loaded, recipient loading failed, recipient removed
                    case 1:
                    case 2:
                    case 5:
                        TransferAmountFragment.refreshToAccountList( fragRef );
                        break;


                    // the removed recipient was the selected destination
                    case 3:
                        TransferAmountFragment.refreshToAccountList( fragRef );

                        fragRef.findViewByIdSafe( R.id.tr_to_layout ).setVisibility( View.GONE );
                        fragRef.findViewByIdSafe( R.id.tr_to_recipient_layout ).setVisibility( View.GONE );
                        fragRef.toRecipient = null;
                        fragRef.toAccount = null;
                        fragRef.toItemSelectedFlag = false;
                        fragRef.toItemIndex = -1;
                        break;


                    // a newly added recipient becomes the destination
                    case 6: {
                        // Finds the new recipient's row in a freshly built destination list by
                        // type and id and selects it through onItemSelected; nothing happens if it
                        // is missing or intra-FI transfers are disabled.
                        final Bundle                        data = _msg.getData();

                        if ( null != data )
                        {
                            final int				rowType = data.getInt( "NEW_RECIPIENT_TYPE_KEY" );
                            final String				rowId = data.getString( "NEW_RECIPIENT_ID_KEY" );

                            if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {
                                TransferRow selectedRow = null;

                                for (Object entry : fragRef.getToAccountItems()) {
                                    final TransferRow item = (TransferRow) entry;
                                    if (item.getType() == rowType &&
                                            item.getId().equals(rowId)) {
                                        selectedRow = item;
                                        break;
                                    }
                                }

                                if (null != selectedRow)
                                {
                                    fragRef.onItemSelected( 101, selectedRow);
                                }
                            }
                        }
                        break;
                    }

                    // Speaks the text posted by announceAccessibility through the source row view,
                    // whichever row actually changed.
                    case 99: {
                        final Bundle dataBundle = _msg.getData();

                        if ( null != dataBundle )
                        {
                            final String announcement = dataBundle.getString( "ACCESSIBILITY_STRING_KEY" );

                            if ( null != fragRef.fromAccountRow && !TextUtils.isEmpty( announcement ) )
                                fragRef.fromAccountRow.announceForAccessibility( announcement );
                        }
                        break;
                    }

                    default:
                        break;
                }
        }
    }


    /**
     * Inner class so it can send requests through the fragment; loadState is read and written
     * under the same lock as the fragment's other recipient code, and it is saved and restored
     * with the fragment.
     */
    public final class RecipientRowLoader
            implements GetRecipientsCommand.GetRecipientsListener {

        // 0 not loaded, 1 loading, 2 loaded, 3 failed
        public int loadState = 0;

        /** The transfer screen this loader fills (errors and refreshes go to it). */
        public TransferAmountFragment getFragment() {
            return TransferAmountFragment.this;
        }


        /**
         * Decides whether to fetch recipients. A load in progress is left alone; a failed load is
         * retried only if the list is empty; otherwise an empty list triggers a fetch and a
         * non-empty one is marked loaded. For example, after recreation during a load,
         * onCreateView resets state 1 to 0, so an empty list is fetched again here.
         */
        public final void ensureLoaded() {
            final IntraFIRecipientsUtils recipientsUtils = IntraFIRecipientsUtils.INSTANCE;

            if (recipientsUtils.isIntraFITransferEnabled()) {
                final List recipients = recipientsUtils.getIntraFIRecipientsList();
                synchronized ("LOAD_MANAGER_STATE_KEY") {
                    switch (loadState) {
                        // A load already started is left to finish; its response sets the state.
                        case 1:
                            recipients.size();
                            break;

                        case 3:
                            if (recipients.size() == 0) {
                                requestRecipients();
                            }
                            break;

                        case 0:
                        case 2:
                            if (recipients.size() <= 0) {
                                requestRecipients();
                            } else {
                                loadState = 2;
                                recipients.size();
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }


        /**
         * Sets the state to loading before sending; the response (status 1061) moves it to loaded
         * in onRefreshRequested or to failed in handleNetworkError.
         */
        public final void requestRecipients() {
            final TransferAmountFragment fragment = TransferAmountFragment.this;

            if (Utils.isEpoxyEnabled()) {
                loadState = 1;
                fragment.executeCommand(new GetRecipientsCommand(fragment.requireContext(),
                                this),
                        R.string.loading_recipients_message,
                        1061);
            } else {
                final IntraFIRecipientInfoObj infoObj = new IntraFIRecipientInfoObj(BaseRequestCreator.REQUEST_INTRA_FI_RECIPIENTS);
                infoObj.setFIID(Utils.getString(R.string.fiid));
                infoObj.setFICustomerId(SessionManager.getInstance().productGuid);

                loadState = 1;
                fragment.sendRequestOptional(infoObj, true);
            }
        }


        /**
         * Adds the new recipient to the shared list only when recipients are already loaded. It
         * then posts message 6 with type 1 and the recipient's id, so UiHandler selects it as the
         * destination; no message is sent for an empty id or a missing handler.
         */
        public final void onRecipientCreated() {
            final IntraFIRecipientsUtils recipientsUtils = IntraFIRecipientsUtils.INSTANCE;
            final IntraFIRecipientBaseDataContainer recipient = (IntraFIRecipientBaseDataContainer) recipientsUtils.getNewIntraFIRecipient();
            boolean success = false;

            if (recipient != null) {
                synchronized ("LOAD_MANAGER_STATE_KEY") {
                    if (2 == loadState) {
                        if ( !recipientsUtils.addRecipient(recipient) ) {
                            recipient.getId();
                        }

                        success = true;
                    }
                }
            }

            if (success) {
                final TransferAmountFragment fragment = TransferAmountFragment.this;
                final String rowId = recipient.getId();

                if (null != fragment.uiHandler && !TextUtils.isEmpty(rowId)) {
                    final Message recipientMsg = new Message();

                    recipientMsg.what = 6;

                    final Bundle rowData = new Bundle();
                    rowData.putInt("NEW_RECIPIENT_TYPE_KEY", 1);
                    rowData.putString("NEW_RECIPIENT_ID_KEY", rowId);
                    recipientMsg.setData(rowData);

                    fragment.uiHandler.sendMessage(recipientMsg);
                }
            }
        }
    }


    /**
     * Keeps the memo matching every configured validator pattern, with the whole text tested. On
     * any mismatch the field reverts to the text captured in beforeTextChanged; for example, with
     * a letters-only pattern, typing "a1" reverts to "a". An empty field is never reverted.
     */
    public static final class MemoTextWatcher implements TextWatcher
    {
        public MemoTextWatcher( final MyEditText _edt, final LinearLayout _row )
        {
            this.editText = _edt;
            this.indicatorView = _row;
            this.label = ( _row != null ) ? Utils.getString( R.string.transfer_memo_label ) : "";
        }


        @Override
        public final void afterTextChanged(final Editable _text)
        {
            // Removed during its own edits so that setText and append here do not call this method
            // again; it is re-added at the end.
            editText.removeTextChangedListener( this );
            boolean     validInput = true;

            List<TransferConfiguration.ValidatorConfiguration> validators = ServiceLocator.getConfiguration(TransferConfiguration.class).getTransferMemoConfiguration().getValidators();
            if ( ( validators != null ) && !validators.isEmpty() )
            {
                for ( int i = 0; i < validators.size(); i++ )
                {
                    String validatorRegexPattern = validators.get( i ).getValidatorPattern();

                    if ( !TextUtils.isEmpty( validatorRegexPattern ) && !Pattern.compile( validatorRegexPattern ).matcher( _text ).matches() )
                    {
                        validInput = false;
                    }
                }
            }

            if ( !validInput && !TextUtils.isEmpty( _text.toString() ) )
            {
                editText.setText( "" );
                editText.append( previousText );
            }

            // Only set when accessibility is on, and it updates the memo row's spoken label with a
            // "\r" separator.
            if ( indicatorView != null )
            {
                final String memoContent = "\r" + editText.getText();
                indicatorView.setContentDescription( label.concat( memoContent ) );
            }

            editText.addTextChangedListener( this );
        }


        @Override
        public final void beforeTextChanged(final CharSequence _text, final int _start, final int _count, final int _after)
        {
            previousText = _text.toString();
        }


        @Override
        public final void onTextChanged(final CharSequence _chars, final int _start, final int _before, final int _count)
        {}

        public String previousText;
        public final EditText editText;
        public final View indicatorView;
        public final String label;
    }


    /**
     * A click focuses the row, then 100 ms later focuses the memo field and shows the keyboard for
     * it.
     */
    public final class MemoClickListener
            implements View.OnTouchListener, View.OnClickListener
    {

        @Override
        public void onClick( final View _view )
        {
            _view.requestFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemServiceSafe("input_method");
            memoText.postDelayed(() -> {
                memoText.requestFocus();
                imm.showSoftInput(memoText, 0);
            }, 100L);
        }


        /**
         * Turns a finished touch (ACTION_UP) into one performClick and consumes it, so the view
         * does not also fire its own click; other actions return false and get normal handling.
         */
        @Override
        public final boolean onTouch( final View _view, final MotionEvent _event )
        {
            boolean   retVal = false;

            if ( MotionEvent.ACTION_UP == _event.getAction( ) ) {
                _view.performClick( );
                retVal = true;
            }

            return( retVal );
        }
    }


    /**
     * Opens the source-account sheet; onTouch works the same way as in MemoClickListener.
     */
    public final class FromAccountClickListener
            implements View.OnClickListener, View.OnTouchListener {

        @Override
        public void onClick(View v) {
            v.requestFocus();
            showBottomSheet( createAccountListView( 100 ) );
        }


        @Override
        public final boolean onTouch( View _view, MotionEvent _event )
        {
            boolean   retVal = false;

            if ( MotionEvent.ACTION_UP == _event.getAction( ) ) {
                _view.performClick( );
                retVal = true;
            }

            return( retVal );
        }
    }


    /**
     * Requests recipients if needed before building the destination sheet, so addRecipientRows
     * sees the current loader state.
     */
    public final class ToAccountClickListener
            implements View.OnClickListener, View.OnTouchListener
    {

        @Override
        public void onClick( View _view )
        {
            _view.requestFocus();
            recipientLoader.ensureLoaded();
            showBottomSheet(createAccountListView(101));
        }


        @Override
        public final boolean onTouch( final View _view, final MotionEvent _event )
        {
            boolean   retVal = false;

            if ( MotionEvent.ACTION_UP == _event.getAction( ) ) {
                _view.performClick( );
                retVal = true;
            }

            return( retVal );
        }
    }


    /**
     * Keeps the amount row's spoken description current, tracks the numeric amount, and marks the
     * amount as entered when the row is clicked; validateTransfer opens this row until that flag
     * is set.
     */
    public final class AmountInputListener
            implements View.OnClickListener, View.OnTouchListener, TextWatcher
    {

        @Override
        public final void afterTextChanged(final Editable s) {
            amountRow.setContentDescription(buildAccessibilityDescription());
            // Text that cannot be parsed keeps the previous enteredAmount and skips
            // updateTransferDetails.
            try {
                enteredAmount = Double.parseDouble(s.toString()
                        .replace(Utils.getCurrencySymbol(), "").replace(",", "").trim());
                updateTransferDetails();
            } catch (NumberFormatException e) {
                e.toString();
            }
        }

        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

        @Override
        public void onClick(final View view) {
            amountRow.setContentDescription(buildAccessibilityDescription());
            view.requestFocus();
            // The field may still be hidden when no amount has been entered yet, so it is shown
            // before the keyboard is requested 100 ms later.
            if (amountInput.getVisibility() != View.VISIBLE) {
                amountInput.setVisibility(View.VISIBLE);
            }
            final InputMethodManager imm = (InputMethodManager) getSystemServiceSafe("input_method");
            amountInput.postDelayed(() -> {
                amountInput.requestFocus();
                imm.showSoftInput(amountInput, 0);
            }, 100L);
            amountEntered = true;
        }

        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }

        @Override
        public final boolean onTouch( final View view, final MotionEvent event )
        {
            boolean   retVal = false;

            // Updates the description on ACTION_UP, then performs a single click and consumes the
            // touch, as the other row listeners do.
            if ( MotionEvent.ACTION_UP == event.getAction( ) ) {
                amountRow.setContentDescription(buildAccessibilityDescription());
                view.performClick( );
                retVal = true;
            }

            return( retVal );
        }
    }
}
