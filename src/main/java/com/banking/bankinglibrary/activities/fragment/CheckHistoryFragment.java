/*
 * Shows the user's remote deposit check history as a list and opens a detail screen for a tapped
 * entry. History comes from the session's RDCTransactionDataContainer. If none is cached,
 * requestHistory sends a request, and the overridden callbacks onRefreshRequested and
 * canShowErrorDialog then either fill the list or show the unavailable message. dataState records
 * which view is current (-1 unset, 3 loading, 1 list, 2 unavailable) and is saved across
 * recreation so onActivityCreated can rebuild the same view. The configuration's deposit history
 * shut-off switch blocks both requesting and showing the history.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailActivity;
import com.banking.bankinglibrary.adapters.RemoteDepositHistoryAdapter;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;

import helpers.TransactionComparators;
import app.session.SessionManager;

import java.util.Collections;
import java.util.List;

public class CheckHistoryFragment extends BankingFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle key under which onSaveInstanceState stores dataState and onActivityCreated reads it
     * back.
     */
    private static final String KEY_DATA_STATE = "KEY_DATA_STATE";


    /**
     * The sorted list currently shown; onItemClick indexes into it, so it must stay in the same
     * order as the adapter.
     */
    public List<RemoteDepositTransaction> transactions;

    public RemoteDepositHistoryAdapter adapter;

    /**
     * -1 until something happens, 3 while a request is in flight, 1 once transactions are shown, 2
     * after an error.
     */
    public int dataState = -1;
    public ProgressBar progressBar;
    public TextView unavailableMessage;
    public ListView listView;

    @Override
    public boolean canShowErrorDialog() {
        showUnavailable();
        progressBar.setVisibility(View.GONE);
        dataState = 2;
        return false;
    }

    @Override
    public void onRefreshRequested() {
        progressBar.setVisibility(View.GONE);
        dataState = 1;
        showTransactions();
    }

    @Override
    public void onRetryTimeout() {
        // No-op
    }

    public void requestHistory() {
        // Only sends a request when the shut-off switch is off; otherwise nothing changes,
        // including dataState.
        if (!((RDCConfiguration) ServiceLocator.getConfiguration(RDCConfiguration.class)).getDepositHistory().isShutOffSwitch()) {
            RDCTransactionInfoObj transactionInfoObj = new RDCTransactionInfoObj();
            transactionInfoObj.setRDCSessionId(SessionManager.getInstance().sessionKey);
            sendRequestWithLoading(transactionInfoObj);
            // State 3 is saved, so a recreated fragment shows the spinner again instead of an
            // empty list.
            dataState = 3;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showUnavailable() {
        unavailableMessage.setText(R.string.history_unavailable);
        unavailableMessage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showTransactions() {
        RDCTransactionDataContainer transactionDataContainer = (RDCTransactionDataContainer) SessionManager.getInstance()
                .getDataContainer(RDCTransactionDataContainer.class.getName());
        // With no container cached, the view is left untouched.
        if (transactionDataContainer != null) {
            transactions = transactionDataContainer.getRemoteDepositTransactionsList();
            // A null or empty list shows the no-transactions text in place of the list.
            if (transactions == null || transactions.isEmpty()) {
                unavailableMessage.setText(R.string.RDC_check_history_no_transaction);
                unavailableMessage.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                Collections.sort(transactions, new TransactionComparators.DepositComparator());
                // The first call creates the adapter; later calls refill the existing one so the
                // ListView keeps its adapter instance.
                if (listView.getAdapter() == null) {
                    adapter = new RemoteDepositHistoryAdapter(hostContext, transactions);
                    listView.setAdapter(adapter);
                } else {
                    RemoteDepositHistoryAdapter rtn = adapter;
                    final List<RemoteDepositTransaction> toCopy = transactions;
                    rtn.clear();
                    rtn.addAll(toCopy);
                    rtn.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Notifies the host with code 0 only while a session is active.
        if (isSessionActive()) {
            notifyHostAction(0);
        }

        // The shut-off switch wins over both fresh and restored state.
        if (((RDCConfiguration) ServiceLocator.getConfiguration(RDCConfiguration.class)).getDepositHistory().isShutOffSwitch()) {
            showUnavailable();
        } else if (savedInstanceState == null) {
            SessionManager instance = SessionManager.getInstance();
            if (instance.getDataContainer(RDCTransactionDataContainer.class.getName()) == null) {
                requestHistory();
            } else {
                showTransactions();
            }
        } else {
            // Recreated fragment: rebuild the view that matches the saved state, falling back to
            // -1 when the key is absent.
            dataState = savedInstanceState.getInt(KEY_DATA_STATE, -1);
            switch (dataState) {
                // Only the spinner is shown for a saved loading state; no new request is sent from
                // here.
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    showTransactions();
                    break;
                case 2:
                    showUnavailable();
                    break;
                // State -1 or any unknown value tries to show cached transactions; with no
                // container this does nothing.
                default:
                    showTransactions();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = wrapInflater(inflater).inflate(R.layout.rdc_check_history_fragment, container, false);

        listView = ((ListView) view.findViewById(R.id.list_check_history));
        listView.setOnItemClickListener(this);
        listView.setNestedScrollingEnabled(true);
            unavailableMessage =
                    ((TextView) view.findViewById(R.id.history_unavailable_message));
        progressBar = ((ProgressBar) findViewByIdSafe(R.id.transactionPBar));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, final int position, long id) {
        // Guards against taps on positions beyond the held list, such as when no history has been
        // loaded.
        if (transactions != null && position < transactions.size()) {
            RemoteDepositTransaction transaction = transactions.get(position);
            Intent intent = new Intent(getActivity(), RDCHistoryDetailActivity.class);
            // The transaction is passed as a Parcelable extra under "RDC_SELECTED_TRANSACTION" for
            // the detail screen.
            intent.putExtra("RDC_SELECTED_TRANSACTION", (Parcelable) transaction);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current view state so onActivityCreated can restore it after recreation.
        outState.putInt(KEY_DATA_STATE, dataState);
    }
}
