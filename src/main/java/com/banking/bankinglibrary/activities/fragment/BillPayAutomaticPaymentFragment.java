/*
 * Edits one payment rule of a payee and saves it. onCreateView inflates the layout into view, and
 * onActivityCreated then takes the rule from saved state, else from the intent, else builds one
 * with createRule. It fills in a default account, wires each row and calls loadRule. loadRule
 * wraps the rule in a new BillPayPaymentRuleViewModel, and updateRows redraws every row from it.
 * Editor screens get the payee and the rule and send the changed rule back, which is loaded again.
 * Recurring amounts, start dates, accounts and frequencies are edited in dialogs on this screen.
 * submitRule sends the rule, and onRefreshRequested closes the screen once status 1086 arrives.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentAmountConfigurationActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentDateActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEmailActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEndConfigurationsActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import app.banking.AmountFormatUtils;
import app.banking.BillPayUtils;
import app.session.SessionManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Sets up or edits one payment rule of a payee: an automatic rule (pay each eBill) or a recurring
 * rule. Each row opens its editor: the account list, the amount and date screens of an automatic
 * rule, the amount, start date, frequency and end of a recurring rule, and the e-mail alerts.
 * The rule is sent with NS 1086 and the screen closes with RESULT_OK once it is saved.
 */
public class BillPayAutomaticPaymentFragment extends BankingFragment {

    public static final int FLAG_NONE = -1;

    /**
     * Request codes for startActivityForResult. onActivityResult does not check them, so any
     * editor's OK result that carries KEY_PAYMENT_RULE is loaded the same way.
     */
    private static final int REQUEST_AMOUNT = 1;
    private static final int REQUEST_DATE = 2;
    private static final int REQUEST_END = 3;
    private static final int REQUEST_EMAIL = 4;

    /**
     * Read from saved state or the intent. It may stay null; createRule then builds a recurring
     * rule with no payee id, and the name row stays blank.
     */
    public Payee payee;
    /**
     * Null until loadRule first runs. Every update and show method reads it, so they must not run
     * before onActivityCreated has finished.
     */
    public BillPayPaymentRuleViewModel paymentRuleViewModel;
    /**
     * Never null after onActivityCreated: an empty list stands in when the session holds no
     * FundingAccountDataContainer.
     */
    public List<FundingAccount> fundingAccounts;
    /**
     * Set in onCreateView. Every row lookup goes through it, so onActivityCreated relies on
     * onCreateView having run first.
     */
    public View view;
    /**
     * dialog holds the amount or date dialog, and contentDialog holds the account or frequency
     * list. dismissDialog and dismissContentDialog close them one at a time.
     */
    public Dialog dialog;
    public Dialog contentDialog;

    /**
     * A rule for a payee with active eBills starts as an automatic rule paying the amount due,
     * any other as a recurring rule.
     */
    public static PaymentRule createRule(final Payee payee) {
        final PaymentRule rule = new PaymentRule();
        // The payee id is copied only when there is a payee; the rule type choice below repeats
        // the null check.
        if (payee != null) {
            rule.setPayeeId(payee.getPayeeId());
        }
        // Example: a payee whose eBill status is ACTIVE gets an automatic rule with action
        // PAY_AMOUNT_DUE and pay-when-bill-arrives on. Any other status, or a null payee, gets an
        // empty RecurringRule.
        if (payee != null && Payee.EBillStatus.ACTIVE == payee.getEBillStatus()) {
            final AutomaticRule automaticRule = new AutomaticRule();
            final PaymentAction paymentAction = new PaymentAction();
            paymentAction.setAction("PAY_AMOUNT_DUE");
            automaticRule.setPaymentAction(paymentAction);
            automaticRule.setPayWhenBillArrives(true);
            rule.setAutomaticRule(automaticRule);
        } else {
            rule.setRecurringRule(new RecurringRule());
        }
        return rule;
    }

    public final void loadRule(final PaymentRule rule) {
        // A new view model is built on each load, so the rule passed in fully replaces what was on
        // screen.
        paymentRuleViewModel = new BillPayPaymentRuleViewModel(rule);
        updateRows();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Intent intent = getActivityIntent();
        PaymentRule rule = null;
        // Saved state is read before the intent, so after a rotation the edited rule is kept
        // rather than the one first passed in.
        if (savedInstanceState != null) {
            payee = (Payee) savedInstanceState.getSerializable("selected_payee");
            rule = savedInstanceState.getParcelable("KEY_PAYMENT_RULE");
        } else if (intent != null) {
            payee = (Payee) intent.getSerializableExtra("selected_payee");
            rule = intent.getParcelableExtra("KEY_PAYMENT_RULE");
        }
        if (rule == null) {
            rule = createRule(payee);
        }

        // The account list comes from the session-wide container; this screen does not fetch it.
        final FundingAccountDataContainer accounts = (FundingAccountDataContainer) SessionManager.getInstance()
                .getDataContainer(FundingAccountDataContainer.class.getName());
        fundingAccounts = accounts != null ? accounts.getList() : new ArrayList<FundingAccount>();
        // A new rule pays from the default account when there is one.
        if (TextUtils.isEmpty(rule.getAccountId())) {
            // Only runs when the rule has no account id, so an existing rule keeps its account.
            // The loop does not stop early, so if several accounts are marked default, the last
            // one in the list is used.
            for (FundingAccount account : fundingAccounts) {
                if (account.isDefault()) {
                    rule.setAccountId(account.getFundingAccId());
                    rule.setAccountName(account.getName());
                    rule.setAccountNickname(account.getNickName());
                }
            }
        }

        final TextView payeeName = view.findViewById(R.id.auto_pay_payee_name);
        if (payee != null) {
            payeeName.setText(payee.getPayeeName());
        }
        // The amount and date rows check the rule type when clicked. The frequency row does
        // nothing for an automatic rule.
        view.findViewById(R.id.auto_pay_from_layout).setOnClickListener(v -> showPayFromDialog());
        view.findViewById(R.id.auto_pay_amount_layout).setOnClickListener(v -> showAmountEditor(R.id.auto_pay_amount_layout));
        view.findViewById(R.id.auto_pay_date_layout).setOnClickListener(v -> showDateEditor());
        view.findViewById(R.id.auto_pay_frequency_layout).setOnClickListener(v -> showFrequencyDialog());
        view.findViewById(R.id.auto_pay_end_layout).setOnClickListener(v -> startRuleEditor(BillPayAutomaticPaymentEndConfigurationsActivity.class, REQUEST_END));
        view.findViewById(R.id.auto_pay_email_layout).setOnClickListener(v -> startRuleEditor(BillPayAutomaticPaymentEmailActivity.class, REQUEST_EMAIL));
        view.findViewById(R.id.auto_pay_setup_button).setOnClickListener(v -> submitRule());

        // Loaded last, so the default account set above shows in the From row and counts toward
        // the Setup button.
        loadRule(rule);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bill_pay_automatic_payment_fragment, container, false);
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_payee", payee);
        // The view model can still be null if state is saved before onActivityCreated. The payee
        // is saved in any case, even when it is null.
        if (paymentRuleViewModel != null) {
            outState.putParcelable("KEY_PAYMENT_RULE", paymentRuleViewModel.paymentRule);
        }
    }

    /**
     * The rule the editor screens send back replaces the one on screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without the rule extra, leaves the rule on screen unchanged.
        if (Activity.RESULT_OK == resultCode && data != null && data.hasExtra("KEY_PAYMENT_RULE")) {
            loadRule(data.getParcelableExtra("KEY_PAYMENT_RULE"));
        }
    }

    /**
     * Back leaves without saving.
     */
    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        // Only the key code is checked. Returning true stops the back key from also reaching the
        // default handling.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            finishActivity();
            return true;
        }
        return super.onKeyAction(action, keyEvent);
    }

    /**
     * The rule was saved (1086): scheduled payments are fetched again and the caller, given no updated payee
     * (KEY_UPDATED_PAYEE), fetches the payee again.
     */
    @Override
    public final void onRefreshRequested() {
        // Other statuses leave the screen open and the rule unsaved.
        if (1086 == SessionManager.getInstance().status) {
            // Marks the cached scheduled bills as stale so they are fetched again after this
            // change.
            BillPayUtils.invalidateScheduledBills();
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            finishActivity();
        }
    }

    public final void startRuleEditor(final Class<?> editor, final int requestCode) {
        final Intent intent = new Intent(getActivity(), editor);
        intent.putExtra("selected_payee", payee);
        // The cast selects the Parcelable overload of putExtra. Editors send the rule back under
        // the same key, where onActivityResult reads it.
        intent.putExtra("KEY_PAYMENT_RULE", (Parcelable) paymentRuleViewModel.paymentRule);
        startActivityForResult(intent, requestCode);
    }

    public final void submitRule() {
        final PaymentRule rule = paymentRuleViewModel.paymentRule;
        final BillPaySubmitPaymentRuleInfoObj infoObj = new BillPaySubmitPaymentRuleInfoObj();
        infoObj.setPayeeId(rule.getPayeeId());
        infoObj.setRule(rule);
        // A rule with no paymentRuleId is sent as a new rule; one with an id is sent as a change
        // to that rule.
        infoObj.setCreatingNewRule(TextUtils.isEmpty(rule.getPaymentRuleId()));
        // The outcome comes back through onRefreshRequested.
        sendRequestWithLoading(infoObj);
    }

    public final void showPayFromDialog() {
        final ArrayList<String> names = new ArrayList<>();
        for (FundingAccount account : fundingAccounts) {
            // Names are added in fundingAccounts order, so a list position is also the index of
            // that account. A nickname is shown when present, as in updatePayFromRow.
            names.add(!TextUtils.isEmpty(account.getNickName()) ? account.getNickName() : account.getName());
        }
        final ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new BillPayItemClickListener(this));
        contentDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.bill_pay_from).setView(list).create();
        contentDialog.show();
    }

    public final void showFrequencyDialog() {
        // Automatic rules have no frequency, so a click does nothing.
        if (PaymentRule.RuleType.RECURRING != paymentRuleViewModel.getRuleType()) {
            return;
        }
        final ArrayList<String> names = new ArrayList<>();
        // Rows follow the order of getSelectableFrequencies, which gives each list position its
        // frequency.
        for (BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum frequency
                : BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.getSelectableFrequencies()) {
            names.add(Utils.getStringResource(frequency.getStringResId()));
        }
        final ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new FrequencyItemClickListener(this));
        contentDialog = new AlertDialog.Builder(getActivity()).setView(list).create();
        contentDialog.show();
    }

    /**
     * The amount of an automatic rule has its own screen; a recurring rule's amount is typed in a
     * dialog.
     */
    public final void showAmountEditor(final int rowId) {
        if (PaymentRule.RuleType.AUTOMATIC == paymentRuleViewModel.getRuleType()) {
            startRuleEditor(BillPayAutomaticPaymentAmountConfigurationActivity.class, REQUEST_AMOUNT);
            return;
        }
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final RecurringRule rule = paymentRuleViewModel.recurringRuleViewModel.rule;
        if (rule.getPaymentAmount() != null) {
            // The dialog opens with the stored amount string when there is one.
            input.setText(rule.getPaymentAmount().getAmount());
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.automatic_payment_amount_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    final String amount = input.getText().toString().trim();
                    // Empty or out-of-range input is dropped without a message and the previous
                    // amount stays. The rows below are redrawn either way.
                    if (!TextUtils.isEmpty(amount) && BillPayUtils.isAmountInRange(amount)) {
                        final Money money = new Money();
                        // The stored amount is Float.toString of the parsed value; for example, a
                        // parsed 12.5 is saved as "12.5". The currency is always set to USD.
                        money.setAmount(Float.toString(AmountFormatUtils.parseAmount(amount)));
                        money.setCurrenyCode("USD");
                        rule.setPaymentAmount(money);
                        // Cleared before updateAmountRow reads getPaymentAmountText, so the row is
                        // drawn again from the new amount.
                        paymentRuleViewModel.recurringRuleViewModel.paymentAmountText = null;
                    }
                    updateAmountRow();
                    refreshSetupButtonState();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /**
     * The date of an automatic rule has its own screen; a recurring rule's start date is picked
     * from tomorrow on.
     */
    public final void showDateEditor() {
        if (PaymentRule.RuleType.AUTOMATIC == paymentRuleViewModel.getRuleType()) {
            startRuleEditor(BillPayAutomaticPaymentDateActivity.class, REQUEST_DATE);
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        // The picker opens on the rule's start date, or on today when there is none.
        final Date start = paymentRuleViewModel.recurringRuleViewModel.getStartDate();
        if (start != null) {
            calendar.setTime(start);
        }
        final BillPayDateChangedListener listener = new BillPayDateChangedListener(this);
        final DatePickerDialog picker = new DatePickerDialog(getActivity(),
                (datePicker, year, month, day) -> listener.onDateChanged(datePicker, year, month, day),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.add rolls over month and year ends; for example, Dec 31 becomes Jan 1. This way
        // today and earlier days can't be chosen.
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.getDatePicker().setMinDate(tomorrow.getTimeInMillis());
        dialog = picker;
        dialog.show();
    }

    public final void dismissDialog() {
        // The field is nulled after dismissing, so a second call does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void dismissContentDialog() {
        if (contentDialog != null) {
            contentDialog.dismiss();
            contentDialog = null;
        }
    }

    public final void updateRows() {
        // Frequency and end apply only to recurring rules, so both rows are hidden for an
        // automatic rule.
        final boolean recurring = PaymentRule.RuleType.RECURRING == paymentRuleViewModel.getRuleType();
        view.findViewById(R.id.auto_pay_frequency_layout).setVisibility(recurring ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.auto_pay_end_layout).setVisibility(recurring ? View.VISIBLE : View.GONE);
        updatePayFromRow();
        updateAmountRow();
        updateStartDateRow();
        updateFrequencyRow();
        updateEndRow();
        refreshSetupButtonState();
    }

    public final void updatePayFromRow() {
        final PaymentRule rule = paymentRuleViewModel.paymentRule;
        // The nickname is preferred over the account name. If both are missing, the row shows an
        // empty string rather than null.
        final String name = !TextUtils.isEmpty(rule.getAccountNickname()) ? rule.getAccountNickname() : rule.getAccountName();
        ((TextView) view.findViewById(R.id.auto_pay_from_value)).setText(name != null ? name : "");
    }

    public final void updateAmountRow() {
        String text = "";
        if (PaymentRule.RuleType.RECURRING == paymentRuleViewModel.getRuleType()) {
            final String amount = paymentRuleViewModel.recurringRuleViewModel.getPaymentAmountText();
            text = amount != null ? amount : "";
        } else {
            // A set amount is shown as currency. Otherwise the action's label is shown, which
            // needs the action string to match an EBillAutomaticPayActionEnum constant name
            // exactly. An unknown name makes valueOf throw, and the row goes blank.
            final String amount = paymentRuleViewModel.automaticRuleViewModel.getEditor().getRuleAmount();
            final String action = paymentRuleViewModel.automaticRuleViewModel.rule.getPaymentAction() != null
                    ? paymentRuleViewModel.automaticRuleViewModel.rule.getPaymentAction().getAction() : null;
            if (amount != null) {
                text = AmountFormatUtils.formatCurrency(amount);
            } else if (action != null) {
                try {
                    text = Utils.getStringResource(BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(action).getStringResId());
                } catch (IllegalArgumentException e) {
                    text = "";
                }
            }
        }
        ((TextView) view.findViewById(R.id.auto_pay_amount_value)).setText(text);
    }

    public final void updateStartDateRow() {
        String text = "";
        if (PaymentRule.RuleType.RECURRING == paymentRuleViewModel.getRuleType()) {
            final Date start = paymentRuleViewModel.recurringRuleViewModel.getStartDate();
            // Recurring start dates use the MEDIUM date style of Utils.getLocale().
            text = start != null ? DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale()).format(start) : "";
        } else {
            final AutomaticRule rule = paymentRuleViewModel.automaticRuleViewModel.rule;
            // Paying when the bill arrives leaves the row blank. Otherwise it shows the
            // days-before-due text; for example, 3 days is passed as "3" to getPriorToDueText.
            text = rule.isPayWhenBillArrives() ? ""
                    : paymentRuleViewModel.automaticRuleViewModel.getPriorToDueText(Integer.toString(rule.getDaysBeforeDueDate()));
        }
        ((TextView) view.findViewById(R.id.auto_pay_date_value)).setText(text);
    }

    public final void updateFrequencyRow() {
        String text = "";
        if (PaymentRule.RuleType.RECURRING == paymentRuleViewModel.getRuleType()) {
            final String frequency = paymentRuleViewModel.recurringRuleViewModel.getFrequencyText();
            text = frequency != null ? frequency : "";
        }
        ((TextView) view.findViewById(R.id.auto_pay_frequency_value)).setText(text);
    }

    public final void updateEndRow() {
        String text = "";
        if (PaymentRule.RuleType.RECURRING == paymentRuleViewModel.getRuleType()) {
            final BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.recurringRuleViewModel;
            final String until = recurring.getUntilEndDateText();
            final int count = recurring.rule.getNumberOfPayments();
            // The until-date text wins. Without it, a positive count shows the count text; for
            // example, 12 is passed as "12". A count of 0 or less shows the until-I-cancel label.
            text = until != null ? until : count > 0 ? recurring.getNumberOfPaymentsText(Integer.toString(count))
                    : Utils.getStringResource(BillPayRecurringRuleViewModel.RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId());
        }
        ((TextView) view.findViewById(R.id.auto_pay_end_value)).setText(text);
    }

    /**
     * The rule can be saved once it pays from an account and, for a recurring rule, has an
     * amount, a start date and a frequency.
     */
    public final void refreshSetupButtonState() {
        final PaymentRule rule = paymentRuleViewModel.paymentRule;
        // Both rule types need an account.
        boolean complete = !TextUtils.isEmpty(rule.getAccountId());
        if (PaymentRule.RuleType.RECURRING == paymentRuleViewModel.getRuleType()) {
            final RecurringRule recurringRule = paymentRuleViewModel.recurringRuleViewModel.rule;
            // The amount is only checked for presence, not for its value. The start date and
            // frequency strings must be non-empty.
            complete = complete && recurringRule.getPaymentAmount() != null
                    && !TextUtils.isEmpty(recurringRule.getStartDate())
                    && !TextUtils.isEmpty(recurringRule.getFrequency());
        } else {
            // An automatic rule needs only a payment action besides the account. createRule always
            // sets one for a new automatic rule.
            complete = complete && paymentRuleViewModel.automaticRuleViewModel.rule.getPaymentAction() != null;
        }
        final Button setupButton = view.findViewById(R.id.auto_pay_setup_button);
        setupButton.setEnabled(complete);
    }
}
