/*
 * Fetches account balances over ApigeeConnection and lists them with a legal-text footer, a
 * progress bar and an error panel. onCreate builds the credentials and connection, and
 * onActivityCreated sends the accounts request with balanceCallback. That callback turns each
 * balance into a QuickBalanceDataContainer, then refreshList binds or updates the
 * QuickBalanceAdapter; TransactionCallback files transactions per account in transactionsByAccount
 * and refreshes again. Because onConfigurationChanged re-inflates the layout by hand, dataLoaded,
 * loadFailed, lastError, wearBalances and the adapter carry the state it needs to rebuild the
 * screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ReturnType;
import com.banking.apigeeconnectionmodule.api.ApigeeResponseListener;
import com.banking.bankinglibrary.activities.fragment.BalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.QuickBalanceAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.banking.AppNames;
import app.banking.PrefsStore;
import app.util.StringPair;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class QuickBalanceFragment extends Fragment {
    /**
     * The fragment's ListView.
     */
    public ListView quickBalanceListView;
    /**
     * Last balances received; kept so onConfigurationChanged can rebuild the legal text in its new
     * footer.
     */
    public ArrayList<WearBalance> wearBalances;
    /**
     * Created empty in onCreate and only appended to by onBalancesReceived, so a second delivery
     * would add after the first entries; this is the list the adapter shows.
     */
    public ArrayList<QuickBalanceDataContainer> quickBalanceData;
    public StringPair credentials;
    public ApigeeConnection apigeeConnection;
    public ProgressBar progressBar;
    public RelativeLayout errorContainer;
    public TextView errorMessageOne;
    public TextView errorMessageTwo;
    public TextView legalText;
    /**
     * Error from the last onBalanceError, replayed by onConfigurationChanged when data has loaded
     * but no adapter exists; it is null if no balance error arrived.
     */
    public ApigeeConnection.ErrorType lastError;
    public static final int INITIAL_INDEX = 0;
    public QuickBalanceAdapter adapter;
    /**
     * Set by refreshList, onBalanceError or a failed request; once true, onConfigurationChanged
     * does not restore the spinner and instead rebinds the adapter or re-shows the error.
     */
    public boolean dataLoaded = false;
    /**
     * Set when sendRequest returns FAILURE or throws; checked at the end of onActivityCreated and
     * on each configuration change.
     */
    public boolean loadFailed = false;

    public final ArrayList<ApigeeConnection> connections = new ArrayList<ApigeeConnection>();
    /**
     * Per account id: a list on success, null after a failed fetch, and an empty list after
     * NO_TRANSACTIONS; refreshList handles these three cases.
     */
    public final HashMap<String, ArrayList<Transaction>> transactionsByAccount = new HashMap<>();

    public final BalanceCallback balanceCallback = new BalanceCallback() {

        @Override
        public void onBalancesReceived(ArrayList<WearBalance> balances) {
            // update accounts to reflect those retrieved from backend
            updateLegalText(balances);
            wearBalances = balances;
            // One container here and one connection in the next loop per balance: 3 balances add 3
            // containers and 3 connections.
            for (WearBalance wearBalance : wearBalances) {
                QuickBalanceDataContainer dataContainer = new QuickBalanceDataContainer();
                dataContainer.setmQuickBalanceData(wearBalance);
                quickBalanceData.add(dataContainer);
            }

            for (int counter = 0; counter < wearBalances.size(); counter++) {
                String type = QuickBalanceManager.getInstance().getMode();
                ApigeeConnection connection = ApigeeConnection.getConnection(Utils.appContext, type);
                connections.add(connection);
            }
            // refreshList also sets dataLoaded, so a later configuration change rebinds the
            // adapter instead of showing the spinner.
            refreshList(quickBalanceData);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onBalanceError(ErrorType error) {
            // Marked loaded so a configuration change does not bring the spinner back, and the
            // error kept so it can be shown on the rebuilt layout.
            dataLoaded = true;
            lastError = error;
            progressBar.setVisibility(View.GONE);

            showError(error);


        }

    };

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        quickBalanceListView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        //Add the footer
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View footer = inflater.inflate(R.layout.quick_balance_listview_footer, null, false);
        // The footer goes on before refreshList first sets an adapter, and the legal text view is
        // looked up inside this footer.
        quickBalanceListView.addFooterView(footer);
        ImageView closeButton = (ImageView)getView().findViewById(R.id.closeButtonImage);
        //Add on click listener to close button section
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        legalText = (TextView) footer.findViewById(R.id.qb_legal_text);


        // With the feature off in config, no request is sent, loadFailed stays false and only the
        // disabled message shows.
        if (!QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig()) {
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            String bearerToken = PrefsStore.getString("qb_oauth_token");
            String getAccountsURL;
            ReturnType returnType;

            Utils.logIfEnabled();

            try {
                // The get_accounts_url format is filled with the fiid resource and the stored
                // "qb_enabled_id", then passed through buildDynamicQuickBalanceUrl.
                getAccountsURL = Utils.buildDynamicQuickBalanceUrl(Utils.getFormattedString(R.string.get_accounts_url, Utils.getStringResource(R.string.fiid), PrefsStore.getString("qb_enabled_id")));
                // Balances or errors are delivered to balanceCallback; the request carries the
                // "qb_oauth_token" bearer token and the credentials from onCreate.
                returnType = apigeeConnection.sendRequest(getActivity(), credentials, AppNames.getAppId(), bearerToken, getAccountsURL, Utils.getStringResource(R.string.fiid), PrefsStore.getString("qb_enabled_id"), Utils.buildUserAgent(AppConstants.AppType.MOBILE), balanceCallback);

                Objects.toString(returnType);
                Utils.logIfEnabled();
                // A synchronous FAILURE result sets loadFailed; an exception sets it in the catch
                // below.
                if (returnType == ReturnType.FAILURE) {
                    loadFailed = true;
                }
            } catch (Exception e) {
                e.getMessage();
                Utils.logIfEnabled();
                loadFailed = true;
            }

        }


        //If apigee communication fails at any point, set error message
        if (loadFailed) {
            // Only the panel is made visible; its messages keep the layout's texts because
            // showError is not called here.
            errorContainer.setVisibility(View.VISIBLE);
            dataLoaded = true;
            progressBar.setVisibility(View.GONE);
        }

        AnalyticsTracker.track(IfsAppState.TRACK_QUICKBALANCE_LAUNCH);
    }


    /**
     * The loop reads the parameter while the adapter is always given the field; every shown caller
     * passes the field, so both are the same list.
     */
    public final void refreshList(ArrayList<QuickBalanceDataContainer> quickBalanceData) {

        for (int i = 0; i < quickBalanceData.size(); i++) {

            String accountId = quickBalanceData.get(i).getmQuickBalanceData().getId();

            // Only accounts with a fetch result are touched: with {A: list, B: null} and rows A,
            // B, C, row A gets its list, row B gets null plus the error flag, row C is unchanged,
            // and A and B get showTransactions false.
            if (transactionsByAccount.containsKey(accountId)) {
                quickBalanceData.get(i).setShowTransactions(false);
                if (transactionsByAccount.get(accountId) != null) {
                    quickBalanceData.get(i).setmTransactionList(transactionsByAccount.get(accountId));
                } else {
                    quickBalanceData.get(i).setmTransactionList(transactionsByAccount.get(accountId));
                    quickBalanceData.get(i).setShowTransactionError(true);
                }
            }

        }

        // The first call after an inflation finds no adapter and creates one; later calls swap the
        // adapter's list and notify it. After a configuration change the new ListView has none, so
        // a pending balance response makes a fresh adapter here.
        if (quickBalanceListView.getAdapter() == null) {
            adapter = new QuickBalanceAdapter(getActivity(), this.quickBalanceData, this);
            quickBalanceListView.setAdapter(adapter);
        } else {
            adapter.balances = this.quickBalanceData;
            adapter.notifyDataSetChanged();

        }
        dataLoaded = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Inflate the layout based on which whether the device is in landscape or portrait mode
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        ViewGroup container = (ViewGroup) getView();
        // The root view is reused: its children are removed and the layout is inflated into it
        // again, so every view field is looked up anew and a new footer added.
        container.removeAllViewsInLayout();
        inflater.inflate(R.layout.quick_balance_fragment, container);

        quickBalanceListView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        //Add the footer
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View footer = layoutInflater.inflate(R.layout.quick_balance_listview_footer, null, false);
        quickBalanceListView.addFooterView(footer);
        ImageView closeButton = (ImageView)getView().findViewById(R.id.closeButtonImage);
        //Add on click listener to close button section
        closeButton.setOnClickListener(new QuickBalanceCloseListener(this));

        progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        legalText = (TextView) footer.findViewById(R.id.qb_legal_text);
        // Null until balances arrive; until then the footer text stays as inflated.
        if (wearBalances!=null) {
            updateLegalText(wearBalances);
        }

        if (!QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig()) {
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        } else if (progressBar.getVisibility() != View.VISIBLE && !dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (loadFailed) {
            errorContainer.setVisibility(View.VISIBLE);
            dataLoaded = true;
            progressBar.setVisibility(View.GONE);
        }

        // The new ListView starts empty: a loaded list gets the existing adapter back, otherwise
        // the last error is shown. If lastError is null, as after a failed request, showError only
        // makes the panel visible.
        if (dataLoaded) {
            if (adapter != null) {
                quickBalanceListView.setAdapter(adapter);
            } else {
                showError(lastError);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickBalanceData = new ArrayList<>();
        // The credentials pair the local IP address with a new UUID; the connection is chosen by
        // the manager's current mode.
        String clientId = Utils.getLocalIpAddress();
        String transactionId = Utils.generateUuid();
        String branchId = Utils.generateUuid();
        credentials = new StringPair(clientId, transactionId);
        String mode = QuickBalanceManager.getInstance().getMode();
        apigeeConnection = ApigeeConnection.getConnection(Utils.appContext, mode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.quick_balance_fragment, container, false);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * The panel is always shown; only FORBIDDEN_ACCESS and NO_ACCOUNTS replace the first message
     * and its content description and hide the second, while every other type, including null,
     * keeps the layout's texts.
     */
    public final void showError(ErrorType errorType) {
        errorContainer.setVisibility(View.VISIBLE);

        if (errorType == ErrorType.DELAYED_RESPONSE || errorType == ErrorType.UNAUTHORIZED_ACCESS || errorType == ErrorType.SERVER_DOWN) {

        } else if (errorType == ErrorType.FORBIDDEN_ACCESS) {
            String errorMessage = getString(R.string.qb_oauth_token_expired_message);
            errorMessageOne.setText(errorMessage);
            errorMessageOne.setContentDescription(errorMessage);
            errorMessageTwo.setVisibility(View.GONE);
        } else if (errorType == ErrorType.NO_ACCOUNTS) {
            String errorMessage = getString(R.string.qb_no_accounts_message);
            errorMessageOne.setText(errorMessage);
            errorMessageOne.setContentDescription(errorMessage);
            errorMessageTwo.setVisibility(View.GONE);
        } else {

        }
    }


    public final void updateLegalText(ArrayList<WearBalance> wearBalances) {
        boolean hasTransactionAccount = false;
        for (WearBalance wearBalance : wearBalances) {
            // Any category equal to DEPOSIT in any letter case counts; for example, "deposit" and
            // "LOAN" give true.
            if (wearBalance.getCategory().equalsIgnoreCase("DEPOSIT")) {
                hasTransactionAccount = true;
            }
        }

        // Hidden when "qb_reg_dd_enabled" is off or there is no deposit account; otherwise the
        // double-asterisk string is followed by the stored "reg_dd_text".
        if (!PrefsStore.getBoolean("qb_reg_dd_enabled") || !hasTransactionAccount) {
            legalText.setVisibility(View.GONE);
        } else {
            legalText.setText(getString(R.string.double_asterisk) + PrefsStore.getString("reg_dd_text"));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        progressBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        apigeeConnection.cancelAll(getActivity());
    }

    public final class TransactionCallback implements ApigeeResponseListener {

        /** The fragment whose list this callback refreshes. */
        public final QuickBalanceFragment fragment = QuickBalanceFragment.this;

        /**
         * Transactions are filed under this key, so it must hold the account's id before either
         * callback runs; otherwise they land under the empty key.
         */
        public String accountId = "";

        /** The account's transactions arrived: they are kept for the account and the list is redrawn. */
        public final void onTransactionsReceived(ArrayList<Transaction> transactions) {
            transactionsByAccount.put(accountId, transactions);
            refreshList(quickBalanceData);
        }

        @Override
        public final void onTransactionsError(ErrorType error) {

            // Null is stored first so refreshList flags the row as failed; only NO_TRANSACTIONS
            // replaces it with an empty list, which shows without the error flag.
            transactionsByAccount.put(accountId, null);
            if (error == ErrorType.DELAYED_RESPONSE) {
                // no-op
            } else if (error == ErrorType.UNAUTHORIZED_ACCESS) {
                // no-op
            } else if (error == ErrorType.SERVER_DOWN) {
                // no-op
            } else if (error == ErrorType.FORBIDDEN_ACCESS) {
                // no-op
            } else if (error == ErrorType.NO_ACCOUNTS) {
                // no-op
            } else if (error == ErrorType.GENERIC_ERROR) {
                // no-op
            } else if (error == ErrorType.NO_TRANSACTIONS) {
                transactionsByAccount.put(accountId, new ArrayList<Transaction>());
            }

            refreshList(quickBalanceData);
        }
    }
}
