/*
 * Lets the user edit an existing scheduled bill payment. On a fresh start it takes the payment
 * from the launching intent, requests that payment's full details, and fills the inherited form
 * once the REQUEST_GET_PAYMENT reply reaches onMessage and its data is in the session's data
 * containers. Date changes, memo edits and list selections with result code 1001 call
 * refreshUpdateButton. That method keeps the update button disabled while every compared field
 * still equals the loaded payment. On submit, requestSchedulePayment writes the form values into
 * the same payment object and sends it. The edit reply then hands the updated payment back to the
 * calling activity and closes the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import app.banking.BillPayUtils;
import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The fragment used for modifying bill payments.
 */
public class EditBillPaymentFragment extends BillPayFragment {

    public static final int UNSET = 0;

    /** The bill payment that we are attempting to modify. */
    public Payment payment;

    /** A view model of the bill payment that we are attempting to modify. */
    public BillPaymentViewModel viewModel;

    /**
     * Bill id copied from the loaded payment when it is non-empty; requestSchedulePayment writes
     * it back and turns an empty value into null.
     */
    public String billId;

    /**
     * Set disabled in onActivityCreated; after that, only refreshUpdateButton changes its enabled
     * state.
     */
    public View updateButton;

    /**
     * There are two start paths. With saved state, the payment comes back from the bundle and the
     * form is rebuilt locally without a server call. Without saved state, only the intent
     * payment's id is used to request full details, and the form is filled later in onMessage.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = this.view;
        super.bindViews(view);

        updateButton = view.findViewById(R.id.update_payment_btn);
        updateButton.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
        // Stays disabled until refreshUpdateButton finds a field that differs from the loaded
        // payment.
        updateButton.setEnabled(false);
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setOnClickListener(updateClickListener);

        if (savedInstanceState != null) {

            super.restoreState(savedInstanceState);

            // The business date is redisplayed only if one had been chosen before the state was
            // saved.
            if (dateSelected) {
                updateDateDisplay(BusinessDateUtils.getBusinessDate(businessDateMillis));
            }

            // Read under the same key that onSaveInstanceState writes; the value is absent if no
            // payment had been loaded yet.
            payment = savedInstanceState.getParcelable("edit_bill_payment");
            if (payment != null) {
                payment.getPaymentId();

                // The view model must exist before refreshUpdateButton runs, because that method
                // reads the stored payee, account, date, amount and memo from it.
                viewModel = new BillPaymentViewModel(payment);
                selectedPayee = findPayee(viewModel.payeeId);
                // The payee cannot be changed while editing, so its row is disabled and its texts
                // dimmed.
                payeeRow.setEnabled(false);
                dimText(payeeNameView);
                dimText(payeeAccountNumberView);

                refreshUpdateButton();

                if (!TextUtils.isEmpty(viewModel.billId)) {
                    billId = viewModel.billId;
                }

                amountEntry.addTextChangedListener(new EditBillTextWatcher(this));
            }
        } else {
            // The extra is dereferenced at once, so the launching intent must carry a PAYMENT
            // extra.
            payment = getActivityIntent().getParcelableExtra("PAYMENT");
            GetPaymentInfoObj message = new GetPaymentInfoObj(payment.getPaymentId());
            // Only the payment id goes into the request; the form and the button stay unset until
            // the reply is handled in onMessage.
            sendRequest(message);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present, which is why the restore path checks for null under the same
        // key.
        if (payment != null) {
            outState.putParcelable("edit_bill_payment", payment);
        }
    }

    @Override
    public final AdapterView.OnItemClickListener createItemSelectListener(final int resultCode) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The shared handler applies the selection first, so the recheck that follows
                // compares against the new value; only result code 1001 triggers that recheck.
                new ItemSelectListener(EditBillPaymentFragment.this, resultCode).onItemClick(parent, view, position, id);

                if (resultCode == 1001) {
                    refreshUpdateButton();
                }
            }
        };
    }

    @Override
    public final DatePicker.OnDateChangedListener createDateChangedListener() {
        return new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, as GregorianCalendar expects, so the values
                // pass straight through; the result is that day's local midnight in millis.
                businessDateMillis = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime().getTime();
                updateDateDisplay(BusinessDateUtils.getBusinessDate(businessDateMillis));
                refreshUpdateButton();
            }
        };
    }

    @Override
    public final TextWatcher createMemoWatcher() {
        // This watcher reverts invalid memo text and calls refreshUpdateButton when the text is
        // empty or valid.
        return new EditBillPaymentFragmentTextWatcher(this);
    }

    /** Enables the update button only when some field differs from the original payment. */
    public final void refreshUpdateButton() {

        // Starts as changed and is cleared only when all five compared fields match.
        boolean updateHasChanged = true;
        FundingAccount selectedFundingAcc = selectedFundingAccount;
        Payee selectedPayee = this.selectedPayee;
        // The typed amount goes through the same formatter as the stored amount, so both sides are
        // compared in one format.
        String amountTextValue = Utils.formatCurrency(amountEntry.getText().toString());
        String memoTextValue = memoEntry.getText().toString();
        // The server date string is parsed back to millis so it can be compared exactly with
        // businessDateMillis, which the date picker and the 1091 handler both set.
        long paymentDateforEdit = DateFormatter.parseDate(viewModel.paymentDate).getTime();

        // A missing payee or account selection compares as an empty string, and a null or empty
        // stored memo also compares as empty. So an untouched blank memo field counts as
        // unchanged.
        boolean paySelected = viewModel.payeeId.equals(selectedPayee != null ? selectedPayee.getPayeeId() : "")
                && viewModel.fundingAccountId.equals(selectedFundingAcc != null ? selectedFundingAcc.getFundingAccId() : "")
                && paymentDateforEdit == businessDateMillis
                && Utils.formatCurrency(viewModel.amount).equals(amountTextValue)
                && ((!TextUtils.isEmpty(viewModel.memo) ? viewModel.memo : "").equals(memoTextValue));

            if (paySelected) {
                updateHasChanged = false;
            }

        updateButton.setEnabled(updateHasChanged);
    }

    @Override
    public final void requestSchedulePayment(String fundingAccountId, String payeeId, String amount, Date deliverBy, String memo, String repeatCodes) {
        // The loaded payment object is updated in place, so fields not set here, such as its id,
        // are sent as loaded.
        payment.setFundingAccountId(fundingAccountId);
        payment.setPayeeId(payeeId);
        payment.setAmount(amount);
        payment.setPaymentDate(DateFormatter.formatDate(deliverBy));
        // A null or empty memo is sent as an empty string, whereas an empty bill id is sent as
        // null.
        payment.setMemo(TextUtils.isEmpty(memo) ? "" : memo);
        payment.setBillId(!TextUtils.isEmpty(billId) ? billId : null);
        sendRequest(new PaymentInfoObj(payment));
    }

    @Override
    public final boolean onKeyAction(int action, KeyEvent event) {
        // Back and Home close the activity at once and return false without reaching the
        // superclass; all other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            finishActivity();
            return false;
        }
        return super.onKeyAction(action, event);
    }

    @Override
    public final void onMessage(Message msg) {
        // The loading dialog is dismissed for every message before it is dispatched.
        dismissLoadingDialog();
        // Messages whose arg1 is not 2002 go to the base class. Within 2002, arg2 1007 resets the
        // funding account, and the other codes go to the switch below.
        if (msg.arg1 != 2002) {
            super.onMessage(msg);
        } else if (msg.arg2 == 1007) {
            if (BillPayFragment.hasFundingAccounts()) {
                loadFundingAccounts();
                // When funding accounts exist, the lookup is made with a null id and its result
                // becomes the shown account.
                FundingAccount account = findFundingAccount(null);
                setFundingAccount(account);
            }
        } else {
            switch (msg.arg2) {
                case BaseRequestCreator.REQUEST_GET_PAYMENT:
                    // get the schedule payment data container
                    SchedulePaymentConfirmationDataContainer dataContainer = (SchedulePaymentConfirmationDataContainer) SessionManager
                            .getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());
                    // The payment is read from the session container, not from the message; with
                    // no container or no payment, the form is left untouched.
                    if (dataContainer != null && dataContainer.getPayment() != null) {
                        // get payment info and fill in
                        Payment payment = dataContainer.getPayment();

                        // This replaces the intent payment, so later edits and the update request
                        // work on the server copy.
                        this.payment = payment;

                        if (this.payment != null) {
                            payment.getPaymentId();
                            viewModel = new BillPaymentViewModel(payment);

                            String payeeId = this.viewModel.payeeId;
                            Payee selectedPayee = null;
                            if (!TextUtils.isEmpty(payeeId)) {

                                PayeeDataContainer payeeDataContainer = (PayeeDataContainer) SessionManager
                                        .getInstance().getDataContainer(PayeeDataContainer.class.getName());
                                if (payeeDataContainer != null) {
                                    List<Payee> allPayees = payeeDataContainer.getUnfilteredPayees();
                                    if (allPayees != null && !allPayees.isEmpty()) {
                                        // Linear search of the unfiltered payees in which the
                                        // first matching id wins; an empty payee id or no match
                                        // leaves no payee selected.
                                        for (Payee payee : allPayees) {
                                            if (payeeId.equals(payee.getPayeeId())) {
                                                selectedPayee = payee;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // set the rest of data label
                             selectedPayee = selectedPayee;
                            if (selectedPayee != null) {
                                setPayee(selectedPayee);
                                // Marks the date as chosen, so a later state restore redisplays
                                // it, then requests business dates for this payee.
                                dateSelected = true;
                                sendRequest(buildBusinessDateRequest(selectedPayee.getPayeeId(),
                                        SessionManager
                                                .getInstance()));
                            }
                            // The payee row is locked even when no matching payee was found.
                            payeeRow.setEnabled(false);
                            dimText(payeeNameView);
                            dimText(payeeAccountNumberView);

                            TextView billPayLabel = (TextView) findViewByIdSafe(R.id.bill_pay_to_label);
                            billPayLabel.setText(Utils.getStringResource(R.string.bill_pay_to));
                            dimText(billPayLabel);

                            FundingAccount account = findFundingAccount(viewModel.fundingAccountId);
                             // selectedFundingAccount stays null when the stored account is not
                             // found, even though a default is shown, so the button compares
                             // against the stored id and reads as changed.
                             selectedFundingAccount = account;
                            if (account != null) {
                                setFundingAccount(account);
                            } else {
                                setFundingAccount(getDefaultFundingAccount());
                            }
                            setAmount(Utils.formatCurrency(viewModel.amount));
                            // The amount watcher is attached only after the stored amount has been
                            // filled in, so the fill happens before the watcher is registered.
                            amountEntry.addTextChangedListener(new EditBillTextWatcher(this));
                            dateRow.setVisibility(View.VISIBLE);
                            // Shows the stored payment date as text in the date row and hides the
                            // info view.
                            dateInfoView.setVisibility(View.GONE);
                            String paymentDateString = viewModel.getFormattedPaymentDate();
                            dateValueView.setText(paymentDateString);
                            // businessDateMillis is set from the stored date, so right after
                            // loading the date comparison in refreshUpdateButton matches.
                            businessDateMillis = DateFormatter.parseDate(viewModel.paymentDate).getTime();

                            // The memo text and its watcher are set only when the stored memo is
                            // non-empty.
                            if (!TextUtils.isEmpty(viewModel.memo)) {
                                String memo = viewModel.memo;
                                if (TextUtils.isEmpty(memo)) {
                                    memo = "";
                                }
                                memoEntry.setText(memo);
                                memoEntry.addTextChangedListener(new EditBillPaymentFragmentTextWatcher(this));
                            }

                            if (!TextUtils.isEmpty(viewModel.billId)) {
                                this.billId = viewModel.billId;
                            }

                            // Runs last, after every compared field has been set; when they all
                            // match, the button stays disabled.
                            refreshUpdateButton();
                        }
                    }
                    break;

                case BaseRequestCreator.REQUEST_EDIT_BILL_PAYMENT:
                    AnalyticsTracker.trackEvent(IfsAppEvent.EDIT_BILL_PAYMENT);
                    // A successful edit is tracked and the scheduled bills are invalidated before
                    // the reply is read.
                    BillPayUtils.invalidateScheduledBills();

                    // get the schedule payment data container
                    SchedulePaymentConfirmationDataContainer editDataContainer = (SchedulePaymentConfirmationDataContainer) SessionManager
                            .getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());
                    // The updated payment goes back to the caller with result code 205, under the
                    // same PAYMENT key this fragment reads on launch. If the container holds no
                    // payment, the screen stays open.
                    if (editDataContainer != null && editDataContainer.getPayment() != null) {
                        // get payment info and fill in
                        Payment payment = editDataContainer.getPayment();

                        Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
                        intent.putExtra("PAYMENT", (Parcelable) payment);
                        getActivity().setResult(205, intent);
                        finishActivity();
                    }
                    break;
            }
        }
    }

    public final View.OnClickListener updateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The click only forwards result code 1001 to the host when canSubmit passes; no
            // request is sent from here.
            if (canSubmit()) {

                sendResultToHost(1001);

            }
        }
    };

}
