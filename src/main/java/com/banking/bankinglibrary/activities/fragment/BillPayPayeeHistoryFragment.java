/*
 * Shows the bill-pay payment history for one payee, chosen by the PAYEE_ID extra of the hosting
 * activity's intent. onActivityCreated binds the views, then either renders the shared history
 * container from BillPayUtils when its payee id matches or sends a history request; onMessage
 * renders the reply with code 2002, and handleNetworkError falls back to the error panel,
 * sometimes with a dialog. The loading, empty, list and error panels are switched by
 * requestPayeeHistory, showHistory and showErrorState, each of which hides the others.
 * isErrorState and ongoingRequest are kept across configuration changes through the saved instance
 * state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.BillPayUtils;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import events.NameEvent;
import org.greenrobot.eventbus.Subscribe;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.adapters.BillPaymentHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;

/**
 * The hosting activity's intent must carry extras, since both string lookups below call
 * getExtras() directly.
 */
public class BillPayPayeeHistoryFragment extends BankingFragment {
    public RecyclerView historyList;
    public View historyLayout;
    public View noPayeeHistoryLayout;
    public View loadingPanel;
    public View errorLayout;
    /**
     * True while the error panel is shown or when no payee id was given; saved in
     * onSaveInstanceState so a recreated fragment reopens on the error panel.
     */
    public boolean isErrorState;
    /**
     * One listener instance is shared by the try-again icon for the fragment's lifetime.
     */
    public final PayeeHistoryRetryListener retryListener = new PayeeHistoryRetryListener();
    public String payeeId;
    /**
     * Blocks duplicate history requests; set when a request is sent and cleared by onMessage for
     * every message it receives.
     */
    public boolean ongoingRequest;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        historyLayout = findViewByIdSafe(R.id.history_layout);
        noPayeeHistoryLayout = findViewByIdSafe(R.id.no_payee_history_layout);
        loadingPanel = findViewByIdSafe(R.id.payee_history_loading_panel);
        errorLayout = findViewByIdSafe(R.id.payee_history_error_layout);
        historyList = (RecyclerView) findViewByIdSafe(R.id.history_list);

        TextView zeroStateText = (TextView) findViewByIdSafe(R.id.bill_pay_zero_state_text);
        zeroStateText.setText(Utils.getStringResource(R.string.bill_pay_no_payment_history));

        TextView errorStateText = (TextView) findViewByIdSafe(R.id.bill_pay_error_state_text);
        errorStateText.setText(Utils.getStringResource(R.string.bill_pay_payment_history_load_error));

        View tryAgainButton = findViewByIdSafe(R.id.bill_pay_try_again_icon);
        tryAgainButton.setOnClickListener(retryListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_PAYMENT_HISTORY);

        Intent intent = getActivityIntent();

        String payeeDisplayName = intent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
        TextView payeeName = (TextView) findViewByIdSafe(R.id.bill_pay_payee_header_text);

        if(!TextUtils.isEmpty(payeeDisplayName)){
            payeeName.setText(payeeDisplayName);
        }
        else {
            payeeName.setVisibility(View.GONE);
        }

        // The empty default means a missing extra lands in the else branch below and shows the
        // error panel.
        payeeId = intent.getExtras().getString("PAYEE_ID", "");

        if (!TextUtils.isEmpty(payeeId)) {
            isErrorState = false;
            ongoingRequest = false;

            // Restore the state saved before a configuration change
            if (savedInstanceState != null) {
                isErrorState = savedInstanceState.getBoolean("IS_ERROR_STATE", false);
                // If a request was in flight before recreation, the restored flag makes
                // requestPayeeHistory skip sending again and only show the loading panel.
                ongoingRequest = savedInstanceState.getBoolean("ON_GOING_REQUEST_ID", false);
            }
        } else {
            isErrorState = true;
        }

        if (!isErrorState) {
            BillPayPayeeHistoryDataContainer container = BillPayUtils.getBillPayPayeeHistoryDataContainer();

            // Reuse cached history only when it belongs to this payee
            if (container != null && payeeId.equals(container.getPayeeId())) {
                // The cached data is rendered at once, so no request is pending and a later retry
                // can send a new one.
                ongoingRequest = false;
                ArrayList<BillPaymentViewModel> historyViewModels = toViewModels(container);
                showHistory(historyViewModels);
            } else {
                // Reached when there is no cache or it holds another payee's history, for example
                // a container left from payee "A" while this screen shows payee "B".
                requestPayeeHistory(payeeId);
            }
        } else {
            showErrorState();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        super.onCreateView(inflater, container, onSavedInstanceState);
        // The inflated layout is kept in the inherited view field, which the lookups in
        // onActivityCreated run after.
        view = inflater.inflate(R.layout.bill_pay_payee_history_layout, container, false);
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onActivityCreated, or the restore silently
        // falls back to false.
        outState.putBoolean("IS_ERROR_STATE", isErrorState);
        outState.putBoolean("ON_GOING_REQUEST_ID", ongoingRequest);
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Switches on the event's own key code rather than the keyCode argument; Back closes the
        // hosting activity, and every other key goes to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return false;
        }
        return super.onKeyAction(keyCode, event);
    }

    @Subscribe
    public void onPaymentDetailsRequest(NameEvent nameEvent) {
        // The event's name carries the id of the tapped payment.
        String paymentId = nameEvent.name;
        if (!TextUtils.isEmpty(paymentId)) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_PAYMENT_HISTORY_DETAILS);
            BillPayPayeeHistoryDataContainer container = BillPayUtils.getBillPayPayeeHistoryDataContainer();

            if(container!=null){
                // The payment is looked up in the same shared container the list was built from.
                Payment payemnt=container.findPaymentById(paymentId);
                Intent intent=new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
                intent.putExtra("PAYMENT", (android.os.Parcelable) payemnt);
                startActivity(intent);
            }
            // The slide transition is applied even when no container exists and no activity was
            // started.
            getActivity().overridePendingTransition(R.anim.activity_right_slide_in, R.anim.activity_right_slide_out);
        }
    }

    @Override
    public final void handleNetworkError(Message msg) {
        // msg.arg2 holds the error code used to fetch the error details, and msg.arg1 holds the
        // network status code.
        ErrorDataContainer errorContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);

        BaseErrorStatusHandler statusHandler = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);
        ErrorStatus status = statusHandler.handle(NetworkEventListener.Status.fromCode(msg.arg1), errorContainer);

        // A session timeout asks for dialog 2 and leaves the panels unchanged.
        if (ErrorStatus.Action.SESSION_TIMEOUT == status.action) {
            requestDialog(2);
        } else {
            showErrorState();

            // Error 1075 with an error container shows no dialog
            if (!(errorContainer != null && 1075 == msg.arg2)) {

                ErrorDialogFragment dialog = ErrorDialogFragment.createWithStatus(status, null);
                dialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onMessage(Message msg) {
        ongoingRequest = false;
        switch (msg.arg1) {
            // 2002 is the history reply; data that is missing or belongs to another payee is
            // handled as a network error.
            case 2002: {

                final BillPayPayeeHistoryDataContainer container = BillPayUtils.getBillPayPayeeHistoryDataContainer();
                if (container != null && payeeId.equals(container.getPayeeId())) {
                    ArrayList<BillPaymentViewModel> historyViewModels = toViewModels(container);
                    showHistory(historyViewModels);
                } else {
                    handleNetworkError(msg);
                }

            }
            break;

            default:
                super.onMessage(msg);
                break;
        }

    }

    /**
     * Builds one view model per payment in list order; an empty payment list yields an empty list,
     * which showHistory turns into the zero-state panel.
     */
    public static ArrayList<BillPaymentViewModel> toViewModels(BillPayPayeeHistoryDataContainer container) {
        final ArrayList<BillPaymentViewModel> historyViewModels = new ArrayList<BillPaymentViewModel>(container.getPaymentList().size());
        for (Payment payment : container.getPaymentList()) {
            historyViewModels.add(new BillPaymentViewModel(payment));
        }
        return historyViewModels;
    }

    public final void requestPayeeHistory(String payeeId) {
        // While a request is pending, a second call sends nothing, so repeated retries cannot
        // stack requests.
        if (!ongoingRequest) {
            BillPayPayeePaymentHistoryInfoObj billPayPayeePaymentHistoryInfoObj=new BillPayPayeePaymentHistoryInfoObj();
            billPayPayeePaymentHistoryInfoObj.setPriority(1);
            billPayPayeePaymentHistoryInfoObj.setPayeeId(payeeId);

            ongoingRequest = true;
            sendRequestOptional(billPayPayeePaymentHistoryInfoObj, true);
        }
        // This is true both right after sending and when a request was already pending, so the
        // loading panel is shown in either case.
        if (ongoingRequest) {
            loadingPanel.setVisibility(View.VISIBLE);
            noPayeeHistoryLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All four panels are hidden first so that exactly one is visible when the method returns.
     */
    public final void showHistory(ArrayList<BillPaymentViewModel> historyViewModels) {
        loadingPanel.setVisibility(View.GONE);
        noPayeeHistoryLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        if (historyViewModels.isEmpty()) {
            noPayeeHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, replacing whatever list was shown before.
            BillPaymentHistoryAdapter adapter = new BillPaymentHistoryAdapter(getActivity(), historyViewModels);
            historyList.setAdapter(adapter);

            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            historyList.setLayoutManager(lm);
            // The divider follows the layout manager's orientation, which is vertical by default.
            historyList.addItemDecoration(new DividerItemDecoration(historyList.getContext(), lm.getOrientation()));
        }
    }

    public final void showErrorState() {
        loadingPanel.setVisibility(View.GONE);
        noPayeeHistoryLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Setting the flag here means the error screen is restored after a configuration change.
        isErrorState = true;
    }

    /**
     * Retries only when a payee id exists, so a screen opened without one stays on the error
     * panel.
     */
    class PayeeHistoryRetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(payeeId)) {
                isErrorState = false;
                requestPayeeHistory(payeeId);
            }
        }
    }

    @Override
    public final void onStart() {
        // Registration comes before super.onStart, and unregistration in onStop before
        // super.onStop, bracketing the time the fragment is started.
        Utils.getFeatureStore().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        Utils.getFeatureStore().unregister(this);
        super.onStop();
    }
}
