/*
 * Shows scheduled bill payments as a list with a total footer, driven by a small state machine in
 * showState. The loading states send a ScheduleInfoObj request only when no models are cached or
 * the container is invalidated, and no request is already pending. The response arrives in
 * onMessage, which rebuilds dataHolder from BillPayUtils' container and picks the data or no-data
 * state. handleNetworkError switches to the error state and shows a dialog. requestPending and
 * dataState survive recreation through the saved-instance bundle, and onStart and onPageShown
 * trigger a refresh once the container is invalidated.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.adapters.BillPaymentAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import tracking.AnalyticsTracker;
import app.banking.BillPayUtils;
import app.accounts.details.ScheduledBillsSummary;
import app.session.SessionManager;

import java.util.List;

public class BillPayScheduledPaymentsFragment extends BankingFragment implements
        BillPayActivity.PageVisibilityListener, AdapterView.OnItemClickListener {

    /**
     * True from sending the schedule request until onMessage or handleNetworkError clears it;
     * while set, the loading states wait rather than send a second request.
     */
    public boolean requestPending = false;

    /**
     * Reenters LOADING after hiding the error view; since handleNetworkError cleared
     * requestPending, this sends a new request unless cached models are present and still valid.
     */
    public final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorView.setVisibility(View.GONE);
            showState(ScheduledPaymentsDataState.LOADING);
        }
    };

    private static final String REQUEST_STATE_KEY = "SCHEDULED_PAYMENTS_REQUEST_STATE";
    private static final String DATA_STATE_KEY = "SCHEDULED_PAYMENTS_DATA_STATE";
    public View loadingView;
    public View errorView;
    public View noDataView;
    public ListView listView;
    public View footerView;
    public TextView totalValueView;
    /**
     * Built from the container BillPayUtils holds at construction, so cached, valid models let the
     * first LOADING show data without a request; onMessage replaces its fields after each
     * response.
     */
    public final ScheduledBillsSummary dataHolder;
    /**
     * Saved and restored with the bundle; showState assigns it before acting on it, so it always
     * names the state last shown.
     */
    public ScheduledPaymentsDataState dataState = ScheduledPaymentsDataState.LOADING;

    public BillPayScheduledPaymentsFragment() {
        dataHolder = new ScheduledBillsSummary(BillPayUtils.getScheduledBillDataContainer());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both keys are written together in onSaveInstanceState; a restored requestPending of true
        // keeps showState from sending another request.
        if (savedInstanceState != null) {
            requestPending = savedInstanceState.getBoolean(REQUEST_STATE_KEY, false);
            dataState = (ScheduledPaymentsDataState) savedInstanceState.getSerializable(DATA_STATE_KEY);
        }

        loadingView = findViewByIdSafe(R.id.scheduled_payments_loading_view);
        errorView = findViewByIdSafe(R.id.scheduled_payments_error_view);
        noDataView = findViewByIdSafe(R.id.scheduled_payments_no_data_view);

        listView = (ListView) findViewByIdSafe(R.id.scheduled_payments_list_view);
        listView.setNestedScrollingEnabled(true);

        ImageView retryView = (ImageView) findViewByIdSafe(R.id.bill_pay_try_again_icon);
        retryView.setOnClickListener(retryClickListener);

        // Runs only after every view is found, because showState dereferences them.
        showState(dataState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_scheduled_payments_layout, container, false);
        setRootView(rootView);

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(REQUEST_STATE_KEY, requestPending);
        outState.putSerializable(DATA_STATE_KEY, dataState);
    }

    /**
     * NO_DATA and ERROR only reveal their own view and leave the others as they were, so callers
     * hide the loading view before choosing them.
     */
    public final void showState(ScheduledPaymentsDataState state) {
        dataState = state;
        switch (dataState) {
            case LOADING:
            case REFRESH:
                hideView(noDataView);
                hideView(listView);
                hideView(errorView);
                loadingView.setVisibility(View.VISIBLE);

                ScheduledBillDataContainer scheduledBills = dataHolder.scheduledBills;
                // A fetch is needed when no models are cached, including after an empty response,
                // or when the container is invalidated; a null container with cached models counts
                // as valid.
                boolean fetchData = dataHolder.billPaymentModels.isEmpty()
                        || (scheduledBills != null && scheduledBills.isInvalidated());
                // Three outcomes: fetch needed and none pending sends the request and stays
                // loading; fetch needed with one pending waits for onMessage or
                // handleNetworkError; no fetch needed recurses straight into DATA_AVAILABLE.
                if (fetchData && !requestPending) {
                    sendRequestOptional(new ScheduleInfoObj(), true);
                    requestPending = true;
                } else if (!fetchData) {
                    showState(ScheduledPaymentsDataState.DATA_AVAILABLE);
                }

                break;

            case NO_DATA:
                noDataView.setVisibility(View.VISIBLE);
                break;

            case ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;

            case DATA_AVAILABLE:
                listView.setVisibility(View.VISIBLE);
                hideView(loadingView);

                // A new adapter is set on every entry, so the list reflects models that onMessage
                // has replaced.
                listView.setAdapter(new BillPaymentAdapter(hostContext, dataHolder.billPaymentModels));
                listView.setOnItemClickListener(this);

                // The footer is inflated only the first time, so showing data again reuses it and
                // its total view instead of stacking footers.
                if (listView.getFooterViewsCount() == 0) {
                    LayoutInflater inflater = (LayoutInflater) getSystemServiceSafe(Context.LAYOUT_INFLATER_SERVICE);
                    footerView = inflater.inflate(R.layout.bill_pay_scheduled_payments_list_footer, listView, false);
                    totalValueView = footerView.findViewById(R.id.bill_pay_scheduled_payments_total_value);
                    listView.addFooterView(footerView);
                }

                // The visible text keeps the formatter's output; the rewrites below change only
                // the content description read by accessibility services.
                String currentTotal = Utils.formatCurrency(String.valueOf(dataHolder.total));
                if (totalValueView != null) {
                    totalValueView.setText(currentTotal);
                    View view = totalValueView;
                    String stringToUse;
                    if (!TextUtils.isEmpty(currentTotal)) {
                        String currencySymbol = Utils.getCurrencySymbol();
                        // Read a leading minus sign after the currency symbol
                        if (currentTotal.indexOf(currencySymbol) == 1 && currentTotal.indexOf("-") == 0) {
                            // Example with symbol "$": "-$12.50" has the symbol at index 1 and the
                            // minus at 0, so it becomes "$" + "-" + "12.50" = "$-12.50".
                            StringBuilder builder = new StringBuilder(currencySymbol);
                            builder.append("-").append(currentTotal.substring(2));
                            currentTotal = builder.toString();
                        }

                        stringToUse = currentTotal;
                        // A total that formats to "$0.00" is described by the zero_dollars string
                        // resource instead; an empty total gets an empty description.
                        if (Utils.formatCurrency(stringToUse).equals("$0.00")) {
                            stringToUse = Utils.getStringResource(R.string.zero_dollars);
                        }
                    } else {
                        stringToUse = "";
                    }
                    view.setContentDescription(stringToUse);
                }

                break;
        }
    }

    @Override
    public final void onPageShown() {
        // Refreshes only when the container held in dataHolder has been invalidated; onStart runs
        // the same check.
        ScheduledBillDataContainer scheduledBills = dataHolder.scheduledBills;
        if (scheduledBills != null && scheduledBills.isInvalidated()) {
            showState(ScheduledPaymentsDataState.REFRESH);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        ScheduledBillDataContainer scheduledBills = dataHolder.scheduledBills;
        if (scheduledBills != null && scheduledBills.isInvalidated()) {
            showState(ScheduledPaymentsDataState.REFRESH);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        // Messages whose arg1 is not 2002 go to the base class; of the rest, only arg2 1009 is
        // handled here and the others are dropped.
        if (msg.arg1 != 2002) {
            super.onMessage(msg);
            return;
        }

        if (msg.arg2 != 1009) {
            return;
        }

        hideView(loadingView);
        // Clearing the flag lets a later LOADING or REFRESH send a new request.
        requestPending = false;

        // Update our data, state
        ScheduledBillDataContainer scheduledBills = BillPayUtils.getScheduledBillDataContainer();
        // The container is stored first, then the models are built from it, then the total, so
        // computeTotal runs after both fields hold the new response; an empty model list selects
        // NO_DATA.
        dataHolder.scheduledBills = scheduledBills;
        dataHolder.billPaymentModels = dataHolder.buildModels(scheduledBills);
        dataHolder.total = dataHolder.computeTotal();
        if (dataHolder.billPaymentModels.isEmpty()) {
            showState(ScheduledPaymentsDataState.NO_DATA);
        } else {
            showState(ScheduledPaymentsDataState.DATA_AVAILABLE);
        }
    }

    @Override
    public final void handleNetworkError(Message msg) {
        hideView(loadingView);
        requestPending = false;
        // Clears requestPending so the retry icon can resend. The registered
        // BaseErrorStatusHandler then turns the status from arg1 and the session error container
        // for arg2 into an action.
        showState(ScheduledPaymentsDataState.ERROR);

        SessionManager sessionManager = SessionManager.getInstance();
        ErrorDataContainer errDC = sessionManager.getErrorContainer(msg.arg2);

        BaseErrorStatusHandler handler = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);
        NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(msg.arg1);
        ErrorStatus errorStatus = handler.handle(status, errDC);

        // A session timeout goes to requestDialog(2); any other action is shown as an
        // ErrorDialogFragment added with its class's simple name as tag.
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action) {
            requestDialog(2);
        } else {
            ErrorDialogFragment frag = ErrorDialogFragment.createWithStatus(errorStatus, null);
            androidx.fragment.app.FragmentManager fragManager = getActivity().getSupportFragmentManager();
            String tag = ErrorDialogFragment.class.getSimpleName();
            androidx.fragment.app.FragmentTransaction ft = fragManager.beginTransaction();
            ft.add(frag, tag);
            ft.commit();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<BillPaymentViewModel> models = dataHolder.billPaymentModels;
        // The footer row sits after the items, so its position equals models.size() and is
        // ignored; with three models, a tap at position 3 does nothing, and null models are
        // skipped too.
        if (position < models.size()) {
            BillPaymentViewModel model = models.get(position);
            if (model == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
            // The payment is cast to Parcelable to travel as the PAYMENT extra; the details
            // activity then opens with a right-slide transition.
            intent.putExtra("PAYMENT", (android.os.Parcelable) model.payment);
            startActivity(intent);
            AnalyticsTracker.track(IfsAppState.TRACK_SCHEDULE_PAYMENT_HISTORY_DETAILS);
            getActivity().overridePendingTransition(R.anim.activity_right_slide_in, R.anim.activity_right_slide_out);
        }
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Enums are Serializable, which lets dataState go into the bundle; LOADING and REFRESH are
     * handled identically by showState.
     */
    public enum ScheduledPaymentsDataState {
        LOADING,
        DATA_AVAILABLE,
        NO_DATA,
        REFRESH,
        ERROR;
    }
}
