/*
 * Loads the accounts for Quick Balance and lists them in a RecyclerView that can be sorted or
 * edited by swiping. loadState tracks the balance request (0 none, 1 request outstanding, 2 result
 * shown or request failed). That state is saved across recreation along with edit mode, pending
 * save, change flag and the list. Results come from QuickBalanceManager into a
 * QuickBalanceCallback that holds the fragment only weakly. While the fragment is paused its
 * listeners are cleared and results wait in the manager's pendingResult and pendingError.
 * attachBalanceCallback and attachSortingCallback deliver them later. showBalances builds the
 * adapter, then either enableEditMode attaches the swipe helper or sortAccounts sorts the list and
 * detaches it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringPair;
import storage.DeviceStore;
import app.banking.PrefsStore;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.AccountReorderAdapter;
import com.banking.bankinglibrary.components.SwipeCallback;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import events.SortingDisabledEvent;
import fonts.FontLoader;

import di.com.commonmodule.datacontainers.WearBalance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles QuickBalance Sorting
 */

public class QuickBalanceSortingFragment extends BankingFragment {

    /**
     * 0 before any request, 1 once a request is sent, 2 once a result arrived or the send failed.
     * Only 2 means the saved list is valid.
     */
    public int loadState;
    /**
     * True while the swipe helper is attached and the adapter is in edit mode; restored so a
     * recreated screen reopens in the same mode.
     */
    public boolean editMode;
    /**
     * Set when an empty list is shown; while true, onResume posts SortingDisabledEvent again.
     */
    public boolean sortingDisabled;
    /**
     * While true, a sorting save is awaited; onSortingSaved clears it and onResume reattaches the
     * sorting listener.
     */
    public boolean waitingSave;
    /**
     * Folds in adapter.hasChanges at each state save; cleared only when a save succeeds.
     */
    public boolean dataChanged;
    public RecyclerView sortingList;
    public View noAccountsLabel;
    public AccountReorderAdapter adapter;
    public TextView noAccountsText;
    public ItemTouchHelper itemTouchHelper;
    // Static so it lasts across recreation but not across a process restart.
    private static boolean balanceRequestSent;

    /**
     * The manager keeps this callback after the fragment may be gone; the weak reference lets a
     * destroyed fragment be collected, and its result is then dropped.
     */
    public static final class QuickBalanceCallback implements QuickBalanceManager.BalanceListener, QuickBalanceManager.SortingListener {
        public final WeakReference<QuickBalanceSortingFragment> fragmentRef;

        public QuickBalanceCallback(QuickBalanceSortingFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onSortingSaved(ApigeeConnection.ErrorType errorType) {
            QuickBalanceSortingFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.waitingSave = false;
                fragment.refreshAfterError(true);
                // On failure dataChanged stays set, so the unsaved order is still flagged after
                // the error message.
                if (ApigeeConnection.ErrorType.SUCCESS == errorType) {
                    fragment.dataChanged = false;
                } else {
                    errorType.toString();
                    Utils.logIfEnabled();
                    String errorMessage = Utils.getStringResource(R.string.AlertMessage_ServiceUnavailable);
                    fragment.showErrorMessage(R.string.AlertTitle_Sorry, errorMessage);
                }
            }
        }

        @Override
        public final void onBalancesLoaded(ApigeeConnection.ErrorType errorType, List<WearBalance> balanceList) {
            // Reset before the null check, so a result reaching a collected fragment still lets
            // the next fragment send a new request.
            balanceRequestSent = false;
            QuickBalanceSortingFragment  fragment = fragmentRef.get();
            if (fragment != null) {
                // Set to 2 whatever the outcome, so a recreated fragment shows the saved list
                // instead of fetching again.
                fragment.loadState = 2;
                fragment.refreshAfterError(true);
                if (ApigeeConnection.ErrorType.SUCCESS == errorType) {
                    fragment.showBalances(balanceList);
                } else {
                    // NO_ACCOUNTS shows no message. Every error ends in an empty list, which takes
                    // showBalances' sorting-disabled path.
                    if (errorType != ApigeeConnection.ErrorType.NO_ACCOUNTS) {
                        String errorMessage = Utils.getStringResource(R.string.Network_Error);
                        fragment.showErrorMessage(R.string.AlertTitle_Sorry, errorMessage);
                    }
                    fragment.showBalances(new ArrayList<WearBalance>());
                }
            }
        }
    }


    public QuickBalanceSortingFragment() {
        loadState = 0;
        editMode = false;
        dataChanged = false;
        waitingSave = false;
        sortingDisabled = false;
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyAction(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // saved state received
        if (savedInstanceState != null) {
            loadState = savedInstanceState.getInt("QB_DATA_LOAD_STATE", 0);
            editMode = savedInstanceState.getBoolean("QB_DATA_EDIT", false);
            dataChanged = savedInstanceState.getBoolean("QB_DATA_CHANGED", false);
            waitingSave = savedInstanceState.getBoolean("QB_WAITING_SAVE", false);
            sortingDisabled = savedInstanceState.getBoolean("QB_SORTING_DISABLED", false);
            if (2 == loadState) {
                Object[] objects = (Object[]) savedInstanceState.getSerializable("QB_DATA");
                List<WearBalance> list = new ArrayList<>();
                if (objects != null) {
                    for (Object o : objects) {
                        list.add((WearBalance) o);
                    }
                }
                showBalances(list);
            }
        }
        // State 1 with the static flag still set, or a parked result, means a request is already
        // in flight, so the callback is reattached. For example, rotating during a load
        // reattaches, but after a process restart the flag is false, so a new request is sent.
        if (2 != loadState) {
            if (1 == loadState && (balanceRequestSent || QuickBalanceManager.getInstance().pendingResult != null)) {
                attachBalanceCallback();
            } else {
                // The loading dialog goes up before anything is sent, and loadState becomes 1 at
                // once so a recreation during the send reattaches.
                showDialogSafe(DIALOG_ID_LOADING);
                loadState = 1;
                balanceRequestSent = true;
                QuickBalanceManager manager = QuickBalanceManager.getInstance();
                FragmentActivity activity = getActivity();
                QuickBalanceCallback callback = new QuickBalanceCallback(this);
                ApigeeConnection.ReturnType failure = ApigeeConnection.ReturnType.FAILURE;
                // A stale parked result is dropped and the new callback registered before sending,
                // so an early reply reaches this fragment.
                manager.pendingResult = null;
                manager.balanceListener = callback;
                String serviceName = QuickBalanceManager.getMode();
                ApigeeConnection connection = ApigeeConnection.getConnection(Utils.appContext, serviceName);
                String apiKey = Utils.getLocalIpAddress();
                String apiSecret = Utils.generateUuid();
                Utils.generateUuid();
                StringPair credentials = new StringPair(apiKey, apiSecret);
                String token = PrefsStore.getString("qb_oauth_token");
                // The URL is formatted with the fiid resource and the stored owner id, which is
                // also passed on as a separate argument.
                Object[] urlArgs = new Object[2];
                urlArgs[0] = Utils.getStringResource(R.string.fiid);
                urlArgs[1] = PrefsStore.getString("qb_enabled_id");
                String url = Utils.buildDynamicQuickBalanceUrl(Utils.getFormattedString(R.string.get_complete_accounts_url, urlArgs));
                QuickBalanceManager.BalanceCallback handler = manager.new BalanceCallback();
                ApigeeConnection.ReturnType result;
                try {
                    result = connection.sendRequestWithFlag(activity, credentials, DeviceStore.getDeviceId(), token, url,
                            Utils.getStringResource(R.string.fiid), PrefsStore.getString("qb_enabled_id"),
                            Utils.buildUserAgent(AppConstants.AppType.MOBILE), handler, true);
                } catch (Exception e) {
                    e.toString();
                    Utils.logIfEnabled();
                    result = failure;
                }
                // A thrown exception is handled the same as a FAILURE return: an error is shown,
                // loadState goes to 2 so the request is not resent, and the flag is cleared.
                if (result == failure) {
                    String errorMessage = Utils.getStringResource(R.string.Network_Error);
                    showErrorMessage(R.string.AlertTitle_Sorry, errorMessage);
                    loadState = 2;
                    balanceRequestSent = false;
                }
            }
        } else if (waitingSave) {
            // Balances are already shown, so only a save still in progress needs its listener
            // back.
            attachSortingCallback();
        }
    }

    /** A balance result that arrived while detached is delivered now, else the callback waits for it. */
    private void attachBalanceCallback() {
        QuickBalanceManager manager = QuickBalanceManager.getInstance();
        QuickBalanceCallback callback = new QuickBalanceCallback(this);
        QuickBalanceManager.PendingResult pending = manager.pendingResult;
        if (pending == null) {
            manager.balanceListener = callback;
        } else {
            // A parked result goes straight to the new callback and is then cleared, so it is
            // delivered once.
            callback.onBalancesLoaded(pending.errorType, pending.balances);
            manager.pendingResult = null;
        }
    }

    /** A sorting error that arrived while detached is delivered now, else the callback waits for it. */
    private void attachSortingCallback() {
        QuickBalanceManager manager = QuickBalanceManager.getInstance();
        QuickBalanceCallback callback = new QuickBalanceCallback(this);
        QuickBalanceManager.PendingError pending = manager.pendingError;
        if (pending == null) {
            manager.sortingListener = callback;
        } else {
            // A parked sorting result is handled now and then cleared, so onSortingSaved does not
            // run twice for it.
            callback.onSortingSaved(pending.errorType);
            manager.pendingError = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the view to the container.
        view = inflater.inflate(R.layout.quick_balance_sorting_layout, container, false);
        view.setVisibility(View.VISIBLE);
        return view;
    }



    /**
     * Listeners are detached while paused; results that arrive meanwhile are left in the manager's
     * pending fields for onResume.
     */
    @Override
    public final void onPause() {
        QuickBalanceManager.getInstance().balanceListener = null;
        QuickBalanceManager.getInstance().sortingListener = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both checks repeat the work of onActivityCreated; a second assignment just replaces the
        // listener already set.
        if (1 == loadState) {
            attachBalanceCallback();
        }
        if (waitingSave) {
            attachSortingCallback();
        }
        if (sortingDisabled) {
            Utils.getFeatureStore().post(new SortingDisabledEvent());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Object[] objects = null;
        List<WearBalance> list = null;

        // Adapter changes are folded into dataChanged and the adapter flag is reset, so each
        // change is counted once even if state is saved more than once.
        if (adapter != null) {
            list = adapter.allAccounts;
            dataChanged = dataChanged | adapter.hasChanges;
            adapter.hasChanges = false;
        }

        savedInstanceState.putInt("QB_DATA_LOAD_STATE", loadState);
        if (list != null) {
            // With no adapter, null is saved under QB_DATA; the restore path turns it into an
            // empty list.
            objects = list.toArray();
        }
        savedInstanceState.putSerializable("QB_DATA", objects);
        savedInstanceState.putBoolean("QB_DATA_CHANGED", dataChanged);
        savedInstanceState.putBoolean("QB_DATA_EDIT", editMode);
        savedInstanceState.putBoolean("QB_WAITING_SAVE", waitingSave);
        savedInstanceState.putBoolean("QB_SORTING_DISABLED", sortingDisabled);
    }

    /**
     * The views are looked up again on each call. An empty list returns before an adapter or swipe
     * helper exists, so sortAccounts and enableEditMode check both for null.
     */
    public final void showBalances(List<WearBalance> balances) {
        sortingList = (RecyclerView) findViewByIdSafe(R.id.sorting_list);
        noAccountsLabel = findViewByIdSafe(R.id.sorting_no_accounts_label);
        Typeface regularFont = FontLoader.getTypeface(hostContext, 13);
        this.noAccountsText = (TextView) findViewByIdSafe(R.id.sorting_no_accounts_text);
        noAccountsText.setTypeface(regularFont);
        if(balances.isEmpty()) {
            sortingDisabled = true;
            sortingList.setVisibility(View.GONE);
            noAccountsLabel.setVisibility(View.VISIBLE);
            Utils.getFeatureStore().post(new SortingDisabledEvent());
            return;
        }
        sortingDisabled = false;
        noAccountsLabel.setVisibility(View.GONE);
        adapter = new AccountReorderAdapter(getActivity(), balances, editMode);
        sortingList.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        sortingList.setLayoutManager(manager);
        sortingList.addItemDecoration(new DividerItemDecoration(sortingList.getContext(), manager.getOrientation()));
        // Drag is off and swipe is on; the helper takes effect only once enableEditMode attaches
        // it to the list.
        SwipeCallback callback = new SwipeCallback(adapter, null);
        callback.dragEnabled = false;
        callback.swipeEnabled = true;
        itemTouchHelper = new ItemTouchHelper(callback);

        // The restored editMode decides whether the list opens in edit mode or sorted.
        if (editMode) {
            enableEditMode();
        } else {
            sortAccounts();
        }
    }

    /**
     * Leaves edit mode and detaches the swipe helper, then sorts with ActiveFirstComparator. Its
     * orderChanged is added to hasChanges, so a reorder caused only by sorting still counts as a
     * change to save.
     */
    public final void sortAccounts() {
        editMode = false;
        if (itemTouchHelper != null && adapter != null) {
            itemTouchHelper.attachToRecyclerView(null);
            adapter.editMode = false;
            AccountReorderAdapter.ActiveFirstComparator accountComparator = adapter.new ActiveFirstComparator();
            Collections.sort(adapter.allAccounts, accountComparator);
            adapter.hasChanges = accountComparator.orderChanged | adapter.hasChanges;
            int visibleCount = adapter.refreshVisibleAccounts();
            adapter.notifyDataSetChanged();

            // When refreshVisibleAccounts returns 0, the list is hidden and the label shows the
            // all-accounts-disabled text instead of the no-accounts text.
            if (visibleCount == 0) {
                sortingList.setVisibility(View.GONE);
                noAccountsText.setText(Utils.getStringResource(R.string.qb_all_accounts_disabled));
                noAccountsLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void enableEditMode() {
        editMode = true;
        if (itemTouchHelper != null && adapter != null) {
            // The list and label are switched back here because sortAccounts may have hidden the
            // list when no account was visible.
            sortingList.setVisibility(View.VISIBLE);
            noAccountsLabel.setVisibility(View.GONE);
            itemTouchHelper.attachToRecyclerView(sortingList);
            adapter.editMode = true;
            adapter.notifyDataSetChanged();
        }
    }
}
