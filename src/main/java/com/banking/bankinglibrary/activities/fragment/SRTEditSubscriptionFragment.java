/*
 * Creates a recurring scheduled transfer, or edits an existing one when a viewModel arrives in the
 * launching intent or saved state; a null viewModel means create mode. Accounts, amount and memo
 * come from the inherited transfer form, while a schedule row opens a configuration activity whose
 * result (request 1) fills configData, and bindConfigData derives repeatsConfig and endConfig from
 * it. In edit mode each change is compared with the stored subscription to enable a floating
 * update button. buildTransferActions and buildScheduleEntries turn form state into subscription
 * entries, and SessionManager's status code routes completion and errors through
 * onRefreshRequested and handleNetworkError.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import transfer.adapters.RecipientTransferItem;
import transfer.adapters.TransferRow;
import app.banking.AmountFormatUtils;
import app.banking.DateFormatter;
import listeners.KeyboardDismissListener;
import listeners.ViewTouchListener;
import app.apigee.requests.IntraFIRecipientRef;
import app.session.SessionManager;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionConfigurationActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.core.commands.GetSingleRecipientCommand;
import com.banking.core.commands.PostScheduledTransfersCommand.PostScheduledTransfersListener;
import com.banking.core.commands.PutScheduledTransfersCommand.PutScheduledTransfersListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SRTEditSubscriptionFragment extends TransferAmountFragment implements PutScheduledTransfersListener, PostScheduledTransfersListener {

    /**
     * The schedule chosen on the configuration screen; null in create mode until that screen
     * returns, and seeded from viewModel in edit mode.
     */
    public SRTConfigurationData configData;
    /**
     * The subscription being edited and the baseline that onSelectionChanged compares against;
     * null switches every mode check in this class to create behaviour.
     */
    public ScheduledTransferViewModel viewModel;
    /**
     * Derived from configData only by bindConfigData, so it is stale or null until that has run
     * with the current configData.
     */
    public SRTRepeatsConfigurationData repeatsConfig;
    public SRTEndConfigurationData endConfig;
    public FloatingActionButton updateFab;
    public TextView repeatFrequencyText;
    public TextView lifeTypeText;
    public RowTouchListener rowListener;
    /**
     * The last memo text captured from the field, or the stored memo in edit mode; compared by
     * updateMemoChanged and written to saved state.
     */
    public String savedMemo = null;

    @Override
    public final void addRecipientRows(ArrayList adapterList) {
        // Delegates unchanged to the superclass.
        super.addRecipientRows(adapterList);
    }

    @Override
    public final void setOverpaymentRowVisible(boolean visible) {
        //We never display the overpayment row on this type of transfer
        transferTypeRow.setVisibility(View.GONE);
        overpaymentRowShown = false;
    }

    @Override
    public final void setTransferEnabled(boolean enabled) {
        if (viewModel != null) {
            // In edit mode the update fab replaces the inherited transfer button, so enabling
            // targets the fab while keeping the shared flag in step.
            updateFab.setEnabled(enabled);
            transferButtonEnabled = enabled;
        } else {
            super.setTransferEnabled(enabled);
        }
    }

    @Override
    public final void hideTransferButton() {
        if (viewModel != null) {
            // Hiding the fab also clears the enabled flag, so a later onSelectionChanged must
            // recompute it before the fab is usable.
            updateFab.setVisibility(View.GONE);
            transferButtonEnabled = false;
        } else {
            super.hideTransferButton();
        }
    }

    @Override
    public final Dialog createDialog(int id) {
        // The id is recorded for every request, including those passed on to the superclass below.
        BankingFragment.pendingDialogId = id;
        // Only id 104, the value the click listeners send to the host, gets this
        // subscription-specific confirmation; every other id uses the inherited dialog.
        if (id != 104) {
            return super.createDialog(id);
        }

        FragmentActivity activity = getActivity();
        int alertResource = R.drawable.icon_dialog_alert_holo_light;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater factory = LayoutInflater.from(activity);
        final View confirmation = factory.inflate(R.layout.transfer_dialog, null);

        ((android.widget.TextView) confirmation.findViewById(R.id.Txt_DialogFrom)).setText(TransferUtils.getAccountDisplayName(this.fromAccount));
        ((android.widget.TextView) confirmation.findViewById(R.id.txt_fromAccNumber)).setText(this.fromAccount.getDisplayAccNumber());

        // A plain account shows its name and number; a recipient shows its nickname instead.
        if (this.toAccount != null) {
            android.widget.TextView toAccountNumber = (android.widget.TextView) confirmation.findViewById(R.id.txt_toAccNumber);
            toAccountNumber.setVisibility(View.VISIBLE);
            toAccountNumber.setText(this.toAccount.getDisplayAccNumber());

            ((android.widget.TextView) confirmation.findViewById(R.id.Txt_DialogTo)).setText(TransferUtils.getAccountDisplayName(this.toAccount));
        } else if (this.toRecipient != null) {
            ((android.widget.TextView) confirmation.findViewById(R.id.txt_toAccNumber)).setVisibility(View.VISIBLE);
            ((android.widget.TextView) confirmation.findViewById(R.id.Txt_DialogTo)).setText(this.toRecipient.getNickName());
        }

        // The amount is stripped of the currency symbol and thousands separators before
        // formatting; with a symbol of "$", "$1,250.00" becomes "1250.00".
        this.transferAmount = getAmountString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
        ((android.widget.TextView) confirmation.findViewById(R.id.Txt_DialogAmount)).setText(Utils.formatCurrency(this.transferAmount));

        confirmation.findViewById(R.id.srt_repeats_row).setVisibility(View.VISIBLE);
        ((android.widget.TextView) confirmation.findViewById(R.id.srt_frequency_value)).setText(TransferUtils.getRepeatFrequencyLabel(this.configData.getRepeatFrequency()));
        // The end description can be empty, in which case its line is hidden rather than left
        // blank.
        String lifeType = TransferUtils.describeRepeatFrequency(this.configData);
        android.widget.TextView lifetypeView = ((android.widget.TextView) confirmation.findViewById(R.id.srt_life_type_value));
        if (!TextUtils.isEmpty(lifeType)) {
            lifetypeView.setVisibility(View.VISIBLE);
            lifetypeView.setText(lifeType);
        } else {
            lifetypeView.setVisibility(View.GONE);
        }

        this.fillConfirmationDialog(activity, confirmation);

        builder.setView(confirmation);

        // The dialog cannot be cancelled by tapping outside or pressing back, so the user must
        // answer Yes or No.
        builder.setCancelable(false).setPositiveButton(Utils.getString(R.string.AlertButton_Yes), new SubscriptionSaveClickListener(this)).setNegativeButton(Utils.getString(R.string.AlertButton_No), new SubscriptionDismissListener(this));
        // The title depends on the mode: confirmation when creating, update when editing.
        if (this.viewModel == null) {
            builder.setTitle(Utils.getString(R.string.schedule_transfer_confirmation_dialog_title));
        } else {
            builder.setTitle(Utils.getString(R.string.schedule_transfer_update_dialog_title));
        }
        builder.setIcon(alertResource);

        return builder.create();
    }

    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        // Back finishes the host activity directly and reports the key as consumed, so the
        // superclass never sees it.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finishActivity();
            return true;
        }

        return super.onKeyAction(action, keyEvent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the configuration screen opened by validateTransfer and RowTouchListener;
        // cancelled results keep the previous configData.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.configData = data.getParcelableExtra("CONFIGKEY");
            // onSelectionChanged runs first, comparing the new configData with the stored one;
            // bindConfigData then refreshes repeatsConfig, endConfig and the two labels.
            this.onSelectionChanged();
            this.bindConfigData(this.configData);
        }

    }

    @Override
    public final void restoreState(Bundle savedState) {
        // A fresh edit screen takes its selections from the stored subscription; a recreated
        // screen or create mode restores from the bundle instead.
        if (viewModel != null && savedState == null) {
            // A subscription to a recipient is matched only against recipient rows, taking the
            // first hit; an account target uses findItemIndex, which takes the last hit.
            if (viewModel.getRecipientId() != null) {
                String id = viewModel.getRecipientId();
                ArrayList recipientRows = this.getToAccountItems();

                int selectedIndex = -1;
                for (int i = 0; i < recipientRows.size(); i++) {
                    final TransferRow row = (TransferRow) recipientRows.get(i);
                    if (row instanceof RecipientTransferItem && row.getId().equals(id)) {
                        selectedIndex = i;
                        break;
                    }
                }
                this.toItemIndex = selectedIndex;
            } else {
                this.toItemIndex = findItemIndex(viewModel.getToAccountId(), this.getToAccountItems());
            }
            this.fromItemIndex = findItemIndex(viewModel.getFromAccountId(), this.getFromAccountItems());
            this.toItemSelectedFlag = -1 != this.toItemIndex;
            this.fromItemSelectedFlag = -1 != this.fromItemIndex;
            // If the stored amount cannot be formatted, the amount field starts empty and
            // amountEntered is false.
            try {
                this.transferAmount = AmountFormatUtils.formatAmount(this.viewModel.getAmount());
            } catch (Throwable e) {
                this.transferAmount = "";
            }
            this.amountEntered = !TextUtils.isEmpty(this.transferAmount);
            this.savedMemo = this.viewModel.getMemoText();
            // The update button starts disabled; only a later difference found by
            // onSelectionChanged enables it.
            this.transferButtonEnabled = false;
            this.transferFee = null;
            this.resetSelectionState();
            this.loadVerifySourceFlag();
        } else {
            super.restoreState(savedState);
            if (savedState != null) {
                // In create mode this is the only place the memo comes back after recreation; in
                // edit mode the stored memo was set above.
                savedMemo = savedState.getString("SAVE_MEMO_TEXT_KEY");
            }
        }

    }

    @Override
    public final void onSelectionChanged() {
        // Create mode leaves the button state to the superclass logic; edit mode recomputes it
        // from scratch here.
        if (viewModel != null) {
            int toChange = toItemIndex;
            int fromChange = fromItemIndex;

            // The first comparison assigns rather than ORs, so a change that the user reverts
            // disables the button again. For example, picking a different target account enables
            // it, and picking the original account back disables it if nothing else differs.
            transferButtonEnabled = toChange != findOriginalToIndex();
            transferButtonEnabled |= fromChange != findItemIndex(viewModel.getFromAccountId(), this.getFromAccountItems());

            // Both sides are compared as formatted currency strings, so the stored amount must use
            // the same formatting as Utils.formatCurrency.
            String newAmt = Utils.formatCurrency(transferAmount);

            transferButtonEnabled |= !newAmt.equals(viewModel.getAmount());
            // A schedule picked again with identical settings counts as unchanged only if
            // SRTConfigurationData.equals compares contents.
            transferButtonEnabled |= !configData.equals(viewModel.getConfigData());

            this.updateMemoChanged();

            setTransferEnabled(transferButtonEnabled);
        }
    }

    // Index of the stored subscription's target, found the same way restoreState selects it.
    private int findOriginalToIndex() {
        // A null recipient id means the subscription targets an account.
        String id = viewModel.getRecipientId();
        ArrayList rows = this.getToAccountItems();
        if (id == null) {
            return findItemIndex(viewModel.getToAccountId(), rows);
        }
        for (int i = 0; i < rows.size(); i++) {
            final TransferRow row = (TransferRow) rows.get(i);
            if (row instanceof RecipientTransferItem && TextUtils.equals(id, row.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only ORs into transferButtonEnabled and never clears it, so callers reset the flag first or
     * accept that it can only turn on. An empty or null saved memo counts as changed only when the
     * stored memo is non-empty; otherwise any textual difference counts, for example "Rent"
     * against "Rent " is a change.
     */
    public final void updateMemoChanged(){
        if (TextUtils.isEmpty(savedMemo)) {
            transferButtonEnabled |= !TextUtils.isEmpty(viewModel.getMemoText());
        } else {
            transferButtonEnabled |= !savedMemo.equals(viewModel.getMemoText());
        }
    }

    /** Closes the confirmation dialog. */
    public final void dismissDialog() {
        clearDialogState();
    }

    @Override
    public final void onRefreshRequested() {
        // The session status is the code of the last completed command; 1062 is the code
        // loadRecipient passes with its recipient request.
        switch (SessionManager.getInstance().status) {
            case 1062:
                recipientLoader.onRecipientCreated();
                break;

            case 1065:
                // Statuses 1065 and 1066 both clear the in-progress flag and send 104 to the host;
                // only 1065 refreshes the fee first.
                this.transferInProgress = false;
                this.updateTransferFee();
                sendResultToHost(104);
                break;

            case 1066:
                this.transferInProgress = false;
                sendResultToHost(104);
                break;

            case 1068:
                Subscription newSubscription = (Subscription) SessionManager.getInstance().getDataContainer(Subscription.class.getName());
                // Only an active status "A" finishes the screen; any other status leaves the user
                // on the form.
                if (newSubscription != null && newSubscription.getStatus().equals("A")) {
                    Intent viewIntent = new Intent(getAppContext(), SRTViewActivity.class);
                    // Create mode opens the view screen itself and returns 103; edit mode returns
                    // 105 with the view intent as result data, leaving the caller to use it.
                    if (viewModel == null) {
                        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_TERMINAL_SUCCESS_PAGE);
                        viewIntent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY", "SUCCESS");
                        viewIntent.putExtra("EDIT_SUBSCRIPTION_KEY", new ScheduledTransferViewModel(newSubscription));
                        this.startActivity(viewIntent);
                        Intent intent = new Intent();
                        this.getActivity().setResult(103, intent);
                        this.finishActivity();
                    } else {
                        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_EDIT_SUCCESS_PAGE);
                        ScheduledTransferViewModel viewModel = new ScheduledTransferViewModel(newSubscription);
                        viewIntent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY", "UPDATED");
                        viewIntent.putExtra("EDIT_SUBSCRIPTION_KEY", viewModel);
                        viewIntent.putExtra("EDIT_SUBSCRIPTION_KEY", new ScheduledTransferViewModel(newSubscription));
                        this.getActivity().setResult(105, viewIntent);
                        this.finishActivity();
                    }
                    // The cached subscription list is dropped so the next list screen reloads it
                    // with the new or changed subscription.
                    SessionManager.getInstance().removeDataContainer(Subscriptions.class.getName());
                    break;
                }
        }

    }

    @Override
    public final void handleNetworkError(Message msg) {
        boolean handledError = false;
        // Cleared before any branch so a failed submit can be retried whatever handles the error.
        transferInProgress = false;

        ErrorDataContainer error = SessionManager.getInstance().getErrorContainer(msg.arg2);

        switch (SessionManager.getInstance().status) {
            case 1068:
                // Application errors show their own message, except session expiry, which falls
                // through to the superclass.
                if (error != null && !isSessionExpiredError(error) && error.getErrorType().equalsIgnoreCase("APP_ERROR")) {
                    String errorText = error.getErrorMessage();
                    if (!TextUtils.isEmpty(errorText)) {
                        this.setErrorStatus(R.string.Dialog_Error_Msg_Title, errorText);
                        handledError = true;
                    }
                } else if (error != null && error.getErrorCode().equalsIgnoreCase(Utils.getString(R.string.USER_ERROR_28013)) && error.getErrorType().equalsIgnoreCase("USER_ERROR")) {
                    String errorText = Utils.getString(R.string.srt_invalid_end_date_message);
                    if (!TextUtils.isEmpty(errorText)) {
                        showErrorWithCode(R.string.AlertTitle_Sorry, R.string.AlertButton_OK, errorText);
                        handledError = true;
                    }
                }
                break;
            // The superclass runs here, so handledError is set to skip the call below.
            case 1062:
                super.handleNetworkError(msg);
                handledError = true;
                break;
        }

        // Anything not shown above, including errors with empty messages, goes to the inherited
        // handling.
        if (!handledError) {
            super.handleNetworkError(msg);
        }
    }

    @Override
    public final void bindTransferButton() {
        // Create mode labels and wires the inherited transfer button; edit mode hides it and uses
        // the update fab with its own listener.
        if (viewModel == null) {
            transferButton.setText(Utils.getString(R.string.srt_button_label));
            transferButton.setEnabled(transferButtonEnabled);
            transferButton.setOnClickListener(createClickListener);
        } else {
            transferButton.setVisibility(View.GONE);
            setTransferEnabled(transferButtonEnabled);
            updateFab.setVisibility(View.VISIBLE);
            updateFab.setOnClickListener(updateClickListener);
        }
    }

    @Override
    public final boolean submitTransferIfValid() {
        boolean submitted = false;
        TransferConfiguration config = ServiceLocator.getConfiguration(TransferConfiguration.class);
        // When fee verification is off, nothing is submitted here and false is returned, which
        // makes the click listeners send 104 straight to the host.
        if (config.getScheduledRecurringTransfersConfiguration().shouldVerifyFees()) {
            submitted = super.submitTransferIfValid();
        }
        return submitted;
    }

    @Override
    public final boolean validateTransfer() {
        boolean validated = super.validateTransfer();
        if (validated) {
            // With no schedule chosen yet, a valid form opens the configuration screen instead of
            // submitting; its result comes back through onActivityResult as request 1.
            if (this.configData == null) {
                Intent srtConfigIntent = new Intent(getAppContext(), SRTCreateSubscriptionConfigurationActivity.class);
                srtConfigIntent.putExtra("CONFIGKEY", this.configData);
                this.startActivityForResult(srtConfigIntent, 1);
                validated = false;
            }
        }
        if (validated) {
            return true;
        }

        return false;
    }

    @Override
    public final void loadRecipient(IntraFIRecipientRef item) {
        // The delegate is assumed to hold the recipient id as a String; any other type fails the
        // cast.
        String recipientId = (String) item.getDelegate();
        // Utils.isEpoxyEnabled() chooses between the recipient command, reported under status
        // 1062, and the older request object.
        if (Utils.isEpoxyEnabled()) {
            executeCommand(new GetSingleRecipientCommand(requireContext(), recipientId, this), R.string.loading_recipient_message, 1062);
        } else {
            IntraFIRecipientInfoObj requestInfo = new IntraFIRecipientInfoObj(BaseRequestCreator.REQUEST_INTRA_FI_RECIPIENT);
            requestInfo.setFIID(Utils.getString(R.string.fiid));
            requestInfo.setFICustomerId(SessionManager.getInstance().productGuid);
            requestInfo.setRecipientId(recipientId);
            sendRequestOptional(requestInfo, false);
        }
    }

    @Override
    public final void onAddRecipient() {
        // Selections are reset before leaving so the form does not keep a stale target when the
        // new recipient returns.
        this.resetSelectionState();
        Intent recipientIntent = new Intent(getAppContext(), AddIntraFIRecipientActivity.class);
        // Started from the activity, so the result with code 99 is delivered to the activity's
        // onActivityResult, not to this fragment's request-1 handling.
        this.getActivity().startActivityForResult(recipientIntent, 99);
    }

    /**
     * Builds two actions, a transfer and an email notification, in that order. Expects
     * transferAmount already stripped by a click listener and the matching target field set for
     * toRecipientSelected. For an account transfer of 1250.00 with no memo the transfer entries
     * are TOACCT, TRNSFRTYPE=TRANSFER, FROMACCT, PAYMENTOPTIONTYPE=DEFAULT and TXNAMOUNT=1250.00.
     */
    public final ArrayList buildTransferActions() {
        ArrayList actions = new ArrayList();
        ArrayList transferActionEntries = new ArrayList<>();
        Entry fromAccount = new Entry("FROMACCT", this.fromAccount.getAcctIdentifier());

        if (this.toRecipientSelected) {
            Entry tnsfForm = new Entry("TRNSFRTYPE", "LUCKY_TRANSFER");
            Entry recipientId = new Entry("RECIPIENTID", this.toRecipient.getId());
            transferActionEntries.add(tnsfForm);
            transferActionEntries.add(recipientId);
        } else {
            Entry tnsfForm = new Entry("TRNSFRTYPE", "TRANSFER");
            Entry toAccount = new Entry("TOACCT", this.toAccount.getAcctIdentifier());
            transferActionEntries.add(toAccount);
            transferActionEntries.add(tnsfForm);
        }
        Entry paymentopt = new Entry("PAYMENTOPTIONTYPE", "DEFAULT");
        Entry amount = new Entry("TXNAMOUNT", this.transferAmount);

        transferActionEntries.add(fromAccount);
        transferActionEntries.add(paymentopt);
        transferActionEntries.add(amount);

        // Also refreshes savedMemo from the field as a side effect, even when memos are disabled
        // and no MEMO entry is added.
        savedMemo = this.memoText.getText().toString();
        if (transferMemoConfig.isScheduledTransferMemoEnabled()) {
            if (!TextUtils.isEmpty(savedMemo)) {
                Entry memo = new Entry("MEMO", savedMemo);
                transferActionEntries.add(memo);
            }
        }
        SubscriptionAction transferAction = new SubscriptionAction("TRNSFR", transferActionEntries);

        ArrayList notifyActionEntries = new ArrayList<>();
        Entry protocol = new Entry("PROTOCOL", "EMAIL");
        notifyActionEntries.add(protocol);
        SubscriptionAction notifyAction = new SubscriptionAction("SENDMSG", notifyActionEntries);

        actions.add(transferAction);
        actions.add(notifyAction);

        return actions;
    }

    /**
     * Requires configData non-null and bindConfigData already run with it, since the switch reads
     * repeatsConfig and the life type reads endConfig. Entries come out in the order: day entry,
     * end value entry, LIFETYPE, STARTDATE, FREQUENCY.
     */
    public final ArrayList buildScheduleEntries() {

        ArrayList scheduleEntries = new ArrayList<>();

        // Twice-monthly is sent as MONTHLYTWICE's key when Utils.isEpoxyEnabled() is true, and
        // otherwise as plain MONTHLY; the two days below still go in DAYSOFMONTH either way.
        boolean isV2MonthlyTwiceFreq = configData.getRepeatFrequency().name().equals(SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE.name());

        String repeatFreq = isV2MonthlyTwiceFreq ?
                Utils.isEpoxyEnabled() ? SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE.key : SubscriptionFrequencyCondition.RepeatFrequency.MONTHLY.name() :
                configData.getRepeatFrequency().name();


        // The weekly-based frequencies send one weekday; monthly sends one day and twice-monthly
        // two days joined by a comma, such as "1,15"; any other frequency adds no day entry.
        switch (configData.getRepeatFrequency()) {
            case BIWEEKLY:
            case WEEKLY:
            case FOURWEEKS:
            case EIGHTWEEKS:
                Entry dayOfWeek = new Entry("DAYOFWEEK", SubscriptionFrequencyCondition.DayOfWeek.dayFromString(repeatsConfig.getRepeatsOnValue()).value);
                scheduleEntries.add(dayOfWeek);
                break;


            case MONTHLYTWICE:
                String dayOfMonth = SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfig.getRepeatsOnValue());
                String dayOfMonth2 = SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfig.getRepeatsAndValue());
                String days = dayOfMonth + "," + dayOfMonth2;
                Entry daysOfMonth = new Entry("DAYSOFMONTH", days);
                scheduleEntries.add(daysOfMonth);
                break;

            case MONTHLY:
                String dayOf = SubscriptionFrequencyCondition.stringToDayOfMonth(repeatsConfig.getRepeatsOnValue());
                Entry day_of_month = new Entry("DAYSOFMONTH", dayOf);
                scheduleEntries.add(day_of_month);
                break;

        }

        //lifetype: the bank's value (NOENDDATE, ENDDATE, NUMBEROFEXECUTIONS) of the screen's life type, in the same order
        String life = SubscriptionFrequencyCondition.EventConditionValueEnum.values()[SubscriptionFrequencyCondition
                .RepeatFrequencyLifeType.valueOf(endConfig.getEndsConfigKey()).ordinal()].toString();
        // valueOf throws IllegalArgumentException when the end key is not a
        // RepeatFrequencyLifeType constant name.
        Entry lifeType = new Entry("LIFETYPE", life);
        // A count or end date becomes an extra entry keyed by the life value itself; the no-end
        // case adds only LIFETYPE.
        if (endConfig.getEndsConfigKey().equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
            Entry lifetypeValue = new Entry(life, endConfig.getEndsConfigValue());
            scheduleEntries.add(lifetypeValue);

        } else if (endConfig.getEndsConfigKey().equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString())) {
            String endDate = endConfig.getEndsConfigValue();

            if (endDate != null) {
                // The screen shows dates as month name, two-digit day and four-digit year; the
                // request needs two-digit month/day/year. A null date is passed on as a null
                // value.
                endDate = DateFormatter.formatDate("MM/dd/yyyy", DateFormatter.parseDate(endDate, "MMM dd, yyyy"));
            }
            Entry lifeTypeDate = new Entry(life, endDate);
            scheduleEntries.add(lifeTypeDate);
        }

        String startDate = configData.getStartDate();
        if (startDate != null) {
            startDate = DateFormatter.formatDate("MM/dd/yyyy", DateFormatter.parseDate(startDate, "MMM dd, yyyy"));
        }
        Entry start = new Entry("STARTDATE", startDate);

        Entry frequency = new Entry("FREQUENCY", repeatFreq);

        scheduleEntries.add(lifeType);
        scheduleEntries.add(start);
        scheduleEntries.add(frequency);

        return scheduleEntries;
    }

    public final void bindConfigData(SRTConfigurationData configData) {
        // A null configData leaves the previous repeatsConfig, endConfig and labels untouched.
        if (configData != null) {
            SubscriptionFrequencyCondition.RepeatFrequency repeatFreq = configData.getRepeatFrequency();
            repeatsConfig = configData.getRepeatsConfig();
            endConfig = configData.getEndConfig();

            this.repeatFrequencyText.setText(TransferUtils.getRepeatFrequencyLabel(repeatFreq));
            String lifeType = TransferUtils.describeRepeatFrequency(configData);
            if (!TextUtils.isEmpty(lifeType)) {
                this.lifeTypeText.setVisibility(View.VISIBLE);
                this.lifeTypeText.setText(lifeType);
            } else {
                this.lifeTypeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // viewModel is saved only in edit mode, so a recreated create screen stays in create mode;
        // onViewCreated reads these keys back.
        if (this.viewModel != null) {
            outState.putParcelable("SAVE_SUBSCRIPTION_KEY", this.viewModel);
        }
        outState.putParcelable("SAVE_CONFIG_DATA_KEY", this.configData);
        outState.putString("SAVE_MEMO_TEXT_KEY", savedMemo);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {

        // On recreation the mode and schedule come from the bundle; otherwise from the launching
        // intent, where a missing extra means create mode.
        if (savedState != null) {
            this.viewModel = savedState.getParcelable("SAVE_SUBSCRIPTION_KEY");
            this.configData = savedState.getParcelable("SAVE_CONFIG_DATA_KEY");
        } else {
            Intent intent = this.getActivityIntent();
            if (intent.hasExtra("EDIT_SUBSCRIPTION_KEY")) {
                this.viewModel = intent.getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
                if (viewModel != null) {
                    this.configData = viewModel.getConfigData();
                }
            }
        }

        // These views are looked up before the superclass call so overrides that use updateFab,
        // such as setTransferEnabled and bindTransferButton, already have it if the superclass
        // triggers them.
        repeatFrequencyText = (TextView) findViewByIdSafe(R.id.tr_srt_config_repeat_frequency_description);
        lifeTypeText = (TextView) findViewByIdSafe(R.id.tr_srt_config_life_type_description);
        updateFab = (FloatingActionButton) findViewByIdSafe(R.id.update_transfer_fab);
        updateFab.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
        updateFab.setFilterTouchesWhenObscured(false);

        // viewModel and configData are set before this call so that restoreState and the other
        // overrides can tell edit mode from create mode.
        super.onViewCreated(view, savedState);

        rowListener = new RowTouchListener();

        LinearLayout configRow = (LinearLayout) findViewByIdSafe(R.id.tr_srt_config_row);
        configRow.setVisibility(View.VISIBLE);
        configRow.setOnClickListener(rowListener);
        configRow.setOnTouchListener(rowListener);

        // One listener handles editor actions, focus, keyboard dismissal and text changes for the
        // amount field.
        AmountListener listener = new AmountListener(this);
        this.amountInput.setOnEditorActionListener(listener);
        this.amountInput.setOnFocusChangeListener(listener);
        this.amountInput.setKeyBoardDismissListener(listener);
        this.amountInput.addTextChangedListener(listener);

        boolean memoAllowed = this.transferMemoConfig.isScheduledTransferMemoEnabled();
        if (memoAllowed) {
            this.memoRow.setVisibility(View.VISIBLE);

            // Only edit mode seeds the memo field and tracks memo edits; savedMemo here holds the
            // stored memo that restoreState copied from viewModel.
            if (this.viewModel != null) {
                String initialText = savedMemo;

                if (this.memoText != null && !TextUtils.isEmpty(initialText)) {
                    this.memoText.setText(initialText);
                }

                if (this.memoText != null) {
                    MemoListener memoListener = new MemoListener();
                    this.memoText.setOnEditorActionListener(memoListener);
                    this.memoText.setOnFocusChangeListener(memoListener);
                    this.memoText.setKeyBoardDismissListener(memoListener);
                    this.memoText.addTextChangedListener(memoListener);
                    // Run once after seeding so the update button reflects the restored values
                    // right away.
                    this.onSelectionChanged();
                }
            }
        } else {
            this.memoRow.setVisibility(View.GONE);
        }

        // Fills the schedule labels from whichever configData was found above; in create mode with
        // no saved state it is null and nothing changes.
        this.bindConfigData(this.configData);

        if (viewModel == null) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_CREATE_PAGE);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_EDIT_PAGE);
        }

    }

    /**
     * The config row registers this as both click and touch listener; a touch release is turned
     * into a click.
     */
    public final class RowTouchListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
            // Moving focus to the row, when it can take focus, makes a focused amount or memo
            // field lose focus and run its capture handler.
            v.requestFocus();
            SRTEditSubscriptionFragment.this.onSelectionChanged();
            Intent configIntent = new Intent(getAppContext(), SRTCreateSubscriptionConfigurationActivity.class);
            // The current schedule, or null, is passed so the configuration screen can start from
            // it; its result returns as request 1.
            configIntent.putExtra("CONFIGKEY", configData);
            startActivityForResult(configIntent, 1);
        }

        @Override
        public final boolean onTouch(View v, MotionEvent ev) {
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                // Consumes the release after clicking so the row does not also receive the normal
                // click from the same gesture.
                v.performClick();
                return true;
            } else {
                return false;
            }
        }
    }

    public final class AmountListener implements android.widget.TextView.OnEditorActionListener, KeyboardDismissListener, View.OnFocusChangeListener, TextWatcher {

        /**
         * Held weakly so the field's listener does not keep the fragment alive.
         */
        public final WeakReference<SRTEditSubscriptionFragment> fragmentRef;

        public AmountListener(SRTEditSubscriptionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
            // Only next and done are handled, and false is returned so the keyboard still performs
            // its default action.
            if (EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
                SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
                if (myFragment != null) {
                    // Confirming the amount before any schedule exists opens the configuration
                    // screen right away.
                    if (myFragment.configData == null) {
                        myFragment.rowListener.onClick(v);
                    }
                    myFragment.transferAmount = myFragment.getAmountString();
                    myFragment.onSelectionChanged();
                }
            }
            return false;
        }

        @Override
        public final void onKeyboardDismissed() {
            SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
            if (myFragment != null) {
                myFragment.transferAmount = myFragment.getAmountString();
                myFragment.onSelectionChanged();
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
            SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
            if (myFragment != null && myFragment.viewModel != null) {
                String sanitized = s.toString();
                SRTEditSubscriptionFragment.this.transferAmount = sanitized;
                String newAmt = Utils.formatCurrency(myFragment.transferAmount);
                myFragment.transferButtonEnabled |= !newAmt.equals(SRTEditSubscriptionFragment.this.viewModel.getAmount());
                myFragment.setTransferEnabled(myFragment.transferButtonEnabled);
            }
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
                if (myFragment != null) {
                    myFragment.transferAmount = myFragment.getAmountString();
                    myFragment.onSelectionChanged();
                }
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    public final class MemoListener implements android.widget.TextView.OnEditorActionListener, ViewTouchListener, View.OnFocusChangeListener, TextWatcher {

        public final WeakReference<SRTEditSubscriptionFragment> fragmentRef;

        public MemoListener() {
            this.fragmentRef = new WeakReference<>(SRTEditSubscriptionFragment.this);
        }

        /**
         * Capture points for the memo: touch, editor action, focus loss and text change all copy
         * the field into savedMemo before comparing.
         */
        @Override
        public final void onViewTouched() {
            SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
            if (myFragment != null) {
                myFragment.savedMemo = myFragment.memoText.getText().toString();
                myFragment.onSelectionChanged();
            }
        }

        @Override
        public final boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
            SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
            if (myFragment != null && (EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId)) {
                myFragment.savedMemo = myFragment.memoText.getText().toString();
                myFragment.onSelectionChanged();
            }
            return false;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
            if (myFragment != null && !hasFocus) {
                myFragment.savedMemo = myFragment.memoText.getText().toString();
                myFragment.onSelectionChanged();
            }
        }

        /**
         * Per-keystroke memo check in edit mode; like the amount watcher it only ORs into the
         * current flag.
         */
        @Override
        public final void afterTextChanged(Editable s) {
            SRTEditSubscriptionFragment myFragment = this.fragmentRef.get();
            if (myFragment != null && myFragment.viewModel != null) {
                myFragment.savedMemo = s.toString();

                myFragment.updateMemoChanged();

                myFragment.setTransferEnabled(myFragment.transferButtonEnabled);
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    /**
     * Create-mode submit: strips the amount as in createDialog, validates, and, when no fee check
     * ran, records the create event and sends 104 to the host.
     */
    public final View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            SRTEditSubscriptionFragment.this.transferAmount = SRTEditSubscriptionFragment.this.getAmountString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
            if (SRTEditSubscriptionFragment.this.validateTransfer() && !SRTEditSubscriptionFragment.this.submitTransferIfValid()) {
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_CREATE);
                sendResultToHost(104);
            }
        }
    };

    /**
     * Edit-mode submit on the update fab, identical to the create listener except for the
     * analytics event.
     */
    public final View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            SRTEditSubscriptionFragment.this.transferAmount = SRTEditSubscriptionFragment.this.getAmountString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
            if (SRTEditSubscriptionFragment.this.validateTransfer() && !SRTEditSubscriptionFragment.this.submitTransferIfValid()) {
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_UPDATE);
                sendResultToHost(104);
            }
        }
    };

    // Returns the index of the last row whose id matches, or -1.
    public static int findItemIndex(String key, ArrayList items) {
        // Rows are compared by id with TextUtils.equals, so a null key matches rows whose id is
        // null. For ids A, B, A and key A, index ends at 2.
        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(key, ((TransferRow) items.get(i)).getId())) {
                index = i;
            }
        }

        return index;
    }
}
