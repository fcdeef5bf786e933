/*
 * Shows the automatic payment rules of one payee and lets the user add, edit or delete them. The
 * payee is read from saved state or the launching intent. Rules are shown from the BillPayUtils
 * cache when it holds a non-empty list for the same payee, and are requested over the network
 * otherwise. The add button and a row tap both start BillPayAutomaticPaymentActivity with request
 * code 100, and a RESULT_OK from it triggers a new fetch. Session status in onRefreshRequested
 * decides whether to redraw or refetch, and an empty rule list closes the screen with RESULT_OK.
 */
package com.banking.bankinglibrary.activities.fragment;

import listeners.RuleActionHost;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.banking.BillPayUtils;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.adapters.AutomaticRuleAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DeletePaymentRuleAcceptEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;
import theme.ThemeColors;
import listeners.ResponseListener;

import java.util.List;

/**
 * Fragment displayed when there are existing payment rules.
 */
public class ScheduledAutomaticPaymentFragment extends BankingFragment implements ResponseListener, AdapterView.OnItemClickListener, RuleActionHost {
    public static final int defaultSelection = 0;
    /**
     * Set only by showPaymentRules, so onItemClick and the delete handler need it loaded before
     * they run.
     */
    public List<PaymentRule> paymentRules;
    public Payee payee;
    /**
     * Looked up on the first non-empty showPaymentRules and reused for later redraws.
     */
    public ListView paymentListView;
    /**
     * Index into paymentRules of the rule that the delete confirmation acts on.
     */
    public int selectedRuleIndex;
    /**
     * Starts the create flow with only the payee and no KEY_PAYMENT_RULE, using the same request
     * code 100 as the edit path, so onActivityResult treats both alike.
     */
    public final View.OnClickListener newPaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context appContext = getAppContext();
            final Intent intent = new Intent(appContext, BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", payee);
            startActivityForResult(intent, 100);
        }
    };

    @Override
    public final void handleNetworkError(Message msg) {
        // The loading indicator is hidden before either the timeout dialog or the error dialog
        // appears.
        dismissLoading();
        // msg.arg2 selects the stored error container, and msg.arg1 carries the network status
        // code that Status.fromCode maps.
        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);
        ErrorStatus errorStatus = ServiceLocator.getService(BaseErrorStatusHandler.class)
                .handle(NetworkEventListener.Status.fromCode(msg.arg1), errorDataContainer);
        // A session timeout requests dialog 2 instead of the error dialog; every other action
        // shows ErrorDialogFragment, tagged with its class name.
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action) {
            requestDialog(2);
        } else {
            ErrorDialogFragment.createWithStatus(errorStatus, null)
                    .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        // Back always closes the screen with RESULT_OK, whether or not anything changed; other
        // keys go to the base class.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
            return true;
        }

        return super.onKeyAction(action, keyEvent);
    }

    @Override
    public final void onRefreshRequested() {
        final SessionManager session = SessionManager.getInstance();
        // Only statuses 1082 and 1087 act, and any other status leaves the screen as it is. 1082
        // redraws from the cached container, and 1087 logs the delete event and then refetches.
        switch (session.status) {
            case 1082:
                showPaymentRules(BillPayUtils.getPaymentRulesDataContainer());
                break;
            case 1087:
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE);
                requestPaymentRules();
                break;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);

        AnalyticsTracker.trackState(IfsAppState.TRACK_MULTIPLE_PAYMENT_RULES);
        // Saved state takes priority over the intent, so the payee survives recreation;
        // onSaveInstanceState writes it under the same key.
        if (savedInstanceState != null) {
            payee = (Payee) savedInstanceState.getSerializable("selected_payee");
        } else {
            payee = (Payee) getActivityIntent().getSerializableExtra("selected_payee");
        }

        // Initialize UI components and display data.
        // Set button that launches the bill pay payment rule screen.
        FloatingActionButton newAutoButton = (FloatingActionButton) findViewByIdSafe(R.id.new_automatic_payment_btn);
        newAutoButton.setBackgroundTintList(ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor()));
        newAutoButton.setOnClickListener(newPaymentClickListener);
        // Set title for the selected payee.
        TextView payeeHeader = (TextView) findViewByIdSafe(R.id.bill_pay_payee_header_text);
        // payee must be non-null here, since both sources above are read without a check.
        payeeHeader.setText(payee.getPayeeName());

        final PaymentRulesDataContainer paymentRulesDataContainer = BillPayUtils.getPaymentRulesDataContainer();
        if (paymentRulesDataContainer != null) {
            final String originalPayeeId = paymentRulesDataContainer.getPayeeId();
            // If there is already cached payment rules data and they belong to the same payee we don't have to refresh the data.
            if (originalPayeeId.equals(payee.getPayeeId()) && !paymentRulesDataContainer.getPaymentRules().isEmpty()) {
                showPaymentRules(paymentRulesDataContainer);
            } else {
                requestPaymentRules();
            }
        } else {
            requestPaymentRules();
        }
    }

    /**
     * Build the UI for the passed payment rules data.
     *
     * @param container Payment rules data to be displayed.
     */
    public final void showPaymentRules(PaymentRulesDataContainer container) {
        // A null container is ignored, and any list already shown stays as it is.
        if (container != null) {
            paymentRules = container.getPaymentRules();

            if (!paymentRules.isEmpty()) {
                if (paymentListView == null) {
                    paymentListView = (ListView) findViewByIdSafe(R.id.automatic_payment_list);
                }
                paymentListView.setVisibility(View.VISIBLE);

                // A new adapter is built on each call, with this as the RuleActionHost for per-row
                // actions.
                paymentListView.setAdapter(new AutomaticRuleAdapter(hostContext, paymentRules, this));
                paymentListView.setOnItemClickListener(this);
            } else {
                // An empty rule list finishes the activity with RESULT_OK instead of showing an
                // empty list.
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
            }
        }
    }

    /**
     * Send a network request to fetch the payment rules of the selected payee.
     */
    public final void requestPaymentRules() {
        final BillPayPaymentRulesInfoObj infoObj = new BillPayPaymentRulesInfoObj(payee.getPayeeId());
        // The request is sent with the loading indicator, and the scheduled bill cache is then
        // marked invalid.
        sendRequestWithLoading(infoObj);
        BillPayUtils.invalidateScheduledBills();
    }

    @Override
    public final void onStart() {
        // Registration happens before super.onStart and unregistration before super.onStop, so the
        // delete confirmation handler is attached only while the fragment is started.
        Utils.getFeatureStore().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        Utils.getFeatureStore().unregister(this);
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only refresh the screen with fresh data if a rule was created or updated.
        if (Activity.RESULT_OK == resultCode) {
            requestPaymentRules();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.bill_pay_scheduled_automatic_payment_fragment,
                container, false);
    }

    @Subscribe
    public void onDeletePaymentRuleConfirmationClick(DeletePaymentRuleAcceptEvent event) {
        // paymentRules must be loaded and selectedRuleIndex must be in range, or get throws; the
        // delete uses that rule's payee id and rule id.
        final PaymentRule rule = paymentRules.get(selectedRuleIndex);
        BillPayDeletePaymentRuleInfoObj infoObj = new BillPayDeletePaymentRuleInfoObj(rule.getPayeeId(), rule.getPaymentRuleId());
        sendRequestWithLoading(infoObj);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions at or past the rule count are ignored.
        if (position < paymentRules.size()) {
            final PaymentRule rule = paymentRules.get(position);
            Context appContext = getAppContext();
            final Intent intent = new Intent(appContext, BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", payee);
            // The rule goes in as a Parcelable next to the Serializable payee, and the activity
            // opens in edit mode with code 100.
            intent.putExtra("KEY_PAYMENT_RULE", (android.os.Parcelable) rule);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onActivityCreated under the same selected_payee key.
        outState.putSerializable("selected_payee", payee);
    }
}
