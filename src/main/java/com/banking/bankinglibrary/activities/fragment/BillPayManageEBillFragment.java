/*
 * Shows the e-bill state for one Bill Pay payee: either a pending or waiting panel, or the latest
 * unpaid e-bill's minimum, due date and total with pay, file and view buttons. onActivityCreated
 * binds the views and reads the payee id, name and an optional unpaid bill from the intent. It
 * then builds a PayeeOption from the payee and calls either showPendingState or loadEBill.
 * loadEBill reuses a bill already held or cached in the SessionManager, or else sends a request.
 * Results return through onRefreshRequested, which switches on the session status code.
 * Confirmation dialogs carry events that the @Subscribe handlers turn into file or stop requests,
 * and the session's EBillsDataContainer is shared state that onDestroy removes.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import app.accounts.details.PayeeOption;
import app.banking.BillPayUtils;
import app.banking.DateFormatter;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.BillPayFileEBillConfirmationEvent;
import com.banking.bankinglibrary.events.BillPayFileEBillRejectEvent;
import com.banking.bankinglibrary.events.BillPayStopEBillConfirmationEvent;
import com.banking.bankinglibrary.events.BillPayStopEBillRejectEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.StopEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ViewEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayFileEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.util.ArrayList;

import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its public view fields are assigned in onActivityCreated, and both show methods and the click
 * listeners dereference them, so those must not run before that method has bound the views.
 */
public class BillPayManageEBillFragment extends BankingFragment {

    /**
     * Passed to notifyHostAction once the views are bound in onActivityCreated.
     */
    public static final int DEFAULT_FLAG = 0;

    // dataContainers or objects that are created in this fragment

    public PayeeOption eBillState;

    // views that are created in this fragment

    public LinearLayout minimumRow;
    public LinearLayout dueOnRow;
    public LinearLayout totalAmountRow;

    public Button payBillButton;
    public Button fileEBillButton;
    public Button viewEBillButton;

    public TextView paymentStatusView;
    public TextView pendingStatusView;

    /**
     * showPendingState and showEBillDetails each make this visible and then show exactly one of
     * pendingContainer and activeContainer.
     */
    public View eBillContainer;
    public View pendingContainer;
    public View activeContainer;

    /**
     * Read from the PAYEE_ID extra with an empty default; used to match cached eBills, to
     * invalidate caches and to build the eBill and stop requests.
     */
    public String payeeId;
    /**
     * Set from the shown bill's id in showEBillDetails, as an empty string when that id is empty;
     * sent by the view request and returned by the pay button.
     */
    public String eBillId;
    public String payeeDisplayName;

    /**
     * The bill being shown. It comes from the intent, from saved state or from the cached
     * container, is cleared on status 1083, and is the bill that onBillPayFileConfirmationClick
     * files.
     */
    public EBill unpaidBill;

    // dataContainers that are acquired in the fragment.

    public Payee payee;

    /**
     * Pay button: closes the activity after putting payeeId and eBillId on the result with result
     * code 112, leaving the next step to whatever reads that result.
     */
    public final View.OnClickListener returnResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("payeeId", payeeId);
            resultIntent.putExtra("KEY_EBILL_ID", eBillId);
            getActivity().setResult(112, resultIntent);
            BillPayManageEBillFragment.this.finishActivity();
        }
    };
    /**
     * File button: only opens a confirmation dialog; the dialog carries a confirm and a reject
     * event, and the confirm event is handled by onBillPayFileConfirmationClick, which sends the
     * filing request.
     */
    public final View.OnClickListener fileEBillListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ConfirmationDialog.newInstance(
                    Utils.getStringResource(R.string.bill_pay_file_ebill_confirmation_title),
                    Utils.getStringResource(R.string.bill_pay_file_ebill_confirmation_message),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_confirm),
                    new BillPayFileEBillConfirmationEvent(),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_cancel),
                    new BillPayFileEBillRejectEvent()
            ).show(getFragmentManager(), BillPayManageEBillFragment.this.getClass().getName());
        }
    };
    /**
     * View button: sends a request carrying eBillId; the 1080 branch of onRefreshRequested reads a
     * ViewEBillDataContainer and opens its image URL.
     */
    public final View.OnClickListener viewEBillListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BillPayViewEBillInfoObj billPayViewEBillInfo = new BillPayViewEBillInfoObj();
            billPayViewEBillInfo.setBillId(eBillId);
            sendRequestWithLoading(billPayViewEBillInfo);
        }
    };

    /**
     * Dispatches on the SessionManager's current status code, and each branch reads the data
     * container for that status from the session; status codes without a branch are ignored.
     */
    @Override
    public final void onRefreshRequested() {
        SessionManager sessionManager = SessionManager.getInstance();
        switch (sessionManager.status) {
            case 1083:
                // Takes the freshly fetched payee when the container and its payee are both
                // present; otherwise the current payee is kept, so the steps below still work on
                // one.
                BillPayPayeeDataContainer payeeDataContainer = BillPayUtils.getBillPayPayeeDataContainer();
                if (payeeDataContainer != null) {
                    final Payee newPayee = payeeDataContainer.getPayee();
                    if (newPayee != null) {
                        this.payee = newPayee;
                    }
                }
                // Pushes the payee back into the shared list and drops cached unpaid bills for
                // this payee, so the changed enrollment is not masked by old data.
                BillPayUtils.replacePayee(payee);
                BillPayUtils.invalidateUnpaidBills(payeeId);
                // clear out any saved bill
                unpaidBill = null;
                // Rebuilds the enrollment state from the possibly updated payee before choosing
                // which panel to show.
                this.eBillState = new PayeeOption(payee);
                if (eBillState.isEBillEnrollmentPending()) {
                    // still pending approval
                    showPendingState();
                } else {
                    // Removing the cached container means loadEBill, with unpaidBill now null,
                    // cannot reuse old eBills and instead sends a fresh query when the payee id is
                    // non-empty and the eBill is active.
                    if (BillPayUtils.getEBillsDataContainer() != null) {
                        sessionManager.removeDataContainer(EBillsDataContainer.class.getName());
                    }
                    loadEBill();
                }
                break;
            case 1089:
                // After a filing, both unpaid and scheduled bill caches are invalidated before the
                // screen closes.
                AnalyticsTracker.trackEvent(IfsAppEvent.FILE_EBILL_SUCCESS);
                BillPayUtils.invalidateUnpaidBills(payeeId);
                BillPayUtils.invalidateScheduledBills();
                finishActivity();
                break;
            case 1079:
                // The latest bill is shown only if the container holds bills and the latest one
                // belongs to this payee; otherwise the pending or waiting text is shown.
                if (hasLatestEBill()) {
                    unpaidBill = BillPayUtils.getEBillsDataContainer().getLatestEBill();
                    showEBillDetails(new BillPayEBillViewModel(unpaidBill));
                } else {
                    showPendingState();
                }
                break;
            case 1080:
                ViewEBillDataContainer viewEBillDataContainer =
                        (ViewEBillDataContainer) sessionManager.getDataContainer(ViewEBillDataContainer.class.getName());
                // Only a non-empty web URL opens anything; any other value leaves the screen
                // unchanged with no message.
                String imageUrl = viewEBillDataContainer.getImageUrl();
                if (Utils.isNonEmptyWebUrl(imageUrl)) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_VIEW_EBILL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl));
                    // startActivity throws when no activity handles ACTION_VIEW, so
                    // resolveActivity is checked first and a toast is shown instead.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(hostContext, Utils.getStringResource(R.string.supported_applications_not_found),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case 1081:
                StopEBillDataContainer stopEBillDataContainer = (StopEBillDataContainer) sessionManager.getDataContainer(StopEBillDataContainer.class.getName());
                String status = stopEBillDataContainer.getStatus();
                // Only a COMPLETE status, compared case-insensitively, clears the caches and
                // closes; any other status leaves the screen as it is.
                if ("COMPLETE".equalsIgnoreCase(status)) {

                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_DELETE);

                    BillPayUtils.invalidateUnpaidBills(payeeId);
                    // drop cached payment rules that belong to the stopped payee
                    if (!TextUtils.isEmpty(payeeId)) {
                        PaymentRulesDataContainer paymentRulesDataContainer = BillPayUtils.getPaymentRulesDataContainer();
                        // Payment rules cached for a different payee are kept; only rules whose
                        // payee id equals this payeeId are removed.
                        if (paymentRulesDataContainer != null && payeeId.equals(paymentRulesDataContainer.getPayeeId())) {
                            sessionManager.removeDataContainer(PaymentRulesDataContainer.class.getName());
                        }
                    }
                    // Closes with result code 107 and the payee id, in an intent that targets
                    // BillPayActivity.
                    final Intent result = new Intent(getAppContext(), BillPayActivity.class);
                    result.putExtra("payeeId", this.payeeId);
                    getActivity().setResult(107, result);
                    finishActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the dialog state, looks up the error container by msg.arg2 and maps msg.arg1 to a
     * network status; a session timeout requests dialog 2, and every other status is shown in an
     * ErrorDialogFragment.
     */
    @Override
    public final void handleNetworkError(Message msg) {
        clearDialogState();
        SessionManager manager = SessionManager.getInstance();
        ErrorDataContainer errorContainer = manager.getErrorContainer(msg.arg2);
        BaseErrorStatusHandler errorHandler = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);
        ErrorStatus status = errorHandler.handle(NetworkEventListener.Status.fromCode(msg.arg1), errorContainer);
        if (ErrorStatus.Action.SESSION_TIMEOUT.equals(status.action)) {
            requestDialog(2);
        } else {
            String tag = ErrorDialogFragment.class.getSimpleName();
            ErrorDialogFragment.createWithStatus(status, null).show(getActivity().getSupportFragmentManager(), tag);
        }
    }

    /**
     * Hides the error icon and the action buttons and shows the pending panel. Both texts follow
     * one rule: a pending enrollment gives the pending strings, a payee with BILLS_AVAILABLE or an
     * active eBill gives the waiting strings, and anything else gives blanks. For example, an
     * active eBill with no latest bill from status 1079 shows the waiting text.
     */
    public final void showPendingState() {
        eBillContainer.setVisibility(View.VISIBLE);
        findViewByIdSafe(R.id.errorIcon).setVisibility(View.GONE);
        findViewByIdSafe(R.id.ebill_active_actions_container).setVisibility(View.GONE);

        pendingContainer.setVisibility(View.VISIBLE);
        activeContainer.setVisibility(View.GONE);
        paymentStatusView.setText(eBillState.isEBillEnrollmentPending() ?
                Utils.getStringResource(R.string.bill_pay_ebill_pending_info) :
                (eBillState.payee != null && Payee.EBillStatus.BILLS_AVAILABLE == eBillState.payee.getEBillStatus()
                        || eBillState.isEBillActive()) ?
                        Utils.getStringResource(R.string.bill_pay_ebill_waiting_info) : "");
        pendingStatusView.setText(eBillState.isEBillEnrollmentPending() ?
                Utils.getStringResource(R.string.bill_pay_ebill_pending_msg) :
                (eBillState.payee != null && Payee.EBillStatus.BILLS_AVAILABLE == eBillState.payee.getEBillStatus()
                        || eBillState.isEBillActive()) ?
                        Utils.getStringResource(R.string.bill_pay_ebill_waiting_msg) : "");
    }

    /**
     * True only when the cached container exists, holds at least one bill, and its latest bill has
     * this payeeId. The && order means getLatestEBill is reached only when the list is non-empty.
     */
    public final boolean hasLatestEBill() {
        EBillsDataContainer eBillsDataContainer = BillPayUtils.getEBillsDataContainer();
        return eBillsDataContainer != null
                && !eBillsDataContainer.geteBills().isEmpty()
                &&  payeeId.equals(eBillsDataContainer.getLatestEBill().getPayeeId());
    }

    /**
     * Picks the bill source in order: the held unpaidBill, then the cached latest eBill for this
     * payee, then a network query filtered to this payee id. The query is sent only when the id is
     * non-empty and the eBill is active; if no source applies, the screen is left unchanged.
     */
    public final void loadEBill() {
        if (unpaidBill != null) {
            showEBillDetails(new BillPayEBillViewModel(unpaidBill));
        } else if (hasLatestEBill()) {
            // EBillsDataContainer exists and is for this payee
            EBill latest = BillPayUtils.getEBillsDataContainer().getLatestEBill();
            // Keeps the cached bill, so a later refresh or filing still has it after the container
            // is removed.
            unpaidBill = latest;
            showEBillDetails(new BillPayEBillViewModel(latest));
        } else if (!TextUtils.isEmpty(payeeId) && eBillState.isEBillActive()) {
            BillQuery billQuery = new BillQuery();
            BillQuery.Filter filter = new BillQuery.Filter();
            ArrayList<BillQuery.Filter.Id> payeeIds = new ArrayList<>();
            payeeIds.add(new BillQuery.Filter.Id(payeeId));
            filter.setPayeeIds(payeeIds);
            billQuery.setFilter(filter);

            BillPayEBillInfoObj eBillInfoObj = new BillPayEBillInfoObj(BaseRequestCreator.REQUEST_BILL_PAY_EBILLS, billQuery);
            eBillInfoObj.setPriority(1);
            sendRequestWithLoading(eBillInfoObj);
        }
    }

    /**
     * Fills the active panel from the view model, and a model without a bill falls back to
     * showPendingState. The status text is the waiting text for FILED_MARKED_PAID, the due or
     * overdue text for UNPAID depending on isOverdue, and blank for any other or empty status.
     */
    public final void showEBillDetails(BillPayEBillViewModel eBillViewModel) {
        if (eBillViewModel.bill != null) {
            eBillContainer.setVisibility(View.VISIBLE);

            // This local variable looks up the same view id that onActivityCreated stores in the
            // paymentStatusView field.
            TextView paymentStatusView = (TextView) findViewByIdSafe(R.id.ebill_payment_status);
            // After this line eBillId is never null; it is an empty string when the model has no
            // id.
            eBillId = TextUtils.isEmpty(eBillViewModel.billId) ? "" : eBillViewModel.billId;
            if (eBillViewModel.isOverdue()) {
                findViewByIdSafe(R.id.errorIcon).setVisibility(View.VISIBLE);
            } else {
                findViewByIdSafe(R.id.errorIcon).setVisibility(View.GONE);
            }

            String eBillStatus = eBillViewModel.paymentStatus;
            String displayText = "";
            if (!TextUtils.isEmpty(eBillStatus)) {
                if (BillPayEBillViewModel.EBillStatus.FILED_MARKED_PAID.toString().equalsIgnoreCase(eBillStatus)) {
                    displayText = Utils.getStringResource(R.string.bill_pay_ebill_waiting_info);
                } else if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(eBillStatus) && !eBillViewModel.isOverdue()) {
                    displayText = Utils.getStringResource(R.string.bill_pay_ebill_payment_due);
                } else if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(eBillStatus) && eBillViewModel.isOverdue()) {
                    displayText = Utils.getStringResource(R.string.bill_pay_ebill_payment_overdue);
                }
            }

            paymentStatusView.setText(displayText);

            pendingContainer.setVisibility(View.GONE);
            activeContainer.setVisibility(View.VISIBLE);
            TextView minimumRowLabel = (TextView) minimumRow.findViewById(R.id.ts_account_name);
            TextView dueOnRowLabel = (TextView) dueOnRow.findViewById(R.id.ts_account_name);
            TextView totalRowLabel = (TextView) totalAmountRow.findViewById(R.id.ts_account_name);
            // Empty amounts show a blank instead of being formatted; only a non-empty minDueAmount
            // goes through Utils.formatCurrency.
            minimumRowLabel.setText(TextUtils.isEmpty(eBillViewModel.minDueAmount) ?
                    "" : Utils.formatCurrency(eBillViewModel.minDueAmount));
            // The due date is parsed and written back with the pattern MMM dd, yyyy; an empty due
            // date sets null text.
            dueOnRowLabel.setText(TextUtils.isEmpty(eBillViewModel.dueDate) ? null : DateFormatter.format("MMM dd, yyyy", DateFormatter.parse(eBillViewModel.dueDate)));
            // The total is read from the bill itself, not from the view model.
            totalRowLabel.setText(TextUtils.isEmpty(eBillViewModel.bill.getDueAmount()) ?
                    "" : Utils.formatCurrency(eBillViewModel.bill.getDueAmount()));
            findViewByIdSafe(R.id.ebill_active_actions_container).setVisibility(View.VISIBLE);

            // The button listeners are set only here, so they are attached once a bill has been
            // shown.
            payBillButton.setOnClickListener(returnResultListener);
            fileEBillButton.setOnClickListener(fileEBillListener);
            viewEBillButton.setOnClickListener(viewEBillListener);
        } else {
            showPendingState();
        }
    }

    /**
     * The back key closes the activity directly and consumes the event; every other key goes to
     * the base class.
     */
    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return super.onKeyAction(keyCode, event);
        }
    }

    /**
     * The views and row labels are bound first because showPendingState and loadEBill, called at
     * the end, dereference these fields.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        eBillContainer = findViewByIdSafe(R.id.ebill_container);
        pendingContainer = findViewByIdSafe(R.id.pending_ebill_container);
        activeContainer = findViewByIdSafe(R.id.active_ebill_container);
        minimumRow = (LinearLayout) findViewByIdSafe(R.id.ebill_minimum_row);
        ((TextView) minimumRow.findViewById(R.id.ts_label)).setText(Utils.getStringResource(R.string.bill_pay_ebill_minimum));
        dueOnRow = (LinearLayout) findViewByIdSafe(R.id.ebill_due_on_row);
        ((TextView) dueOnRow.findViewById(R.id.ts_label)).setText(Utils.getStringResource(R.string.bill_pay_ebill_due_on));
        totalAmountRow = (LinearLayout) findViewByIdSafe(R.id.ebill_total_amount_row);
        ((TextView) totalAmountRow.findViewById(R.id.ts_label)).setText(Utils.getStringResource(R.string.bill_pay_ebill_total_amount));
        payBillButton = (Button) findViewByIdSafe(R.id.ebill_pay_bill_button);
        fileEBillButton = (Button) findViewByIdSafe(R.id.file_ebill_button);
        viewEBillButton = (Button) findViewByIdSafe(R.id.ebill_view_bill_button);
        paymentStatusView = (TextView) findViewByIdSafe(R.id.ebill_payment_status);
        pendingStatusView = (TextView) findViewByIdSafe(R.id.pending_ebill_status);

        AnalyticsTracker.trackState(IfsAppState.TRACK_MANAGE_EBILL);
        notifyHostAction(DEFAULT_FLAG);

        Intent intent = getActivityIntent();
        // getExtras() is dereferenced directly, so the activity must be started with extras; a
        // missing id or name falls back to an empty string.
        this.payeeId = intent.getExtras().getString("PAYEE_ID", "");
        this.payeeDisplayName = intent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
        // On first creation the bill comes from the intent; after a recreation it comes from the
        // bundle that onSaveInstanceState wrote, but in both cases only if the intent carried
        // UNPAID_BILL.
        if (intent.hasExtra("UNPAID_BILL") && savedInstanceState == null) {
            unpaidBill = intent.getParcelableExtra("UNPAID_BILL");
        } else if (intent.hasExtra("UNPAID_BILL") && savedInstanceState != null) {
            unpaidBill = savedInstanceState.getParcelable("KEY_EBILL_ID");
        }
        if (!TextUtils.isEmpty(payeeDisplayName)) {
            TextView payeeName = (TextView) findViewByIdSafe(R.id.ebill_payee_name);
            payeeName.setText(payeeDisplayName);
        }
        // The payee found in the shared list feeds PayeeOption, whose pending and active flags
        // choose the first panel shown.
        this.payee = BillPayUtils.findPayeeById(this.payeeId);
        this.eBillState = new PayeeOption(payee);

        if (eBillState.isEBillEnrollmentPending()) {
            // still pending approval
            showPendingState();
        } else {
            loadEBill();
        }
    }

    /**
     * Turns on the options menu, so onCreateOptionsMenu and onPrepareOptionsMenu are called for
     * this fragment.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.bill_pay_manage_ebill_fragment, container, false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the enrollment screen started from the menu; only on RESULT_OK is the payee
        // reloaded as request 1083.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // With no payee there is no id to request, so the reload is skipped and no refresh
            // follows.
            if (payee != null) {
                sendRequestWithLoading(new BillPayPayeeInfoObj(BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE, BaseRequestCreator.REQUEST_METHOD_GET, payee.getPayeeId()));
            }
        }
    }

    /**
     * Files unpaidBill as FILED_MARKED_PAID, so the bill held when the user confirms is the one
     * filed.
     */
    @Subscribe
    public void onBillPayFileConfirmationClick(BillPayFileEBillConfirmationEvent event) {
        BillPayFileEBillInfoObj billPayFileEBillInfoObj = new BillPayFileEBillInfoObj(unpaidBill);
        billPayFileEBillInfoObj.setPaymentStatus(BillPayEBillViewModel.EBillStatus.FILED_MARKED_PAID.toString());
        sendRequestWithLoading(billPayFileEBillInfoObj);
    }

    /**
     * The stop request is sent only when there is a non-empty payee id; otherwise confirming does
     * nothing.
     */
    @Subscribe
    public void onBillPayStopConfirmationClick(BillPayStopEBillConfirmationEvent event) {
        BillPayStopEBillInfoObj billPayStopEBill = new BillPayStopEBillInfoObj();
        if (!TextUtils.isEmpty(this.payeeId)) {
            billPayStopEBill.setPayeeId(this.payeeId);
            sendRequestWithLoading(billPayStopEBill);
        }
    }

    /**
     * Hides the logout actions before inflating this screen's menu.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utils.hideLogoutActions(menu);
        inflater.inflate(R.menu.billpay_manage_ebill_menu, menu);
    }

    /**
     * The cached eBills container is removed only on a real destroy; during a configuration change
     * it is kept, so loadEBill in the recreated fragment can reuse it.
     */
    @Override
    public final void onDestroy() {
        if (!getActivity().isChangingConfigurations()) {
            // if eBill data has been acquired, remove it
            if (BillPayUtils.getEBillsDataContainer() != null) {
                SessionManager.getInstance().removeDataContainer(EBillsDataContainer.class.getName());
            }
        }
        super.onDestroy();
    }

    /**
     * The update-info item opens the enrollment activity with request code 1, which
     * onActivityResult handles. The stop item opens a dialog whose confirm event reaches
     * onBillPayStopConfirmationClick, and any other item returns false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int menuItemId = item.getItemId();
        if (menuItemId == R.id.ebill_update_info_item) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_UPDATE_EBILL_INFO);
            final Intent intent = new Intent(getAppContext(), BillPayEBillEnrollmentActivity.class);
            intent.putExtra("PAYEE_ID", payeeId);
            intent.putExtra("PAYEE_DISPLAY_NAME", payeeDisplayName);
            startActivityForResult(intent, 1);
            return true;
        } else if (menuItemId == R.id.ebill_stop_bill_item) {
            ConfirmationDialog.newInstance(
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_title),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_message),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_confirm),
                    new BillPayStopEBillConfirmationEvent(),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_cancel),
                    new BillPayStopEBillRejectEvent()
            ).show(getFragmentManager(), BillPayManageEBillFragment.this.getClass().getName());
            return true;
        }
        return false;

    }

    /**
     * Both items start hidden. Once enrollment is not pending, the stop item is shown, and the
     * update item is shown only for an editable payee. A null eBillState, before setup, leaves
     * both items hidden.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.ebill_update_info_item).setVisible(false);
        menu.findItem(R.id.ebill_stop_bill_item).setVisible(false);
        if (eBillState != null && !eBillState.isEBillEnrollmentPending()) {
            if (eBillState.payee != null && eBillState.payee.isEbillEditable()) {
                menu.findItem(R.id.ebill_update_info_item).setVisible(true);
            } else {
                menu.findItem(R.id.ebill_update_info_item).setVisible(false);
            }
            menu.findItem(R.id.ebill_stop_bill_item).setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Stores the shown bill under KEY_EBILL_ID, the same key onActivityCreated reads back after a
     * recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_EBILL_ID", unpaidBill);
    }

    /**
     * Registers with the feature store only while the fragment is started; onStop unregisters it,
     * so each registration is balanced by one unregister.
     */
    @Override
    public final void onStart() {
        Utils.getFeatureStore().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        Utils.getFeatureStore().unregister(this);
        super.onStop();
    }
}
