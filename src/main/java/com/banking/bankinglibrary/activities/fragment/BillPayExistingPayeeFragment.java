package com.banking.bankinglibrary.activities.fragment;

import org.greenrobot.eventbus.Subscribe;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.session.SessionManager;

import events.ClearSearchEvent;
import events.MutableText;
import fonts.FontLoader;
import listeners.PayeeListenerRegistry;
import results.Result;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.adapters.PayeeListAdapter;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * The Class BillPayExistingPayeeFragment.
 * The fragment displayed if the user is on the BILPAY->PAYEE_LIST Screen.
 * It provides the user with an option to create a new payee and click on the existing ones, delete or update
 * them.
 * </p>
 */
public class BillPayExistingPayeeFragment extends BankingFragment implements AdapterView.OnItemClickListener,
    BillPayActivity.ExistingPayeeHost, BillPayActivity.PayeeListRefreshListener {

    /**
     * The payee adapter.
     */
    public PayeeListAdapter adapter;

    /**
     * The add new payee button layout.
     */
    public View addPayeeLayout;

    /**
     * The no payees layout.
     */
    public View noPayeesView;

    /**
     * A boolean which forces updating view with not payees.
     */
    public static boolean showNoPayees = false;

    /**
     * The previous position in the payee list.
     */
    public int listPosition;

    /**
     * The list of all saved payees.
     */
    public List<Payee> payees;

    /**
     * The list box to display the payees.
     */
    public ListView payeeList;

    /**
     * The loading view.
     */
    public View loadingView;

    /**
     * Tracks whether or not we are loading the payee list.
     */
    public boolean loading = false;

    @Override
    public final void onMessage(Message msg) {
        // Only messages with arg1 2002 are handled here; all others go to the base class, and 2002
        // messages with any arg2 other than 1008 are dropped.
        if (msg.arg1 != 2002) {
            super.onMessage(msg);
        }
        else if (msg.arg2 == 1008) {
            // On a successful payee load, loading ends and the forced no payees flag is cleared
            // before the list is rebuilt.
            loading = false;
            showNoPayees = false;
            loadingView.setVisibility(View.GONE);
            refreshPayeeList();
        }
    }

    @Override
    public final void handleNetworkError(Message msg) {
        //When the payee load error is returned, show the no payees view.
        if (msg.arg2 == 1008) {
            // Payee load errors with arg2 1008 never reach the base handler; the list falls back
            // to the no payees view instead.
            SessionManager.getInstance().getErrorContainer(msg.arg2);

            loading = false;
            // The flag is static, so it is shared by every instance and outlives this fragment.
            showNoPayees = true;
            loadingView.setVisibility(View.GONE);
            refreshPayeeList();
        }
        else {
            super.handleNetworkError(msg);
        }
    }

    @Override
    public final Dialog createDialog(int id) {
        return null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry) getActivity()).addListener(this);
        }

        // Only a fresh start reads the container; after a restore the static flag keeps its last
        // value.
        if (savedInstanceState == null) {
            PayeeDataContainer container = (PayeeDataContainer) SessionManager.getInstance().getDataContainer(
                PayeeDataContainer.class.getName());

            // With no payee container in the session, the no payees view is forced until a load
            // succeeds.
            showNoPayees = container == null;
        }

        //Setting the header background.
        TextView headerTv = (TextView) findViewByIdSafe(R.id.existing_payees_list_header_text);
        headerTv.setBackgroundColor(ThemeColors.getPrimaryColor());
        headerTv.setTypeface(FontLoader.getTypeface(hostContext, 11));
        // Get the layout of tile which goes to the next screen which allows you to Add a Payee.
        addPayeeLayout = findViewByIdSafe(R.id.bill_pay_add_payee_layout);
        payeeList = (ListView) findViewByIdSafe(R.id.existing_payee_list);
        payeeList.setNestedScrollingEnabled(true);
        loadingView = findViewByIdSafe(R.id.existing_payees_loading);
        noPayeesView = findViewByIdSafe(R.id.bill_pay_no_existing_payees);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new BillPayLayoutListener(
            this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            final BillPayActivity host = (BillPayActivity) getActivity();

            // Locking on the host keeps this assignment from interleaving with other code that
            // locks on the same activity.
            synchronized (host) {
                host.existingPayeeHost = this;
            }
        }
        catch (final ClassCastException e) {
            Utils.logIfEnabled();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater(savedInstanceState).inflate(
            R.layout.bill_pay_existing_payees_layout, container, false);

        // When adding payees is shut off, saved state is ignored and loading, listPosition and the
        // visibility flag keep their field values.
        if (!Utils.isAddPayeeShutOff()) {
            loading = false;
            listPosition = 0;
            boolean showPayeeList = true;

            if (savedInstanceState != null) {
                // A missing key means the list was shown, so the default is true.
                showPayeeList = savedInstanceState.getBoolean("BP_SHOW_PAYEE_LIST", true);
                loading = savedInstanceState.getBoolean("PAYEES_LOADING", false);
                //Restoring the top position of the list.
                listPosition = savedInstanceState.getInt("TOP_LIST_POSITION", 0);
            }

            // Hide the layout if the payee list was hidden when the state was saved.
            if (!showPayeeList) {
                view.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry) getActivity()).removeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        try {
            final BillPayActivity host = (BillPayActivity) getActivity();

            synchronized (host) {
                host.existingPayeeHost = null;
            }
        }
        catch (final ClassCastException e) {
            Utils.logIfEnabled();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        //Send the payee selected to the BillPayPayeeOptionsActivity if the position is within the list

        if (position < payees.size()) {
            Intent intent = new Intent(getAppContext(), BillPayPayeeOptionsActivity.class);
            intent.putExtra("selected_payee", payees.get(position));
            // Request code 104 marks the result of the payee options screen, which BillPayActivity handles.
            getActivity().startActivityForResult(intent, 104);
        }
    }

    @Override
    public final void onPause() {
        // Store the current list position.
        listPosition = payeeList != null ? payeeList.getFirstVisiblePosition() : 0;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        //Refresh the list with any edits made to the payees.
        refreshAdapter();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Visibility is saved because merchant search can hide this fragment and it must stay
        // hidden after a restore.
        outState.putBoolean("BP_SHOW_PAYEE_LIST", view.getVisibility() == View.VISIBLE);
        outState.putBoolean("PAYEES_LOADING", loading);
        outState.putInt("TOP_LIST_POSITION", listPosition);
    }

    @Override
    public final void onStart() {
        // The list is rebuilt before the base onStart runs and before this fragment joins the
        // event bus.
        refreshPayeeList();
        super.onStart();
        Utils.getEventBus().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the event bus in onStop matches joining it in onStart, so search events only
        // reach a started fragment.
        Utils.getEventBus().unregister(this);
    }

    @Override
    public final boolean hasValidState() {
        return false;
    }

    @Override
    public final void refreshData() {
        //Make sure the parent view is visible.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        // An existing adapter only needs a notify; without one the whole list must be built.
        if (adapter != null) {
            refreshAdapter();
        }
        else {
            refreshPayeeList();
        }
    }

    /**
     * Shows the payee list when the merchant search is cleared.
     *
     * @param msg the msg
     */
    @Subscribe
    public void merchantSearchClear(ClearSearchEvent msg) {
        this.view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the payee list when a merchant search is requested.
     *
     * @param msg the msg
     */
    @Subscribe
    public void merchantSearchRequest(MutableText msg) {
        this.view.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the payee list depending on the state of the merchant search.
     *
     * @param merchantSearchMessage Tells the current state of Merchant Search.
     */
    @Subscribe
    public void merchantSearchResponse(Result merchantSearchMessage) {
        // States are matched by ordinal, so reordering the search state enum changes which states
        // hide the list.
        switch (merchantSearchMessage.eventType.ordinal()) {
        case 0:
        case 1:
        case 4:
        case 5:
            this.view.setVisibility(View.GONE);
            break;
        case 2:
        case 3:
        case 6:
            this.view.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Remove payee with the given ID.
     *
     * @param id the payee id
     * @return true, if successful
     */
    public final boolean removePayee(String id) {
        boolean success = false;
        // A null or empty list returns false without touching the view.
        if (payees != null && payees.size() > 0) {
            Iterator<Payee> itr = payees.iterator();
            Payee selectedPayee;
            while (itr.hasNext()) {
                selectedPayee = itr.next();
                // Ids are compared ignoring case, and only the first match is removed because the
                // loop breaks right after it.
                if (selectedPayee.getPayeeId().equalsIgnoreCase(id)) {
                    // Removing through the iterator lets the list shrink during the loop without a
                    // concurrent modification failure.
                    itr.remove();

                    String dismissMsg = Utils.getFormattedString(R.string.bill_pay_payee_deleted,
                        selectedPayee.getPayeeName() + " " + Utils.maskAccountNumber(selectedPayee.getPayeeAccNumber()));
                    // The message shows the payee name and the masked account number, never the
                    // full number.
                    Snackbar.make(this.view, dismissMsg, 0).show();
                    success = true;
                    break;
                }
            }
        }

        return success;
    }

    /**
     * Removes payee with animation when delete is confirmed.
     *
     * @param id the payee id
     */
    public final void removePayeeWithAnimation(String id) {
        Utils.logIfEnabled();

        // With no selected row there is nothing to animate, so the payee is removed at once and
        // the adapter is refreshed.
        if (adapter.selectedView == null) {
            // If the id is not in the list, the no payees view replaces the add payee tile instead
            // of refreshing the adapter.
            if (removePayee(id)) {
                refreshAdapter();
                if (payees.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    addPayeeLayout.setVisibility(View.GONE);
                    noPayeesView.setVisibility(View.VISIBLE);
                }
            }
            else {
                //Payee not found in the list: show the no payees view and hide the addPayeeLayout.
                addPayeeLayout.setVisibility(View.GONE);
                noPayeesView.setVisibility(View.VISIBLE);
            }
        }
        else {
            //Caching the selected view in the adapter to manage animation.
            adapter.spareView = adapter.selectedView;
            DeleteAnimationState state = new DeleteAnimationState(adapter.selectedView, id);
            // The animation shrinks the row from its current height down to 1 pixel over one
            // second, so a 120 pixel row passes through every height from 120 to 1; the listeners
            // share one state object that holds the row, its layout params and the payee id.
            ValueAnimator animator = ValueAnimator.ofInt(adapter.selectedView.getHeight(), 1).
                setDuration(1000L);

            animator.addListener(new BillPayExistingPayeeAnimatorListener(state));
            animator.addUpdateListener(new PayeeHeightUpdateListener(state));
            animator.start();
        }
    }

    /**
     * Will refresh all the needed UI elements on the Existing payee list.
     */
    public final void refreshPayeeList() {
        // While loading, the spinner replaces the list; otherwise the list is shown and the
        // spinner is hidden.
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            payeeList.setVisibility(View.GONE);
        }
        else {
            loadingView.setVisibility(View.GONE);
            payeeList.setVisibility(View.VISIBLE);
        }

        // A 90 pixel blank footer is added once, only in portrait, so the last row can scroll
        // clear of content below it; the count check stops a second footer on later refreshes.
        if (payeeList.getFooterViewsCount() == 0 &&
            getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View footerView = new View(getActivity());
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                90));
            payeeList.addFooterView(footerView);
        }

        notifyHostAction(0);

        PayeeDataContainer container = (PayeeDataContainer) SessionManager.getInstance().getDataContainer(
            PayeeDataContainer.class.getName());

        if (container != null) {
            // Grabbing the payees from the container to start the list to rebuild.
            payees = container.getPayeeList();

            if (payees != null && !payees.isEmpty()) {
                addPayeeLayout.setVisibility(View.VISIBLE);
                noPayeesView.setVisibility(View.GONE);

                //Sort the payees list before binding it to adapter.
                Collections.sort(payees, (first, second) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(first.getPayeeName()), String.valueOf(second.getPayeeName())));

                adapter = new PayeeListAdapter(getActivity(),
                    payees);
                payeeList.setAdapter(adapter);
                payeeList.setOnItemClickListener(this);
            }
            else {
                addPayeeLayout.setVisibility(View.GONE);
                noPayeesView.setVisibility(View.VISIBLE);

                // When adding payees is shut off, the disabled view and its two lines of text
                // replace the no payees view.
                if (Utils.isAddPayeeShutOff()) {
                    noPayeesView.setVisibility(View.GONE);

                    final View addPayeesDisabledView = findViewByIdSafe(R.id.bill_pay_add_payee_disabled);
                    final TextView noPayeesView1 = (TextView) addPayeesDisabledView.findViewById(
                        R.id.no_data_line_1);
                    String noPayeesStr = Utils.getStringResource(R.string.bp_no_payee_line_1);
                    noPayeesView1.setText(noPayeesStr);
                    noPayeesView1.setContentDescription(noPayeesStr);

                    final TextView noPayeesView2 = (TextView) addPayeesDisabledView.findViewById(
                        R.id.no_data_line_2);
                    String noPayeesStr2 = Utils.getStringResource(R.string.bp_no_payee_line_2);
                    noPayeesView2.setText(noPayeesStr2);
                    noPayeesView2.setContentDescription(noPayeesStr2);

                    addPayeesDisabledView.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (showNoPayees) {
            addPayeeLayout.setVisibility(View.GONE);
            noPayeesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh adapter.
     */
    public final void refreshAdapter() {
        // Informing the adapter to update the list.
        if (payees == null || payees.isEmpty()) {
            return;
        }

        if (payeeList != null && adapter != null) {
            adapter.notifyDataSetChanged();

            //Restoring the top list position if it is > 0 and within the list.
            if (payees.size() > listPosition && listPosition > 0) {
                payeeList.setSelectionFromTop(listPosition, 0);
            }
        }
    }

    /**
     * Inner class storing state required during delete payee animation.
     */
    public final class DeleteAnimationState {
        /**
         * The fragment the payee is deleted from.
         */
        public final BillPayExistingPayeeFragment fragment = BillPayExistingPayeeFragment.this;

        /**
         * ID of the payee being deleted.
         */
        public final String payeeId;

        /**
         * Reference to the view managed by this state.
         */
        public final View view;

        /**
         * The layout params of the view.
         */
        public final ViewGroup.LayoutParams layoutParams;

        /**
         * Creates a new {@link DeleteAnimationState} for the view specified.
         *
         * @param animatingView view to be animated
         * @param deletingId    ID of the payee being deleted
         */
        public DeleteAnimationState(View animatingView, String deletingId) {
            view = animatingView;
            // These are the same params object the view uses, so height changes made through them
            // show on the row.
            layoutParams = animatingView.getLayoutParams();
            payeeId = deletingId;
        }
    }
}
