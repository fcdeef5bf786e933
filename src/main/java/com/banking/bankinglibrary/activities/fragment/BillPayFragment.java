/*
 * Runs a bill payment form: the user picks a payee, a funding account, an amount, a date and, for
 * some payees, a memo, then confirms in a dialog, and a schedule payment request is sent. Payees
 * and funding accounts come from containers cached in SessionManager. Selections and flags such as
 * selectedPayee, amountEntered, dateSelected, businessDateMillis and bottomSheetType are public
 * fields shared by the click listeners, the pickers, the dialogs and the save and restore code.
 * bindViews must run before the setters and listeners, because they all use the view fields it
 * fills. createDialog must build the confirmation dialog before submitPayment runs, since
 * submitPayment reads the option objects the dialog creates.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.BannerLayout;
import com.banking.bankinglibrary.components.BillPayDatePickerFragment;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.PickerViewFactory;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.model.request.beans.FundingAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import theme.ThemeColors;
import app.banking.AccessibilityUtils;
import app.banking.AmountFormatUtils;
import app.display.SectionItem;
import app.banking.BillPayUtils;
import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;
import app.accounts.details.DeliveryDateResolver;
import app.accounts.details.FundingAccountOption;
import app.accounts.details.NamedAccountOption;
import app.accounts.details.PayeeOption;
import app.session.SessionManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class BillPayFragment extends BankingFragment {
    /**
     * Passed to notifyHostAction at the start of onActivityCreated.
     */
    private static final int BILL_PAY_CLEAR_ACTION = 0;
    /**
     * Dialog id that createDialog turns into the payment confirmation dialog.
     */
    private static final int DIALOG_BILL_PAY_TRANSFER_CONFIRMATION = 1001;
    /**
     * Bundle keys: onSaveInstanceState writes them and restoreState reads them back, so a key must
     * stay the same in both places.
     */
    private static final String BILL_PAY_DATE_SELECTED = "bill_pay_date_selected";
    private static final String BILL_PAY_TO_ID = "bill_pay_to_id";
    private static final String BILL_PAY_FROM_ID = "bill_pay_from_id";
    private static final String BILL_PAY_AMOUNT_ENTERED = "bill_pay_amount_entered";
    private static final String BILL_PAY_AMOUNT = "bill_pay_amount";
    private static final String BILL_PAY_BUSINESS_DATE = "bill_pay_business_date";
    private static final String BOTTOM_SHEET_TYPE = "bottom_sheet_type";
    /**
     * Dialog id that canSubmit sends to the host when the amount is below the configured minimum;
     * createDialog builds the matching information dialog.
     */
    private static final int DIALOG_BILLPAY_ALLOWED_AMOUNT_RULE = 1002;
    private static final String IS_EBILL_PAYMENT = "is_eBill_payment";

    /**
     * Null until onActivityCreated finds a PayeeDataContainer. While it is null, findPayee returns
     * null and the payee picker is empty.
     */
    public List<Payee> payees;
    public Payee selectedPayee;
    public PayeeOption payeeOption;
    /**
     * Taken from the FundingAccountDataContainer by loadFundingAccounts and left null when no
     * container is cached.
     */
    public List<FundingAccount> fundingAccounts;
    public FundingAccount selectedFundingAccount;
    public FundingAccountOption fundingOption;
    /**
     * Set true by updateDateDisplay and false by resetFields. It is saved and restored, but
     * canSubmit checks the date text instead.
     */
    public boolean dateSelected;
    public DeliveryDateResolver deliveryDateResolver;
    /**
     * canSubmit refuses to submit until this is true. The amount row click and setAmount set it,
     * and resetFields clears it.
     */
    public boolean amountEntered;
    /**
     * Created on first use by showBottomSheet and reused for later pickers. dismissSheet nulls it,
     * so the next picker gets a fresh dialog.
     */
    public ExpandedBottomSheetDialog bottomSheetDialog;
    /**
     * Id of the last picker built: 1000 for payees, 1001 for accounts, 1002 for eBill amounts.
     * Zero means none, and restoreBottomSheet reopens only positive values.
     */
    public int bottomSheetType;

    /**
     * Milliseconds of local midnight on the day picked in the date picker. It serves as the lookup
     * key for BusinessDateUtils.getBusinessDate and is 0 when nothing was restored.
     */
    public long businessDateMillis;

    public TextView payeeNameView;
    public TextView fromAccountNameView;
    public TextView payeeAccountNumberView;
    public TextView fromAccountNumberView;
    public TextView dateValueView;
    public TextView dateInfoView;
    public MoneyControl amountEntry;
    public EditText memoEntry;
    public View memoRow;
    public View payeeRow;
    public View amountRow;
    public View fromRow;
    public View dateRow;
    public ImageView payeeIcon;
    /**
     * Switches the amount row between typing an amount and choosing one of the eBill amount
     * options.
     */
    public boolean isEBillPayment = false;
    public EBill eBill;
    /**
     * Created once by updateMemoVisibility and reused, so it can be removed before it is added
     * again.
     */
    private TextWatcher memoWatcher;

    /**
     * For example, when the configured model is DELIVER_BY the label is billpay_deliverby; SEND_ON
     * or any other model gives billpay_sendon.
     */
    public static String getPaymentLabel() {
        final String type = Utils.getString(R.string.billpay_sendon);
        if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BusinessDateUtils.getPaymentModel()) {
            return Utils.getString(R.string.billpay_deliverby);
        } else {
            return type;
        }
    }

    /**
     * True only when a funding account container is cached and its list holds at least one
     * account. onActivityCreated uses it to decide whether to request the accounts.
     */
    public static boolean hasFundingAccounts() {
        final SessionManager session = SessionManager.getInstance();
        final FundingAccountDataContainer fundingAccountDataContainer = (FundingAccountDataContainer) session
                .getDataContainer(FundingAccountDataContainer.class.getName());

        return (fundingAccountDataContainer != null) && (!fundingAccountDataContainer.getList().isEmpty());
    }

    /**
     * The view must contain a TextView with viewId, because the result of findViewById is used
     * without a check.
     */
    public static void setTextById(final View view, final int viewId, final String text) {
        final TextView tv = (TextView) view.findViewById(viewId);
        tv.setText(text);
    }

    /**
     * Opens the payee picker (id 1000) in the bottom sheet.
     */
    public final View.OnClickListener payeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            showBottomSheet(createPickerView(1000));
        }
    };

    /**
     * Opens the funding account picker (id 1001) in the bottom sheet.
     */
    public final View.OnClickListener fromAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            showBottomSheet(createPickerView(1001));
        }
    };

    /**
     * For a manual payment, the first tap reveals the amount field with "0.00" and marks the
     * amount as entered. Later taps only focus the field and show the keyboard. For an eBill
     * payment it opens the amount option picker instead.
     */
    public final View.OnClickListener amountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isEBillPayment) {
                if (amountEntry.getVisibility() != View.VISIBLE) {
                    amountEntry.setVisibility(View.VISIBLE);
                    amountEntered = true;
                    amountEntry.setAmount("0.00");
                }
                amountEntry.requestFocus();
                Utils.showKeyboard(amountEntry);
            } else {
                IBinder windowToken = amountEntry.getWindowToken();
                InputMethodManager imm = (InputMethodManager) Utils.appContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token is null while the view is not attached to a window, so the
                // keyboard is hidden only when there is a window.
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
                showBottomSheet(createPickerView(1002));
            }
        }
    };

    public BillPayFragment() {}

    /**
     * Only the display is cleared; dateSelected and businessDateMillis keep their values.
     */
    public void clearDateDisplay() {
        dateValueView.setText("");
        dateInfoView.setText("");
        dateInfoView.setVisibility(View.GONE);
    }

    /**
     * Returns to a blank payee with the default funding account. setFundingAccount ignores null,
     * so the previous account stays selected when there is no default. amountEntered and
     * dateSelected are not touched here.
     */
    public final void resetForm() {

        selectedPayee = null;
        final FundingAccount fa = findFundingAccount(null);
        setFundingAccount(fa);
        payeeNameView.setText("");
        payeeAccountNumberView.setText("");
        payeeIcon.setVisibility(View.GONE);
        amountEntry.setVisibility(View.GONE);
        dateRow.setVisibility(View.GONE);
        dateValueView.setText("");
        memoRow.setVisibility(View.GONE);
        memoEntry.setText("");
        isEBillPayment = false;
    }

    /**
     * Clears the amount, date and memo of the payment being entered; the payee and account stay.
     */
    public void resetFields() {
        // The field stays visible with its current visibility; only its text and the flags are
        // cleared.
        amountEntry.setAmount("");
        amountEntered = false;
        dateSelected = false;
        clearDateDisplay();
        memoEntry.setText("");
    }

    /**
     * Nulling the field makes showBottomSheet build a new dialog next time.
     */
    public final void dismissSheet() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
    }

    /**
     * Linear search that returns the first payee with a matching id. It returns null for a null or
     * empty id, for an unloaded list or when nothing matches.
     */
    public final Payee findPayee(final String id) {
        if (payees != null && !TextUtils.isEmpty(id)) {
            for (Payee p : payees) {
                if (id.equals(p.getPayeeId())) {
                    return p;
                }
            }
        }

        return null;
    }

    /**
     * A null or empty id selects the default account through getDefaultFundingAccount. An unknown
     * id, or an unloaded list, gives null.
     */
    public final FundingAccount findFundingAccount(final String id) {
        FundingAccount acct = null;
        if (fundingAccounts != null) {
            if (!TextUtils.isEmpty(id)) {
                for (FundingAccount fa : fundingAccounts) {
                    if (id.equals(fa.getFundingAccId())) {
                        acct = fa;
                        break;
                    }
                }
            } else {
                acct = getDefaultFundingAccount();
            }
        }

        return acct;
    }

    /**
     * A null payee is ignored and the previous selection is kept. Otherwise the payee is stored,
     * its name, number and eBill icon are shown, the date row appears and the memo row is rebuilt.
     */
    public void setPayee(final Payee p) {
        if (p != null) {
            selectedPayee = p;
            payeeOption = new PayeeOption(p);
            payeeNameView.setText(payeeOption.getName());
            payeeAccountNumberView.setText(payeeOption.getNumber());
            // eBill payees get the eBill icon tinted with the accent colour and a content
            // description for screen readers; other payees have the icon hidden.
            if (payeeOption.isEBillActive()) {
                final String desc = Utils.getString(R.string.bill_pay_payee_options_e_bill);
                payeeIcon.setVisibility(View.VISIBLE);
                payeeIcon.setImageResource(R.drawable.ebill);
                payeeIcon.setColorFilter(ThemeColors.getAccentColor());
                payeeIcon.setContentDescription(desc);
            } else {
                payeeIcon.setVisibility(View.GONE);

            }
            dateRow.setVisibility(View.VISIBLE);
            // updateMemoVisibility clears the memo text, so choosing a payee always starts with an
            // empty memo.
            updateMemoVisibility();

            // Accessibility
            final String msg = Utils.getString(R.string.bill_pay_to) + payeeOption.getName();
            if (AccessibilityUtils.isAccessibilityEnabled(hostContext) && !TextUtils.isEmpty(msg)) {
                fromAccountNameView.announceForAccessibility(msg);
            }
        }
    }

    /**
     * A null account is ignored. With one account (or none in the list) the row is disabled and
     * its texts dimmed, because there is nothing else to choose.
     */
    public final void setFundingAccount(final FundingAccount fa) {
        if (fa != null) {
            selectedFundingAccount = fa;
            fromAccountNameView.setText(fa.getNickName());
            fromAccountNumberView.setText(fa.getProviderAccountNumber());
            // The list must be non-null here. Dimming does not compound on repeat calls, because
            // dimText replaces the alpha rather than scaling it.
            if (1 >= fundingAccounts.size()) {
                fromRow.setEnabled(false);
                dimText(fromAccountNameView);
                dimText(fromAccountNumberView);
                // The from label keeps its bill_pay_from text but is dimmed along with the account
                // texts.
                final TextView fromLabel = (TextView) findViewByIdSafe(R.id.bill_pay_from_label);
                fromLabel.setText(Utils.getString(R.string.bill_pay_from));
                dimText(fromLabel);
            }

            // Accessibility
            final String msg = Utils.getString(R.string.bill_pay_from) + fa.getNickName();
            View view = fromAccountNameView;
            if (AccessibilityUtils.isAccessibilityEnabled(hostContext) && !TextUtils.isEmpty(msg)) {
                view.announceForAccessibility(msg);
            }
        }
    }

    /**
     * Null or empty amounts are ignored and leave both the field and amountEntered unchanged.
     */
    public final void setAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            if (amountEntry.getVisibility() != View.VISIBLE) {
                amountEntry.setVisibility(View.VISIBLE);
            }
            amountEntered = true;
            amountEntry.setAmount(amount);

        }

    }

    /**
     * Keeps the RGB of the current colour and sets alpha to 0x80. For example, 0xFF336699 becomes
     * 0x80336699, and applying it again still gives 0x80336699.
     */
    public final void dimText(final TextView tv) {
        final int c = tv.getCurrentTextColor();
        tv.setTextColor(Color.argb(0x80, Color.red(c), Color.green(c), Color.blue(c)));
    }

    /**
     * Missing keys fall back to empty strings, false or 0. Payees and funding accounts must
     * already be loaded, otherwise findPayee and findFundingAccount return null and the setters
     * keep their current state.
     */
    public void restoreState(final Bundle savedInstanceState) {
        String amount = savedInstanceState.getString(BILL_PAY_AMOUNT, "");
        String to = savedInstanceState.getString(BILL_PAY_TO_ID, "");
        String from = savedInstanceState.getString(BILL_PAY_FROM_ID, "");
        dateSelected = savedInstanceState.getBoolean(BILL_PAY_DATE_SELECTED, false);
        boolean wasAmountEntered = savedInstanceState.getBoolean(BILL_PAY_AMOUNT_ENTERED, false);
        isEBillPayment = savedInstanceState.getBoolean(IS_EBILL_PAYMENT, false);
        businessDateMillis = savedInstanceState.getLong(BILL_PAY_BUSINESS_DATE, 0L);
        // With no saved type the value is 0, so restoreBottomSheet opens nothing.
        bottomSheetType = savedInstanceState.getInt(BOTTOM_SHEET_TYPE);
        setPayee(findPayee(to));
        // An empty saved account id makes findFundingAccount return the default account instead of
        // the earlier choice.
        setFundingAccount(findFundingAccount(from));
        if (wasAmountEntered) {
            // setAmount ignores an empty saved amount, so a cleared field is not shown again.
            setAmount(amount);
        }
        restoreBottomSheet();
        // A date picker shown before recreation is found by the same tag that showDatePicker uses.
        // It gets a listener bound to this instance, so picks update this form.
        BillPayDatePickerFragment fragment = (BillPayDatePickerFragment) getFragmentManager()
                .findFragmentByTag(BillPayDatePickerFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.dateChangedListener = createDateChangedListener();
        }
    }

    /**
     * A null view, which createPickerView returns for an unknown id, opens nothing.
     */
    public final void showBottomSheet(View view) {
        if (view != null) {
            if (bottomSheetDialog == null) {
                bottomSheetDialog = new ExpandedBottomSheetDialog(getActivity());
            }
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();
        }
    }

    /**
     * The preselected date comes from the business date of businessDateMillis: the payment date
     * under SEND_ON, the expected delivery date under DELIVER_BY. If no business date is found it
     * is today.
     */
    public final void showDatePicker() {
        BusinessDate bd = BusinessDateUtils.getBusinessDate(businessDateMillis);
        Date relevantSelectedDate = new Date();
        if (bd != null) {
            switch (BusinessDateUtils.getPaymentModel()) {
                case SEND_ON:
                    relevantSelectedDate = bd.getPaymentDate();
                    break;
                case DELIVER_BY:
                    relevantSelectedDate = bd.getExpectedDeliveryDate();
                    break;
                default:
                    break;
            }
        }

        // The lower bound comes from the business date stored under the key -2 and the upper bound
        // from the one under -1, each read by the same payment model. A missing entry leaves that
        // bound at the current time.
        final BusinessDate bdmin = BusinessDateUtils.getBusinessDate(-2L);
        Date minDate = new Date();
        if (bdmin != null) {
            switch (BusinessDateUtils.getPaymentModel()) {
                case SEND_ON:
                    minDate = bdmin.getPaymentDate();
                    break;
                case DELIVER_BY:
                    minDate = bdmin.getExpectedDeliveryDate();
                    break;
                default:
                    break;
            }
        }
        long min = minDate.getTime();

        final BusinessDate bdmax = BusinessDateUtils.getBusinessDate(-1L);
        Date maxDate = new Date();
        if (bdmax != null) {
            switch (BusinessDateUtils.getPaymentModel()) {
                case SEND_ON:
                    maxDate = bdmax.getPaymentDate();
                    break;
                case DELIVER_BY:
                    maxDate = bdmax.getExpectedDeliveryDate();
                    break;
                default:
                    break;
            }
        }

        long max = maxDate.getTime();
        // The tag, the class's simple name, is what restoreState looks up to re-attach the
        // listener.
        BillPayDatePickerFragment.newInstance(
                min, max, createDateChangedListener(),
                relevantSelectedDate).show(getActivity().getSupportFragmentManager(),
                BillPayDatePickerFragment.class.getSimpleName());
    }

    /**
     * msg.arg1 carries the network status code and msg.arg2 the key of the error container. A
     * session timeout goes to requestDialog(2); every other status is shown in an
     * ErrorDialogFragment.
     */
    @Override
    public void handleNetworkError(final Message msg) {
        final SessionManager session = SessionManager.getInstance();
        final ErrorDataContainer errorContainer = session.getErrorContainer(msg.arg2);
        final BaseErrorStatusHandler eh = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);
        ErrorStatus status = eh.handle(NetworkEventListener.Status.fromCode(msg.arg1), errorContainer);

        if (ErrorStatus.Action.SESSION_TIMEOUT == status.action) {
            requestDialog(2);
        } else {
            ErrorDialogFragment.createWithStatus(status,
                    null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Leaves fundingAccounts unchanged when no container is cached.
     */
    public final void loadFundingAccounts() {
        final SessionManager session = SessionManager.getInstance();
        FundingAccountDataContainer fadc = (FundingAccountDataContainer) session
                .getDataContainer(FundingAccountDataContainer.class.getName());
        if (fadc != null) {
            fundingAccounts = fadc.getList();
        }
    }

    /**
     * DatePicker reports a zero-based month, which is what GregorianCalendar expects, so the
     * values pass through unchanged. The time is local midnight of the picked day.
     */
    public DatePicker.OnDateChangedListener createDateChangedListener() {
        return new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                GregorianCalendar calendar = new GregorianCalendar(year, month, day);
                businessDateMillis = calendar.getTime().getTime();
                updateDateDisplay(BusinessDateUtils.getBusinessDate(businessDateMillis));
            }
        };
    }

    public final BillPayBaseInfoObj buildBusinessDateRequest(String id, SessionManager session) {
        // Drop a previously cached business date response.
        if (session.getDataContainer(BusinessDateDataContainer.class.getName()) != null) {
            session.removeDataContainer(BusinessDateDataContainer.class.getName());
        }

        // The request covers the range from now to the same moment one year later, both formatted
        // with DateFormatter.
        final GregorianCalendar c = new GregorianCalendar();
        String d1 = DateFormatter.format(c.getTime());

        c.add(Calendar.YEAR, 1);
        String d2 = DateFormatter.format(c.getTime());

        return new BusinessDateInfoObj(id,
                d1,
                d2);
    }

    // Empty memo and bill id are sent as null.
    public void requestSchedulePayment(final String accountId,
            final String to,
            final String amount,
            final Date date,
            final String memo,
            final String billId) {
        // memo and billId are passed through TextUtils.isEmpty, so null and "" both become null.
        final String dateString = DateFormatter.format(date);
        final String thisMemo = (!TextUtils.isEmpty(memo)) ? memo : null;
        final String thisBillId = (!TextUtils.isEmpty(billId)) ? billId : null;

        SchedulePaymentInfoObj request = new SchedulePaymentInfoObj(accountId,
                to,
                amount,
                dateString,
                thisMemo, thisBillId);
        // The request goes out with the loading indicator; the response is handled outside this
        // method.
        sendRequestWithLoading(request);
    }

    /**
     * Payee and account are stored as ids only while selected. restoreState reads a missing id as
     * "", which gives no payee and the default account.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BILL_PAY_DATE_SELECTED, dateSelected);
        outState.putBoolean(BILL_PAY_AMOUNT_ENTERED, amountEntered);
        // The amount is saved as the field's text, even when amountEntered is false; restoreState
        // uses it only when the flag was set.
        outState.putString(BILL_PAY_AMOUNT, amountEntry.getText().toString());
        outState.putLong(BILL_PAY_BUSINESS_DATE, businessDateMillis);
        outState.putBoolean(IS_EBILL_PAYMENT, isEBillPayment);
        if (selectedPayee != null) {
            outState.putString(BILL_PAY_TO_ID, selectedPayee.getPayeeId());
        }
        if (selectedFundingAccount != null) {
            outState.putString(BILL_PAY_FROM_ID, selectedFundingAccount.getFundingAccId());
        }
        // Persist the type of the open picker so restoreBottomSheet can show it again.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            outState.putInt(BOTTOM_SHEET_TYPE, bottomSheetType);
        }

    }

    /**
     * Must run before any setter or listener here, since they all use the view fields filled in
     * this method.
     */
    public void bindViews(final View v) {
        memoRow = v.findViewById(R.id.bill_pay_memo_row);
        memoEntry = (EditText) v.findViewById(R.id.bill_pay_memo_entry);
        payeeNameView = (TextView) v.findViewById(R.id.bill_pay_to_payee_name);
        amountEntry = (MoneyControl) v.findViewById(R.id.bill_pay_amount_entry);
        fromAccountNameView = (TextView) v.findViewById(R.id.bill_pay_from_account_name);
        payeeAccountNumberView = (TextView) v.findViewById(R.id.bill_pay_payee_to_account_number);
        fromAccountNumberView = (TextView) v.findViewById(R.id.bill_pay_from_account_number);

        TextView dateLabel = (TextView) v.findViewById(R.id.bill_pay_date_label);
        dateValueView = (TextView) v.findViewById(R.id.bill_pay_date_value);
        dateInfoView = (TextView) v.findViewById(R.id.bill_pay_date_information);
        payeeIcon = (ImageView) v.findViewById(R.id.image_icon);

        final BillPayConfiguration config = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
        BillPayConfiguration.BillPaymentRulesConfig rules = config.getRules();
        // Without configured rules the upper limit is Float.toString(1E08F), which is "1.0E8". The
        // lower limit is always "0".
        amountEntry.setMinMaxFilter("0", rules != null ? rules.getMaximum() : Float.toString(1E08F));

        // Date label always says "send on" or "deliver by" as dictated by
        // configuration.
        dateLabel.setText(getPaymentLabel());

        payeeRow = v.findViewById(R.id.bill_pay_to_row);
        amountRow = v.findViewById(R.id.bill_pay_amount_row);
        fromRow = v.findViewById(R.id.bill_pay_from_row);
        dateRow = v.findViewById(R.id.bill_pay_date_row);
        BannerLayout banner = (BannerLayout) v.findViewById(R.id.banner);
        banner.setBannerActionLabel(Utils.getString(R.string.bill_pay_unpaid_bills_action));
        amountRow.setOnClickListener(amountClickListener);
        payeeRow.setOnClickListener(payeeClickListener);
        fromRow.setOnClickListener(fromAccountClickListener);
        // Date row taps go through ClickForwardListener, which is given this fragment.
        dateRow.setOnClickListener(createDateClickListener());
    }

    public View.OnClickListener createDateClickListener() {
        return new ClickForwardListener(this);
    }

    /**
     * The picker id is handed to ItemSelectListener so it can tell which picker the selection came
     * from.
     */
    public AdapterView.OnItemClickListener createItemSelectListener(int id) {
        return new ItemSelectListener(this, id);
    }

    /**
     * Checks the fields in form order and stops at the first problem. A missing payee, account or
     * amount triggers a click on that row, which opens its picker or focuses the amount field for
     * the user.
     */
    public final boolean canSubmit() {
        if (selectedPayee == null) {
            payeeRow.performClick();
            return false;
        } else if (selectedFundingAccount == null) {
            fromRow.performClick();
            return false;
        } else if (!amountEntered ) {
            amountRow.performClick();
            return false;
        } else {
            final BillPayConfiguration config = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
            BillPayConfiguration.BillPaymentRulesConfig rules = config
                    .getRules();
            // Without rules the minimum is 0. For example, with a minimum of "5.00" an entry of
            // "4.99" is refused and the host is asked to show the minimum amount dialog.
            float minimumAllowedAmount = AmountFormatUtils
                    .parseAmount(rules != null ? rules.getMinimum() : "0");
            String currencyAmount = amountEntry.getText().toString();
            if (AmountFormatUtils.parseAmount(currencyAmount) < minimumAllowedAmount) {
                sendResultToHost(DIALOG_BILLPAY_ALLOWED_AMOUNT_RULE);
                return false;
            } else if (BillPayUtils.isExpeditedPaymentSupported()
                    && TextUtils.isEmpty(dateValueView.getText())) {
                dateRow.performClick();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * bottomSheetType is recorded before the view is built, so a save made while the sheet is open
     * can reopen the same picker. An unknown id still sets the type and returns null.
     */
    public final View createPickerView(int id) {
        final PickerViewFactory factory = new PickerViewFactory(getActivity());
        factory.onItemClickListener = createItemSelectListener(id);
        bottomSheetType = id;
        View picker = null;
        switch (id) {

        case 1000: {
            // Each payee becomes a PayeeOption, in list order. An unloaded list gives an empty
            // picker.
            final ArrayList<SectionItem> options = new ArrayList<SectionItem>();
            if (payees != null) {
                for (Payee p: payees) {
                    options.add(new PayeeOption(p));
                }
            }

            picker = factory.inflatePicker(
                    R.layout.bill_pay_payee_picker_layout,
                    Utils.getString(R.string.bill_pay_to),
                    options);
        }
            break;

        case 1001: {
            final ArrayList<SectionItem> options = new ArrayList<SectionItem>();

            if (fundingAccounts != null) {
                for (FundingAccount fa : fundingAccounts) {
                    options.add(new FundingAccountOption(fa));
                }
            }
            picker = factory.inflatePicker(
                    R.layout.bill_pay_account_picker_layout,
                    Utils.getString(R.string.bill_pay_from),
                    options);
        }
            break;

        // Amount options come from the current eBill, so an eBill with no amounts shows only the
        // "other" entry and no eBill shows none.
        case 1002: {
            final List<NamedAccountOption> amountOptions = buildAmountOptions();
            final ArrayList<SectionItem> options = new ArrayList<SectionItem>();
            for (NamedAccountOption option : amountOptions) {
                options.add(option);
            }

            picker = factory.inflatePicker(
                    R.layout.bill_pay_amount_picker_layout,
                    null,
                    options);
        }
            break;

        default:
            break;
        }
        return picker;
    }

    /*
     * Builds the amount options shown in the picker for an eBill payment.
     */
    public final ArrayList<NamedAccountOption> buildAmountOptions() {
        ArrayList<NamedAccountOption> options = new ArrayList<NamedAccountOption>();
        if (eBill != null) {
            List<String> lineItemTypeList = new ArrayList<String>();
            String ebillReceivedDate = eBill.getReceivedDate();
            String eBillId = eBill.getBillId();
            String eBillstatus = eBill.getPaymentStatus();
            String eBillDueDate = eBill.getDueDate();
            String totalDueAmount;
            String minimumDueAmount = eBill.getMinDueAmount();
            String billAmount = eBill.getDueAmount();
            String payeeName = eBill.getPayeeName();

            options = new ArrayList<NamedAccountOption>();
            // Each amount is formatted with Utils.formatCurrency only when present; a missing
            // amount leaves its option out. For example, a minimum due and a due amount with no
            // balance give three options: due, total and other.
            if (!TextUtils.isEmpty(minimumDueAmount)) {
                String formattedPaymentAmount = Utils.formatCurrency(minimumDueAmount);
                minimumDueAmount = formattedPaymentAmount;
            } else {
                minimumDueAmount = "";
            }

            if (!TextUtils.isEmpty(billAmount)) {
                String formattedPaymentAmount = Utils.formatCurrency(billAmount);
                totalDueAmount = formattedPaymentAmount;
            } else {
                totalDueAmount = "";
            }

            String balanceAmount = eBill
                    .getBalanceAmount();
            String formattedBalanceAmount = "";
            if (!TextUtils.isEmpty(balanceAmount)) {
                formattedBalanceAmount = Utils
                        .formatCurrency(balanceAmount);
            }
            if (!TextUtils.isEmpty(minimumDueAmount)) {
                options.add(new NamedAccountOption(Utils.getString(R.string.bill_pay_ebill_payment_amount_option_due),
                        minimumDueAmount));
            }

            if (!TextUtils.isEmpty(totalDueAmount)) {
                options.add(new NamedAccountOption(Utils.getString(
                        R.string.bill_pay_ebill_payment_amount_option_total), totalDueAmount));
            }

            if (!TextUtils.isEmpty(formattedBalanceAmount)) {
                options.add(new NamedAccountOption(Utils
                        .getString(R.string.bill_pay_ebill_payment_amount_option_balance), formattedBalanceAmount));
            }

            options.add(new NamedAccountOption(Utils.getString(R.string.bill_pay_ebill_payment_amount_option_other), ""));
        }
        return options;
    }

    // Returns the only account if there is exactly one, otherwise the first
    // one marked as default, or null
    public final FundingAccount getDefaultFundingAccount() {
        FundingAccount account = null;

        if (fundingAccounts != null) {
            if (1 == fundingAccounts.size()) {
                account = fundingAccounts.get(0);
            } else {
                Iterator<FundingAccount> iter = fundingAccounts.iterator();
                while (iter.hasNext()) {
                    FundingAccount tmp = iter.next();
                    if (tmp.isDefault()) {
                        account = tmp;
                        break;
                    }
                }
            }
        }

        return account;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated layout is also stored in the inherited view field, which is where
        // findViewByIdSafe and other helpers look.
        view = wrapInflater(inflater).inflate(R.layout.bill_pay_layout, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(BILL_PAY_CLEAR_ACTION);
        // Resets the picker type so restoreBottomSheet opens nothing until a picker is built or a
        // saved type is restored.
        bottomSheetType = 0;

        // When no accounts are cached, a funding accounts request is sent and fundingAccounts
        // stays as it was here; otherwise the cached list is used right away.
        if (!BillPayFragment.hasFundingAccounts()) {

            sendRequestWithLoading(new FundingAccountsInfoObj());
        } else {
            loadFundingAccounts();

        }

        final SessionManager session = SessionManager.getInstance();
        PayeeDataContainer pdc =
                (PayeeDataContainer) session.getDataContainer(PayeeDataContainer.class
                        .getName());
        // Payees are taken only from an already cached container; if none is cached, payees stays
        // unchanged.
        if (pdc != null) {

            payees = pdc.getPayeeList();

        }
    }

    /**
     * The memo text is cleared and the row hidden first. Only payees that allow check delivery
     * then show it again with the validating watcher.
     */
    public final void updateMemoVisibility() {
        memoEntry.setText("");
        memoRow.setVisibility(View.GONE);
        if (payeeOption != null && payeeOption.isCheckDeliveryAllowed()) {
            memoRow.setVisibility(View.VISIBLE);
            if (memoWatcher == null) {
                memoWatcher = createMemoWatcher();
            }
            // Removing before adding keeps the watcher registered exactly once, however often this
            // runs.
            memoEntry.removeTextChangedListener(memoWatcher);
            memoEntry.addTextChangedListener(memoWatcher);
        }
    }

    /**
     * previousText is captured before each edit. An empty memo always passes; any other text that
     * fails BillPayUtils.isMemoValid is replaced by the text from before the edit.
     */
    public TextWatcher createMemoWatcher() {
        return new TextWatcher() {
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do Nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newMemo = s.toString();
                // Revert to the previous text when the memo becomes invalid.
                if (!TextUtils.isEmpty(newMemo) && !BillPayUtils.isMemoValid(newMemo)) {
                    // The watcher is detached during the revert so setText and append do not call
                    // it again. Append leaves the cursor at the end of the restored text.
                    memoEntry.removeTextChangedListener(this);
                    memoEntry.setText("");
                    memoEntry.append(previousText);
                    memoEntry.addTextChangedListener(this);
                }
            }
        };
    }

    /**
     * Clears the pending dialog state before sending, then submits using the options that the
     * confirmation dialog built.
     */
    public DialogInterface.OnClickListener createConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BillPayFragment.this.clearDialogState();

                submitPayment();
            }
        };
    }

    public void restoreBottomSheet() {
        // Only positive types are picker ids; 0 is stored when no sheet was open.
        if (bottomSheetType > 0) {
            showBottomSheet(createPickerView(bottomSheetType));
        }
    }

    @Override
    public final Dialog createDialog(final int messageId) {

        // Every dialog id, including those passed to the superclass, is recorded in the shared
        // static pendingDialogId.
        BankingFragment.pendingDialogId = messageId;
        switch (messageId) {

        case DIALOG_BILL_PAY_TRANSFER_CONFIRMATION: {
            final FragmentActivity context = getActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.bill_pay_make_payment_confirmation_dialog, null);

            // These three fields are rebuilt from the current selection each time, and
            // submitPayment reads them, so a payment sends what this dialog shows. selectedPayee
            // and selectedFundingAccount must be set, which canSubmit ensures.
            payeeOption = new PayeeOption(selectedPayee);
            fundingOption = new FundingAccountOption(selectedFundingAccount);
            deliveryDateResolver = new DeliveryDateResolver(BusinessDateUtils.getBusinessDate(businessDateMillis));

            setTextById(view, R.id.bill_pay_dialog_to_payee_name, payeeOption.getName());
            setTextById(view, R.id.bill_pay_dialog_payee_to_account_number, payeeOption.getNumber());
            setTextById(view, R.id.bill_pay_dialog_from_account_name, fundingOption.getName());
            setTextById(view, R.id.bill_pay_dialog_from_account_number, fundingOption.getNumber());
            setTextById(view, R.id.bill_pay_dialog_date_value,
                    DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale())
                            .format(deliveryDateResolver.getRelevantDate()));
            setTextById(view, R.id.bill_pay_dialog_date_label, BillPayFragment.getPaymentLabel());

            final String amount = amountEntry.getText().toString();

            setTextById(view, R.id.bill_pay_dialog_amount_value, amount);

            final Date expectedDeliveryDate;
            final String deliverByDate;
            // The expected delivery date is assigned inside the condition. The extra row appears
            // only under SEND_ON with a business date that has one; under DELIVER_BY that date is
            // already the main date.
            if (BusinessDateUtils.getPaymentModel() == BillPayConfiguration.BillPayPaymentModel.SEND_ON
                    && deliveryDateResolver.businessDate != null
                    && (expectedDeliveryDate = deliveryDateResolver.businessDate.getExpectedDeliveryDate()) != null) {
                deliverByDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale())
                        .format(expectedDeliveryDate);
            } else {
                deliverByDate = "";
            }
            if (!TextUtils.isEmpty(deliverByDate)) {
                ((LinearLayout) view.findViewById(R.id.bill_pay_dialog_deliver_by_date_row)).setVisibility(View.VISIBLE);
                setTextById(view, R.id.bill_pay_dialog_deliver_by_date_value, deliverByDate);
            }

            LinearLayout memoRow = (LinearLayout) view.findViewById(R.id.bill_pay_dialog_memo_row);
            memoRow.setVisibility(View.GONE);

            String memoString = memoEntry.getText().toString();

            // The memo is shown only when the payee allows check delivery and the memo text is not
            // empty.
            if (payeeOption != null && payeeOption.isCheckDeliveryAllowed() && !TextUtils.isEmpty(memoString)) {
                memoRow.setVisibility(View.VISIBLE);
                setTextById(view, R.id.bill_pay_dialog_memo_text, memoString);
            }

            builder.setView(view);
            builder.setTitle(Utils.getString(R.string.bill_pay_confirmation_title));
            // The dialog cannot be dismissed with the back button; the user must press Yes or No.
            builder.setCancelable(false);
            builder.setPositiveButton(Utils.getString(R.string.AlertButton_Yes), createConfirmListener());
            builder.setNegativeButton(Utils.getString(R.string.AlertButton_No), new CancelDialogClickListener(this));
            return builder.create();
        }
        case DIALOG_BILLPAY_ALLOWED_AMOUNT_RULE: {
            FragmentActivity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(Utils.getString(R.string.Dialog_Information_Title));
            final BillPayConfiguration config = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
            BillPayConfiguration.BillPaymentRulesConfig rules = config
                    .getRules();
            // For example, a configured minimum of "5" parses to 5.0, Float.toString gives "5.0",
            // and that is formatted as currency for the message. Without rules the minimum shown
            // is 0.
            float minimumAllowedAmount = AmountFormatUtils
                    .parseAmount(rules != null ? rules.getMinimum() : "0");
            builder.setMessage(Utils.getFormattedString(R.string.Invalid_ammount_filled,
                    Utils.formatCurrency(Float.toString(minimumAllowedAmount))));
            // The OK button uses RetryClickListener, which is given this fragment.
            builder.setPositiveButton(Utils.getString(R.string.AlertButton_OK),
                    new RetryClickListener(this));
            return builder.create();

        }
        default: {
            return super.createDialog(messageId);
        }
        }
    }

    /**
     * Marks a date as selected even when bd is null. In that case today's date is shown with the
     * date unavailable note.
     */
    public void updateDateDisplay(final BusinessDate bd) {
        clearDateDisplay();
        dateSelected = true;

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale());
        Date relevantDate = new Date();
        if (bd != null) {
            switch (BusinessDateUtils.getPaymentModel()) {
                case SEND_ON:
                    relevantDate = bd.getPaymentDate();
                    break;
                case DELIVER_BY:
                    relevantDate = bd.getExpectedDeliveryDate();
                    break;
                default:
                    break;
            }
        }
        // Shows the payment date under SEND_ON and the expected delivery date under DELIVER_BY,
        // formatted as a medium date in the app locale.
        dateValueView.setText(dateFormat.format(relevantDate));
        dateInfoView.setVisibility(View.GONE);
        String dateText;
        if (bd != null) {
            dateText = "";
        } else {
            dateText = Utils.getString(R.string.billpay_dateUnavailable);
        }
        // Under SEND_ON with a known expected delivery date, the note is replaced by a deliver-by
        // line. Under other models the note shows only when bd is null.
        switch (BusinessDateUtils.getPaymentModel()) {
            case SEND_ON:
                if (bd != null) {
                    Date expectedDeliveryDate = bd.getExpectedDeliveryDate();
                    if (expectedDeliveryDate != null) {
                        dateText = Utils.getString(R.string.billpay_deliverby)
                                + DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale())
                                        .format(expectedDeliveryDate);
                    }
                }
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(dateText)) {
            dateInfoView.setText(dateText);
            dateInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after createDialog has built the confirmation dialog, since payeeOption,
     * fundingOption and deliveryDateResolver are read here. Missing account or payee ids are sent
     * as "".
     */
    public final void submitPayment() {
        String amount = amountEntry.getText().toString();
        String eBillId = "";
        // The bill id is sent only for an eBill payment with an eBill present;
        // requestSchedulePayment turns the empty default into null.
        if (isEBillPayment) {
            if (eBill != null) {
                eBillId = eBill.getBillId();
            }
        }
        String fromAcct = fundingOption.fundingAccount != null ? fundingOption.fundingAccount.getFundingAccId() : "";
        String toAcct = payeeOption.payee != null ? payeeOption.payee.getPayeeId() : "";

        requestSchedulePayment(fromAcct,
                toAcct,
                amount,
                deliveryDateResolver.getRelevantDate(),
                memoEntry.getText().toString(), eBillId);

    }


    /** The payee list must be (re)loaded when none is held yet. */
    public final boolean shouldReloadPayees() {
        return payees == null;
    }

    /**
     * Forgets the loaded payees and the cached payee answer, so that the next payee list
     * response replaces them.
     */
    public final void clearPayeeState() {
        // Both the field and the session container are cleared, so onActivityCreated cannot pick
        // up the old list again.
        payees = null;
        SessionManager.getInstance().removeDataContainer(PayeeDataContainer.class.getName());
    }

    /**
     * The payee request: with no id the payee list (1008), with an id that payee's details (1083).
     */
    public final BaseInfoObj buildPayeeRequest(final String payeeId) {
        if (TextUtils.isEmpty(payeeId)) {
            return new BillPayBaseInfoObj(BaseRequestCreator.REQUEST_GET_PAYEES);
        }
        return new BillPayPayeeInfoObj(BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE, BaseRequestCreator.REQUEST_METHOD_GET, payeeId);
    }

    /** The details request (1083) of one payee; a cached answer for an earlier payee is dropped first. */
    public final BaseInfoObj buildPayeeRequestById(final String payeeId, final SessionManager session) {
        // Removing the cached answer first means an answer read later belongs to this request and
        // not to an earlier payee.
        if (session.getDataContainer(BillPayPayeeDataContainer.class.getName()) != null) {
            session.removeDataContainer(BillPayPayeeDataContainer.class.getName());
        }
        return buildPayeeRequest(payeeId);
    }

    /** Sends a bill pay request with the loading dialog. */
    public final void sendBillPayRequest(final BaseInfoObj info) {
        sendRequestWithLoading(info);
    }

    /**
     * Re-shows the fields that depend on the chosen payee and delivery: the memo row is shown only
     * for payees that allow check delivery (its text is kept).
     */
    public void refreshPaymentFields() {
        if (memoRow != null) {
            // Unlike updateMemoVisibility, this attaches no memo watcher, and a null memoRow
            // (views not bound yet) is skipped.
            memoRow.setVisibility(payeeOption != null && payeeOption.isCheckDeliveryAllowed() ? View.VISIBLE : View.GONE);
        }
    }

    /** Called after a payment option was picked: the dependent fields are shown again. */
    public final void checkForChanges() {
        // Delegates to refreshPaymentFields, which is the only step taken here.
        refreshPaymentFields();
    }
}
