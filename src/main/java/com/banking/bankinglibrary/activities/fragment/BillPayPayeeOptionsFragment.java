/*
 * Shows one bill-pay payee's options screen: a header with the name and masked account number,
 * e-bill and automatic-payment status buttons, address and phone rows, and up to three recent
 * payments, with links to the edit, delete, pay, e-bill, automatic-payment and history screens.
 * onActivityCreated reads the payee from saved state or the launching intent, binds the views, and
 * then either prefetches payment rules or shows the automatic-payment status. It then shows cached
 * history for the same payee or requests it. Server replies reach onMessage and
 * handleNetworkError, keyed by the request id in msg.arg2, and refresh the payee, the presenter,
 * the status rows or the history area. Child screens report back through onActivityResult by
 * request code, and the event bus, registered from onStart to onStop, delivers the delete
 * confirmation and payment-detail taps.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.BillPayEditPayeeDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.activities.ScheduledAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.adapters.BillPaymentHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.payee.AutomaticPayment;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.model.datacontainer.payee.RecurringPayment;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.google.android.material.snackbar.Snackbar;

import app.accounts.details.PayeeOption;
import app.banking.BillPayUtils;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import theme.ThemeColors;
import events.NameEvent;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on onCreateView storing the inflated layout in view before onActivityCreated and onStart
 * look up child views in it.
 */
public class BillPayPayeeOptionsFragment extends BankingFragment {
    
    public static final int DEFAULT_CODE = 0;
    
    /**
     * One listener instance of each kind per fragment; onStart, showHistoryState and
     * showPayeeAddressAndPhone attach these same objects again each time they run.
     */
    public final EBillClickListener ebillClickListener = new EBillClickListener();
    public final AutomaticRuleClickListener automaticClickListener = new AutomaticRuleClickListener();
    public final PaymentHistoryClickListener historyClickListener = new PaymentHistoryClickListener();
    public final MakePaymentClickListener makePaymentClickListener = new MakePaymentClickListener();
    public final RetryClickListener retryClickListener = new RetryClickListener();
    public final AddressMapClickListener addressClickListener = new AddressMapClickListener();
    /**
     * The payee on screen. It is replaced when a payee reload, an edit result, an
     * automatic-payment result or an e-bill result brings a newer copy, and the presenter is
     * rebuilt at each of those points so both describe the same payee.
     */
    public Payee payee;
    public TextView payeeNameView;
    public TextView payeeAccountView;
    public TextView ebillStatusView;
    public ImageButton ebillButton;
    public TextView automaticStatusView;
    public ImageButton automaticButton;
    public View noHistoryView;
    public View historyLoadingView;
    public View historyErrorView;
    public RecyclerView historyList;
    public LinearLayout viewAllLayout;
    /**
     * Built from payee and read for the header name and number, the automatic status text and
     * isRulesActive; onStart and updateEbillStatus read presenter.payee rather than the payee
     * field.
     */
    public PayeeOption presenter;
    public View separatorView;
    public ImageView addressIcon;
    public TextView addressValueView;
    public ImageView phoneIcon;
    public TextView phoneValueView;
    /**
     * Set when a tap on automatic payment finds no rules container and has to fetch one.
     * updateAutomaticStatus consumes it by clearing it and calling openAutomaticPayment, so the
     * tap resumes once a status is shown. onStop clears it.
     */
    public boolean rulesRequestPending = false;
    /**
     * Guards against sending a second payment rules request while one is outstanding. It starts
     * false in a recreated fragment, which gets no reply to a request sent before recreation.
     */
    public boolean hasInFlightRulesRequest;
    public LinearLayout addressLayout;
    public LinearLayout phoneLayout;
    
    /**
     * This callback method is triggered to generate desired
     * alert or dialog based on the exception information within Message obj.
     *
     * @param msg message containing exception information
     */
    @Override
    public void handleNetworkError(final Message msg) {
        clearDialogState();
        // arg2 carries the request id, used both to find the stored error container and to pick
        // the branch below; arg1 carries the network status code, which Status.fromCode converts
        // before the handler turns both into an ErrorStatus.
        final ErrorDataContainer ers = SessionManager.getInstance().getErrorContainer(msg.arg2);
        final BaseErrorStatusHandler handler = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);
        final ErrorStatus status = handler.handle(NetworkEventListener.Status.fromCode(msg.arg1), ers);
        // A session timeout wins over the per-request handling below: whatever request failed,
        // only dialog 2 is requested.
        if (ErrorStatus.Action.SESSION_TIMEOUT == status.action) {
            requestDialog(2);
        } else {
            // A failed payee load shows an error dialog whose DismissListener closes the screen. A
            // failed history load shows the retry panel in place. A failed rules load only changes
            // the automatic-payment row. Any other request gets an error dialog with no listener.
            switch (msg.arg2) {
                case BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE:
                    final ErrorDialogFragment dialogFragment = ErrorDialogFragment.createWithStatus(
                            status, new DismissListener());
                    dialogFragment.show(getActivity().getSupportFragmentManager(),
                            ErrorDialogFragment.class.getSimpleName());
                    break;
                case BaseRequestCreator.REQUEST_BILL_PAY_PAYEE_HISTORY:
                    showHistoryState(historyErrorView);
                    break;
                case BaseRequestCreator.REQUEST_PAYMENT_RULES_PAYEE:
                    // Cleared so that a later requestPaymentRules call can send again.
                    hasInFlightRulesRequest = false;
                    // With no tap waiting, the cached rules container is dropped and the row shows
                    // the not-available text with the button disabled. The flag is then set, so
                    // the next updateAutomaticStatus call, for example from onStart, opens the
                    // automatic-payment flow. With a tap already waiting, the container and row
                    // stay as they are and the flag stays set.
                    if (!rulesRequestPending) {
                        SessionManager.getInstance().removeDataContainer(
                                PaymentRulesDataContainer.class.getName());
                        updateAutomaticStatus("");
                        rulesRequestPending = true;
                    }
                    break;
                default:
                    ErrorDialogFragment.createWithStatus(
                            status, null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
                    break;
            }
            
        }
    }
    
    /**
     * This callback method is triggered to process response message with specific status.
     *
     * @param msg message containing response information
     */
    @Override
    public void onMessage(final Message msg) {
        // Like handleNetworkError, any loading dialog is closed before the reply is handled.
        clearDialogState();
        Intent intent;
        // Only replies whose arg1 equals 2002 are handled here; every other reply goes to the
        // superclass unchanged.
        if (msg.arg1 == 2002) {
            switch (msg.arg2) {
                case BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE:
                    // The fresh payee comes from the shared payee container. The presenter is
                    // rebuilt before the e-bill and automatic rows are refreshed, because both
                    // read from it.
                    payee = BillPayUtils.getBillPayPayeeDataContainer().getPayee();
                    presenter = new PayeeOption(payee);
                    updateEbillStatus();
                    // When several rules are supported and the payee reports no active rules, the
                    // status waits for the rules reply instead of being set now.
                    if (BillPayUtils.isMultiplePaymentRulesSupported() && !presenter.isRulesActive()) {
                        requestPaymentRules();
                    } else {
                        updateAutomaticStatus(presenter.getStatusText());
                    }
                    // update new info
                    BillPayUtils.replacePayee(payee);
                    break;
                case BaseRequestCreator.REQUEST_DELETE_BILL_PAY_PAYEE:
                    AnalyticsTracker.trackEvent(IfsAppEvent.DELETE_PAYEE);
                    // The id is the deleted payee's, which this screen holds (the reply names no payee).
                    final String payeeId = payee.getPayeeId();
                    // Unpaid bills for the deleted payee and all scheduled bills are invalidated,
                    // and the payee container is removed, so later screens reload rather than show
                    // the deleted payee.
                    BillPayUtils.invalidateUnpaidBills(payeeId);
                    BillPayUtils.invalidateScheduledBills();
                    
                    SessionManager.getInstance().removeDataContainer(BillPayPayeeDataContainer.class.getName());
                    intent = getActivityIntent();
                    // Without a launching intent nothing navigates and this screen stays open.
                    if (intent != null) {
                        // Bill pay is brought forward with CLEAR_TOP, carrying the deleted payee's
                        // id, DELETE_PAYEE_KEY and, when present, from_add_payee; this activity
                        // then finishes.
                        final Intent billPayIntent = new Intent(getAppContext(), BillPayActivity.class);
                        if (intent.getBooleanExtra("from_add_payee", false)) {
                            billPayIntent.putExtra("from_add_payee", true);
                        }
                        billPayIntent.putExtra("payeeId", payeeId);
                        billPayIntent.putExtra("DELETE_PAYEE_KEY", true);
                        billPayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(billPayIntent);
                        finishActivity();
                    }
                    break;
                case BaseRequestCreator.REQUEST_BILL_PAY_PAYEE_HISTORY:
                    final BillPayPayeeHistoryDataContainer container = BillPayUtils.getBillPayPayeeHistoryDataContainer();
                    // The reply is applied only when the cached history belongs to the payee on
                    // screen; otherwise the history area keeps whatever state it already shows.
                    if (container != null && payee.getPayeeId().equals(container.getPayeeId())) {
                        showPaymentHistory(BillPayUtils.toPaymentViewModels(container));
                    }
                    break;
                case BaseRequestCreator.REQUEST_PAYMENT_RULES_PAYEE:
                    // The flag is cleared first, so that the check below can send another request
                    // if the presenter still reports rules as inactive.
                    hasInFlightRulesRequest = false;
                    if (BillPayUtils.isMultiplePaymentRulesSupported() && !presenter.isRulesActive()) {
                        // prefetch payment rules
                        requestPaymentRules();
                    } else {
                        updateAutomaticStatus(presenter.getStatusText());
                    }
                    break;
                default:
                    break;
            }
        } else {
            super.onMessage(msg);
        }
    }
    
    /**
     * Hides the loading, empty, error, list and view-all parts, then shows only visibleView. With
     * null nothing is shown, which showPaymentHistory uses before revealing the list itself. Every
     * call also re-tints the retry icon and attaches retryClickListener to it.
     */
    public void showHistoryState(final View visibleView) {
        historyLoadingView.setVisibility(View.GONE);
        noHistoryView.setVisibility(View.GONE);
        historyErrorView.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        viewAllLayout.setVisibility(View.GONE);
        
        if (visibleView != null) {
            visibleView.setVisibility(View.VISIBLE);
        }
        
        if (historyErrorView != null) {
            final ImageView img = (ImageView) historyErrorView.findViewById(R.id.payment_try_again_icon);
            final int color = getContext().getResources().getColor(R.color.button_color);
            img.setColorFilter(color);
            img.setOnClickListener(retryClickListener);
        }
    }
    
    /**
     * With multiple rules supported there are three cases. If the rules container has rules, the
     * scheduled automatic payment screen opens with code 102. If the container exists but is
     * empty, the create screen opens with code 100. If there is no container, the pending flag is
     * set and rules are fetched, so updateAutomaticStatus calls this method again once a status is
     * shown. Otherwise a PaymentRule is built from the payee's single automatic or recurring
     * payment and passed with code 100.
     */
    public void openAutomaticPayment() {
        PaymentRule paymentRule = null;
        // The local variable holds the same payee as the field; both names are used below.
        Payee payee = this.payee;
        if (BillPayUtils.isMultiplePaymentRulesSupported()) {
            final PaymentRulesDataContainer dataContainer = BillPayUtils.getPaymentRulesDataContainer();
            boolean rulesAvailable = dataContainer != null && !dataContainer.getPaymentRules().isEmpty();
            
            if (!rulesAvailable) {
                if (dataContainer != null) {
                    Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentActivity.class);
                    intent.putExtra("selected_payee", this.payee);
                    startActivityForResult(intent, 100);
                } else {
                    rulesRequestPending = true;
                    requestPaymentRules();
                }
            } else {
                final Intent intent = new Intent(getAppContext(), ScheduledAutomaticPaymentActivity.class);
                intent.putExtra("selected_payee", this.payee);
                startActivityForResult(intent, 102);
            }
            
        } else {
            if (payee != null) {
                if (BillPayUtils.isAutomaticPaymentSet(payee)) {
                    // The rule is assembled from new PaymentRule, AutomaticRule and PaymentAction
                    // objects filled from the payee's automatic payment, rather than passing the
                    // payee's AutomaticPayment itself.
                    paymentRule = new PaymentRule();
                    paymentRule.setPayeeId(payee.getPayeeId());
                    final AutomaticPayment automaticPayment = payee.getAutomaticPayment();
                    paymentRule.setAccountId(automaticPayment.getAccountId());
                    paymentRule.setAccountName(automaticPayment.getAccountName());
                    paymentRule.setAccountNickname(automaticPayment.getAccountNickname());
                    final AutomaticRule automaticRule = new AutomaticRule();
                    final PaymentAction p_action = automaticPayment.getPaymentAction();
                    final PaymentAction paymentAction = new PaymentAction();
                    paymentAction.setAction(p_action.getAction());
                    if (p_action.getCustomizedAutomaticPayment() != null) {
                        paymentAction.setCustomizedAutomaticPayment(new PaymentAction.CustomizedAutomaticPayment(p_action.getCustomizedAutomaticPayment()));
                    }
                    automaticRule.setPaymentAction(paymentAction);
                    // Only one timing is set on the rule: pay when the bill arrives, or a number
                    // of days before the due date.
                    if (automaticPayment.isPayWhenBillArrives()) {
                        automaticRule.setPayWhenBillArrives(true);
                    } else {
                        automaticRule.setDaysBeforeDueDate(automaticPayment.getDaysBeforeDueDate());
                    }
                    automaticRule.setMemo(automaticPayment.getMemo());
                    paymentRule.setAutomaticRule(automaticRule);
                } else if (BillPayUtils.isRecurringPaymentSet(payee)) {
                    paymentRule = new PaymentRule();
                    paymentRule.setPayeeId(payee.getPayeeId());
                    final RecurringPayment recurringPayment = payee.getRecurringPayment();
                    paymentRule.setAccountId(recurringPayment.getAccountId());
                    paymentRule.setAccountName(recurringPayment.getAccountName());
                    paymentRule.setAccountNickname(recurringPayment.getAccountNickname());
                    final RecurringRule recurringRule = new RecurringRule();
                    final Money __paymentAmount = recurringPayment.getPaymentAmount();
                    // The amount is rebuilt only when the recurring payment has one; otherwise the
                    // rule's amount stays unset.
                    if (__paymentAmount != null) {
                        final Money paymentAmount = new Money();
                        paymentAmount.setAmount(__paymentAmount.getAmount());
                        paymentAmount.setCurrenyCode(__paymentAmount.getCurrenyCode());
                        recurringRule.setPaymentAmount(paymentAmount);
                    }
                    recurringRule.setFrequency(recurringPayment.getFrequency());
                    recurringRule.setStartDate(recurringPayment.getStartDate());
                    recurringRule.setEndDate(recurringPayment.getEndDate());
                    // The rule also takes the frequency, start and end dates, payment count and
                    // memo from the payee's recurring payment.
                    recurringRule.setNumberOfPayments(recurringPayment.getmNumberOfPayments());
                    recurringRule.setMemo(recurringPayment.getMemo());
                    paymentRule.setRecurringRule(recurringRule);
                }
            }
            
            final Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", this.payee);
            // When the payee is null, or it has neither an automatic nor a recurring payment, the
            // activity receives only the payee and no rule.
            if (paymentRule != null) {
                intent.putExtra("KEY_PAYMENT_RULE", (android.os.Parcelable) paymentRule);
            }
            startActivityForResult(intent, 100);
        }
    }
    
    /**
     * Needs a non-null payee. The loading panel is shown before the request goes out, and the
     * reply is routed back through the history branch of onMessage or handleNetworkError.
     */
    public void loadPaymentHistory() {
        final BillPayPayeePaymentHistoryInfoObj historyInfoObj = new BillPayPayeePaymentHistoryInfoObj();
        historyInfoObj.setPriority(1);
        historyInfoObj.setPayeeId(payee.getPayeeId());
        showHistoryState(historyLoadingView);
        sendRequestOptional(historyInfoObj, true);
    }
    
    /**
     * Keeps at most one rules request outstanding. The flag is cleared by either reply branch and
     * reset in onActivityCreated; a second call while it is set does nothing.
     */
    public void requestPaymentRules() {
        if (!hasInFlightRulesRequest) {
            hasInFlightRulesRequest = true;
            sendRequestWithLoading(new BillPayPaymentRulesInfoObj(payee.getPayeeId()));
        }
    }
    
    /**
     * Does nothing when no payee is held. The reply reloads the payee through the
     * REQUEST_GET_BILL_PAY_PAYEE branch of onMessage.
     */
    public void requestPayeeInfo() {
        if (payee != null) {
            // The 1083 request id is how onMessage and handleNetworkError find this reply; it is
            // matched in both.
            sendRequestWithLoading(
                    new BillPayPayeeInfoObj(BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE, BaseRequestCreator.REQUEST_METHOD_GET, payee.getPayeeId()));
        }
    }
    
    /**
     * For example, the empty string passed from handleNetworkError gives a disabled button at half
     * opacity with the not-available text. Any non-empty text restores the button to enabled at
     * full opacity.
     */
    public void updateAutomaticStatus(final String status) {
        // The icon is set on every call, and the button is enabled or disabled to match the
        // status.
        automaticButton.setImageResource(R.drawable.auto_pay);
        
        if (!TextUtils.isEmpty(status)) {
            automaticButton.setEnabled(true);
            automaticButton.setAlpha(1f);
            automaticStatusView.setText(status);
        } else {
            automaticButton.setEnabled(false);
            automaticButton.setAlpha(0.5f);
            automaticStatusView.setText(getString(R.string.bill_pay_payee_status_not_available_text));
        }
        
        // The flag is cleared before openAutomaticPayment runs, because that method may set it
        // again when no rules container exists yet.
        if (rulesRequestPending) {
            rulesRequestPending = false;
            openAutomaticPayment();
        }
    }
    
    /**
     * Maps the presenter's payee e-bill status to one of four texts: on, pending, off or not
     * available. The off text covers bills available, the failed and pending unenrollment states,
     * enrollment failed and any other value. A null payee gives an empty text and is treated as
     * NOT_AVAILABLE for the button.
     */
    public void updateEbillStatus() {
        final Payee currentPayee = presenter.payee;
        final String ebillStatusText;
        if (currentPayee != null) {
            switch (currentPayee.getEBillStatus()) {
                case ACTIVE:
                    ebillStatusText = Utils.getString(R.string.bill_pay_payee_status_on_text);
                    break;
                case ENROLLMENT_PENDING:
                    ebillStatusText = Utils.getString(R.string.bill_pay_payee_status_pending_text);
                    break;
                case BILLS_AVAILABLE:
                case UNENROLLMENT_FAILED:
                case UNENROLLMENT_PENDING:
                case ENROLLMENT_FAILED:
                    ebillStatusText = Utils.getString(R.string.bill_pay_payee_status_off_text);
                    break;
                case NOT_AVAILABLE:
                    ebillStatusText = Utils.getString(R.string.bill_pay_payee_status_not_available_text);
                    break;
                default:
                    ebillStatusText = Utils.getString(R.string.bill_pay_payee_status_off_text);
                    break;
            }
        } else {
            ebillStatusText = "";
        }
        ebillStatusView.setText(ebillStatusText);
        ebillButton.setImageResource(R.drawable.ebills);
        
        final Payee.EBillStatus ebillStatus = currentPayee != null
                ? currentPayee.getEBillStatus() : Payee.EBillStatus.NOT_AVAILABLE;
        // The button is only disabled here, for NOT_AVAILABLE; every other status leaves its
        // enabled state and opacity as they were.
        if (Payee.EBillStatus.NOT_AVAILABLE == ebillStatus) {
            ebillButton.setEnabled(false);
            ebillButton.setAlpha(0.5f);
        }
    }
    
    /**
     * Back and home close the screen; when it was opened from adding a payee,
     * bill pay is shown again.
     *
     * @param action
     * @param event  the key event
     */
    @Override
    public boolean onKeyAction(final int action, final KeyEvent event) {
        // Other keys go to the superclass. For back and home, the activity is finished first and
        // bill pay is then restarted with CLEAR_TOP only when this screen was opened with
        // from_add_payee.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                finishActivity();
                final Intent activityIntent = getActivityIntent();
                if (activityIntent != null) {
                    if (activityIntent.getBooleanExtra("from_add_payee", false)) {
                        final Intent billPayIntent = new Intent(getAppContext(), BillPayActivity.class);
                        billPayIntent.putExtra("from_add_payee", true);
                        billPayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(billPayIntent);
                    }
                }
                return false;
            default:
                return super.onKeyAction(action, event);
        }
    }
    
    /**
     * All three rows start hidden, and each is shown again only when it has content. The separator
     * becomes visible if either the address or the phone row shows.
     */
    public void showPayeeAddressAndPhone(final Address address, final String phoneNumber) {
        addressLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        
        // street lines, then city/state/postal code, then country
        String _address;
        // Example: address1 "A1", empty address2 and address3, city "C", state "S", postal code
        // "P", country "K" gives "A1\nC S P\nK". With only a country the result is "K", and with
        // nothing set it is empty.
        if (address == null) {
            _address = "";
        } else {
            final StringBuilder formatted = new StringBuilder();
            final StringBuilder lines = new StringBuilder();
            for (String line : Arrays.asList(address.getAddress1(), address.getAddress2(),
                    address.getAddress3())) {
                if (!TextUtils.isEmpty(line)) {
                    lines.append(line);
                    lines.append("\n");
                }
            }
            for (String part : Arrays.asList(address.getCity(), address.getState(), address.getPostalCode())) {
                if (!TextUtils.isEmpty(part)) {
                    lines.append(part);
                    lines.append(" ");
                }
            }
            if (!TextUtils.isEmpty(address.getCountry())) {
                // The trailing space or newline left by the loops is trimmed before the country is
                // added on its own line.
                if (!TextUtils.isEmpty(lines)) {
                    formatted.append(lines.toString().trim() + "\n" + address.getCountry());
                } else {
                    formatted.append(address.getCountry());
                }
            } else {
                formatted.append(lines.toString().trim());
            }
            _address = formatted.toString();
        }
        // Needs a non-null payee. The address row is shown only for payees whose type matches
        // UNMANAGED, compared without case, and only when some address text was built.
        if (!_address.isEmpty() && Payee.PayeeType.UNMANAGED.toString().equalsIgnoreCase(payee.getPayeeType())) {
            final ImageView addressIcon = this.addressIcon;
            final int icon = R.drawable.location_icon;
            final String contentDescription = Utils.getString(R.string.bill_pay_payee_details_payee_address);
            addressIcon.setImageResource(icon);
            addressIcon.setColorFilter(ThemeColors.getIconColor(), PorterDuff.Mode.SRC_ATOP);
            addressIcon.setContentDescription(contentDescription);
            
            final TextView addressLabel = (TextView) addressLayout.findViewById(R.id.address_label);
            addressLabel.setText(R.string.bill_pay_payee_details_payee_address);
            addressValueView.setText(_address);
            // Looking up the layout's own id inside it returns the layout itself, since a view
            // matches its own id first, so the map listener covers the whole address row.
            final LinearLayout addressLayout = (LinearLayout) this.addressLayout.findViewById(R.id.payee_details_address_layout);
            addressLayout.setOnClickListener(addressClickListener);
            // This second filter replaces the icon-color filter set above, so the icon ends up in
            // the primary color.
            addressIcon.setColorFilter(ThemeColors.getPrimaryColor());
            
            this.addressLayout.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);
        }
        
        // The phoneNumber argument only decides whether the row shows; the text shown is formatted
        // from payee.getPhoneNumber().
        phoneValueView = (TextView) phoneLayout.findViewById(R.id.phone_value);
        if (!TextUtils.isEmpty(phoneNumber)) {
            final ImageView phoneIcon = this.phoneIcon;
            final int icon = R.drawable.call_icon;
            final String contentDescription = Utils.getString(R.string.bill_pay_payee_details_payee_phone_number);
            phoneIcon.setImageResource(icon);
            phoneIcon.setColorFilter(ThemeColors.getIconColor(), PorterDuff.Mode.SRC_ATOP);
            phoneIcon.setContentDescription(contentDescription);
            
            final TextView phoneLabel = (TextView) phoneLayout.findViewById(R.id.phone_label);
            phoneLabel.setText(R.string.bill_pay_payee_details_payee_phone_number);
            phoneValueView.setText(Utils.formatPhoneNumber(payee.getPhoneNumber()));
            // As with the address icon, this filter replaces the icon-color one set a few lines
            // above.
            phoneIcon.setColorFilter(ThemeColors.getPrimaryColor());
            
            separatorView.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void showPayeeHeader(final String payeeName, final String payeeAccountNumber) {
        payeeNameView.setText(payeeName);
        // The account row shows only for a non-null number that is not blank after trimming, and
        // it shows the masked form; the name is set whatever its value.
        if (payeeAccountNumber == null ? false : !TextUtils.isEmpty(payeeAccountNumber.trim())) {
            payeeAccountView.setText(Utils.maskAccountNumber(payeeAccountNumber));
            payeeAccountView.setVisibility(View.VISIBLE);
        } else {
            payeeAccountView.setVisibility(View.GONE);
        }
    }
    
    /**
     * An empty list shows the no-history panel. Otherwise the list shows at most the first three
     * payments, and the view-all link appears only when there are more. For example, five payments
     * show rows 0 to 2 plus the link, while exactly three show all three and no link. A new
     * adapter and layout manager are attached on each call.
     */
    public void showPaymentHistory(final ArrayList payments) {
        if (payments.isEmpty()) {
            showHistoryState(noHistoryView);
        } else {
            showHistoryState(null);
            
            historyList.setVisibility(View.VISIBLE);
            List paymentViewModels = payments;
            if (payments.size() > 3) {
                paymentViewModels = payments.subList(0, 3);
                viewAllLayout.setVisibility(View.VISIBLE);
            }
            
            final FragmentActivity activity = getActivity();
            final BillPaymentHistoryAdapter adapter = new BillPaymentHistoryAdapter(activity, paymentViewModels);
            historyList.setAdapter(adapter);
            getActivity();
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            historyList.setLayoutManager(linearLayoutManager);
        }
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        
        hasInFlightRulesRequest = false;
        // A restore reads the payee from the key written in onSaveInstanceState; a fresh start
        // reads it from the launching intent's selected_payee extra.
        if (savedInstanceState != null) {
            // When restoring, the in-flight flag stays false, since a request sent before
            // recreation gets no reply here.
            payee = (Payee) savedInstanceState.getSerializable("selected_payee");
        } else {
            // must have selected_payee parameter to start
            final Intent intent = getActivityIntent();
            if (intent.hasExtra("selected_payee")) {
                payee = (Payee) intent.getSerializableExtra("selected_payee");
                presenter = new PayeeOption(payee);
            } else {
                finishActivity();
            }
            // The launch is tracked only on a fresh start, not when the fragment is restored.
            AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_OPTIONS_LAUNCH);
        }
        
        // initialize presenter
        presenter = new PayeeOption(payee);
        
        // The e-bill and automatic sections use the same child ids (status_label, image_button,
        // button_label), so each lookup is scoped to its own section container.
        final LinearLayout payeeDetails = (LinearLayout) view.findViewById(R.id.payee_details_header_layout);
        payeeNameView = (TextView) payeeDetails.findViewById(R.id.payee_name_title);
        payeeAccountView = (TextView) payeeDetails.findViewById(R.id.payee_account_value);
        
        final ConstraintLayout ebillSection = (ConstraintLayout) view.findViewById(R.id.payee_details_ebill_status_container);
        ebillStatusView = (TextView) ebillSection.findViewById(R.id.status_label);
        ebillButton = (ImageButton) ebillSection.findViewById(R.id.image_button);
        ebillButton.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
        final TextView ebillButtonLabel = (TextView) ebillSection.findViewById(R.id.button_label);
        ebillButtonLabel.setText(R.string.bill_pay_payee_options_e_bill);
        
        final ConstraintLayout automaticSection = (ConstraintLayout) view.findViewById(R.id.payee_details_automatic_status_container);
        automaticStatusView = (TextView) automaticSection.findViewById(R.id.status_label);
        automaticButton = (ImageButton) automaticSection.findViewById(R.id.image_button);
        automaticButton.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
        final TextView automaticButtonLabel = (TextView) automaticSection.findViewById(R.id.button_label);
        automaticButtonLabel.setText(R.string.bill_pay_payee_options_automatic_payment);
        
        noHistoryView = findViewByIdSafe(R.id.no_payment_history_layout);
        historyLoadingView = findViewByIdSafe(R.id.payment_history_loading);
        historyErrorView = findViewByIdSafe(R.id.payment_history_error_layout);
        historyList = (RecyclerView) findViewByIdSafe(R.id.payment_history_list);
        viewAllLayout = (LinearLayout) view.findViewById(R.id.payment_view_all);
        
        // Separator
        separatorView = view.findViewById(R.id.payee_details_layout_separator);
        // Address View
        addressLayout = (LinearLayout) view.findViewById(R.id.payee_details_address_layout);
        addressIcon = (ImageView) addressLayout.findViewById(R.id.address_image_icon);
        addressValueView = (TextView) addressLayout.findViewById(R.id.address_value);
        // Phone View
        phoneLayout = (LinearLayout) view.findViewById(R.id.payee_details_phone_layout);
        phoneIcon = (ImageView) phoneLayout.findViewById(R.id.phone_image_icon);
        phoneValueView = (TextView) phoneLayout.findViewById(R.id.phone_value);
        
        // Rules are prefetched only on a fresh start, when several rules are supported and none is
        // active; otherwise the status text is shown at once. onStart sets the status again in any
        // case.
        if (!presenter.isRulesActive() && BillPayUtils.isMultiplePaymentRulesSupported() && savedInstanceState == null) {
            // prefetch payment rules
            requestPaymentRules();
        } else {
            updateAutomaticStatus(presenter.getStatusText());
        }
        
        // if payment history is available then use it else load from server
        final BillPayPayeeHistoryDataContainer billPayPayeeHistoryDataContainer = BillPayUtils.getBillPayPayeeHistoryDataContainer();
        // Cached history is reused only when it belongs to this payee's id; a null presenter payee
        // compares the empty string with the container's id.
        if (billPayPayeeHistoryDataContainer != null
                && (presenter.payee != null ? presenter.payee.getPayeeId() : "").equals(billPayPayeeHistoryDataContainer.getPayeeId())) {
            showPaymentHistory(BillPayUtils.toPaymentViewModels(billPayPayeeHistoryDataContainer));
        } else {
            loadPaymentHistory();
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request codes match the screens started here: 113 for edit, 100 for automatic payment
        // create or update, 108 for manage e-bill, 102 for scheduled automatic payment and 1 for
        // e-bill enrollment. Other codes go to the superclass.
        switch (requestCode) {
            case 113:
                if (Activity.RESULT_OK == resultCode) {
                    // If the edit result carries no editing_payee, the current payee is kept and
                    // is still what the snackbar, header and address rows show.
                    if (data.hasExtra("editing_payee")) {
                        payee = (Payee) data.getSerializableExtra("editing_payee");
                        presenter = new PayeeOption(payee);
                    }
                    final String payeeUpdatedMessage = Utils.getFormattedString(R.string.bill_pay_payee_updated, payee.getPayeeName() + " " +
                            Utils.maskAccountNumber(payee.getPayeeAccNumber()));
                    final Snackbar snackbar = Snackbar.make(view, payeeUpdatedMessage, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    
                    showPayeeHeader(payee.getPayeeName(), payee.getPayeeAccNumber());
                    showPayeeAddressAndPhone(payee.getAddress(), payee.getPhoneNumber());
                    
                    // Request server for payee added message and update data container
                    requestPayeeInfo();
                }
                break;
            
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    // rules have been created/updated
                    final Payee payee = data.getParcelableExtra("KEY_UPDATED_PAYEE");
                    // Without KEY_UPDATED_PAYEE the payee is reloaded from the server. With it,
                    // the returned payee is adopted directly and no request is sent.
                    if (payee == null) {
                        requestPayeeInfo();
                    } else {
                        this.payee = payee;
                        presenter = new PayeeOption(payee);
                        // update BillPayPayeeDataContainer
                        BillPayUtils.replacePayee(payee);
                        updateAutomaticStatus(presenter.getStatusText());
                    }
                    // invalidate scheduled payments
                    BillPayUtils.invalidateScheduledBills();
                    // invalidate unpaid bills
                    final BillPayUnpaidBillsDataContainer billPayUnpaidBillsDataContainer = BillPayUtils.getBillPayUnpaidBillsDataContainer();
                    if (billPayUnpaidBillsDataContainer != null) {
                        billPayUnpaidBillsDataContainer.invalidate(true);
                    }
                }
                break;
            
            case 108:
                // Result 112 sends the payee id and the returned KEY_EBILL_ID up to this
                // activity's caller with the same result code, then closes. Result 107 reloads the
                // payee from the server.
                if (resultCode == 112) {
                    final Intent _intent = new Intent();
                    _intent.putExtra("payeeId", payee.getPayeeId());
                    _intent.putExtra("KEY_EBILL_ID", data.getStringExtra("KEY_EBILL_ID"));
                    getActivity().setResult(112, _intent);
                    finishActivity();
                    
                } else if (resultCode == 107) {
                    requestPayeeInfo();
                    
                } else {
                    // get updated payee container and update
                    final BillPayPayeeDataContainer dataContainer = BillPayUtils.getBillPayPayeeDataContainer();
                    if (dataContainer != null) {
                        final Payee updatedPayeeContainer = dataContainer.getPayee();
                        if (updatedPayeeContainer != null && payee.getPayeeId()
                                .equalsIgnoreCase(updatedPayeeContainer.getPayeeId())) {
                            payee = updatedPayeeContainer;
                            presenter = new PayeeOption(payee);
                        }
                    }
                }
                break;
            case 102:
                // Only unpaid bills are invalidated here; the payee itself is not reloaded.
                if (resultCode == Activity.RESULT_OK) {
                    //If OK invalidate Unpaid Bills, so that it may recover new data when required
                    final BillPayUnpaidBillsDataContainer container = BillPayUtils.getBillPayUnpaidBillsDataContainer();
                    if (container != null) {
                        container.invalidate(true);
                    }
                }
                break;
            case 1:
                // After enrollment succeeds, unpaid bills are invalidated and the payee is
                // reloaded, so the e-bill row can pick up the new status through onMessage.
                if (Activity.RESULT_OK == resultCode) {
                    final BillPayUnpaidBillsDataContainer container = BillPayUtils.getBillPayUnpaidBillsDataContainer();
                    if (container != null) {
                        container.invalidate(true);
                    }
                    requestPayeeInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Subscribe
    public void onConfirmationEvent(final DialogConfirmationEvent event) {
        
        // Every DialogConfirmationEvent delivered while this fragment is registered leads here;
        // nothing in the event is checked. The delete request is sent only when a payee is held.
        clearDialogState();
        
        // delete payee
        if (payee != null) {
            // The 1078 request id is how onMessage finds the reply and runs the post-delete
            // navigation.
            sendRequestWithLoading(
                    new BillPayPayeeInfoObj(BaseRequestCreator.REQUEST_DELETE_BILL_PAY_PAYEE, BaseRequestCreator.REQUEST_METHOD_DELETE, payee.getPayeeId()));
        }
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Logout actions are hidden before this screen's menu is inflated into the same menu.
        Utils.hideLogoutActions(menu);
        inflater.inflate(R.menu.billpay_payee_options_menu, menu);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        
        // Stored in the view field, which onActivityCreated, onStart and the snackbar in
        // onActivityResult read later.
        view = inflater.inflate(R.layout.bill_pay_payee_options_fragment, container, false);
        
        return view;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        
        final int itemId = item.getItemId();
        // Edit opens the payee editor with code 113, whose result onActivityResult handles.
        if (itemId == R.id.payee_options_edit_item) {
            Intent intent = new Intent(getAppContext(), BillPayEditPayeeDetailsActivity.class);
            intent.putExtra("editing_payee", payee);
            startActivityForResult(intent, 113);
            return true;
        }
        if (itemId == R.id.payee_options_delete_item) {
            String title = Utils.getString(R.string.bill_payee_delete_confirmation);
            String message = Utils.getString(R.string.bill_payee_delete_info);
            String positiveText = Utils.getString(R.string.AlertButton_Yes);
            String negativeText = Utils.getString(R.string.AlertButton_No);
            
            // The confirmation event given to the dialog is the type that onConfirmationEvent
            // subscribes to, which sends the delete request; the rejection event has no handler
            // here.
            final DialogFragment dialog =
                    ConfirmationDialog.newInstance(title, message, positiveText,
                            new DialogConfirmationEvent(), negativeText, new DialogRejectionEvent());
            
            dialog.setCancelable(true);
            dialog.show(getFragmentManager(), getClass().getName());
            return true;
        }
        // Items other than edit and delete are not consumed.
        return false;
    }
    
    @Subscribe
    public void onPaymentDetailsRequest(final NameEvent event) {
        
        // The event's name carries the id of the tapped payment; an empty id is ignored.
        final String paymentId = event.name;
        if (TextUtils.isEmpty(paymentId)) {
            return;
        }
        
        AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_PAYMENT_HISTORY_DETAILS);
        
        // get payment
        final BillPayPayeeHistoryDataContainer historyDataContainer = BillPayUtils.getBillPayPayeeHistoryDataContainer();
        // Details open only when cached history exists. The slide transition is overridden in
        // every case that passes the empty-id check.
        if (historyDataContainer != null) {
            final Payment payment = historyDataContainer.findPaymentById(paymentId);
            final Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
            intent.putExtra("PAYMENT", (android.os.Parcelable) payment);
            startActivity(intent);
        }
        getActivity().overridePendingTransition(R.anim.activity_right_slide_in, R.anim.activity_right_slide_out);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The payee is read back in onActivityCreated; the keys must match.
        outState.putSerializable("selected_payee", payee);
    }
    
    @Override
    public void onStart() {
        // Registration must happen before any confirmation or payment-detail event can arrive, and
        // onStop undoes it. Every start then refreshes the header, status rows and contact rows
        // from the presenter, so a payee replaced while this screen was hidden shows on return.
        Utils.getEventBus().register(this);
        super.onStart();
        
        showPayeeHeader(presenter.getName(), presenter.getNumber());
        updateEbillStatus();
        updateAutomaticStatus(presenter.getStatusText());
        Address address = null;
        
        // A missing address is passed as null, and a missing phone number becomes the empty
        // string, which keeps the phone row hidden.
        if (presenter.payee != null && presenter.payee.getAddress() != null) {
            address = presenter.payee.getAddress();
        }
        String phoneNumber = "";
        
        if (presenter.payee != null && presenter.payee.getPhoneNumber() != null) {
            phoneNumber = presenter.payee.getPhoneNumber();
        }
        showPayeeAddressAndPhone(address, phoneNumber);
        
        ebillButton.setOnClickListener(ebillClickListener);
        automaticButton.setOnClickListener(automaticClickListener);
        viewAllLayout.setOnClickListener(historyClickListener);
        final Button makePayment = (Button) view.findViewById(R.id.Btn_Make_Payment);
        
        makePayment.setOnClickListener(makePaymentClickListener);
    }
    
    @Override
    public void onStop() {
        
        Utils.getEventBus().unregister(this);
        // This stops a rules reply that arrives after the screen has stopped from opening the
        // automatic-payment flow through updateAutomaticStatus.
        rulesRequestPending = false; // block if pending
        
        super.onStop();
    }
    
    private final class EBillClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            // ebill status
            if (Payee.EBillStatus.ACTIVE == payee.getEBillStatus() ||
                    Payee.EBillStatus.ENROLLMENT_PENDING == payee.getEBillStatus()) {
                Intent intent = new Intent(getAppContext(), BillPayManageEBillActivity.class);
                intent.putExtra("PAYEE_ID", payee.getPayeeId());
                intent.putExtra("PAYEE_DISPLAY_NAME", payee.getPayeeName());
                startActivityForResult(intent, 108);
            } else if (payee.getEBillStatus() == Payee.EBillStatus.BILLS_AVAILABLE ||
                    payee.getEBillStatus() == Payee.EBillStatus.ENROLLMENT_FAILED) {
                Intent intent = new Intent(getAppContext(), BillPayEBillEnrollmentActivity.class);
                intent.putExtra("PAYEE_ID", payee.getPayeeId());
                intent.putExtra("PAYEE_DISPLAY_NAME", payee.getPayeeName());
                startActivityForResult(intent, 1);
            }
        }
    }
    
    private final class AutomaticRuleClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            openAutomaticPayment();
        }
    }
    
    /**
     * Opens the full history screen for this payee; the screen shows at most three payments
     * itself.
     */
    private final class PaymentHistoryClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BillPayPayeeHistoryActivity.class);
            intent.putExtra("PAYEE_DISPLAY_NAME", payee.getPayeeName());
            intent.putExtra("PAYEE_ID", payee.getPayeeId());
            startActivity(intent);
        }
    }
    
    private final class MakePaymentClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(final View view) {
            // Mirrors the navigation after a delete, but it flags MAKE_A_PAYMENT_KEY and passes
            // this payee's id. Without a launching intent nothing happens.
            final Intent intent = getActivityIntent();
            if (intent != null) {
                Intent billPayIntent = new Intent(getAppContext(), BillPayActivity.class);
                if (intent.getBooleanExtra("from_add_payee",false)) {
                    billPayIntent.putExtra("from_add_payee",true);
                }
                
                billPayIntent.putExtra("payeeId", payee.getPayeeId());
                billPayIntent.putExtra("MAKE_A_PAYMENT_KEY", true);
                billPayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(billPayIntent);
                finishActivity();
            }
        }
    }
    
    private final class RetryClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(final View view) {
            // Retries only when the payee has a non-empty id; loadPaymentHistory shows the loading
            // panel again before sending.
            if (!TextUtils.isEmpty(payee.getPayeeId())) {
                final View loading = historyLoadingView;
                showHistoryState(loading);
                loadPaymentHistory();
            }
        }
    }
    
    private final class AddressMapClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The address text is URI encoded and then concatenated with the geo query prefix.
            if (!TextUtils.isEmpty(addressValueView.getText())) {
                final String payeeAddress = addressValueView.getText().toString();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q=" + Uri.encode(payeeAddress))));
            }
        }
    }
    
    /**
     * Used only for the error dialog after a failed payee load: whatever action the user picks,
     * the screen closes, because the payee could not be refreshed.
     */
    public final class DismissListener implements ErrorDialogFragment.ActionListener {
        @Override
        public void onActionSelected(final ErrorStatus.Action action) {
            finishActivity();
        }
    }
}
