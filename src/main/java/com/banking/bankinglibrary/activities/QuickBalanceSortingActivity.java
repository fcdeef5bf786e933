/*
 * Lets the user reorder quick balance accounts. The start and done toolbar items switch editMode,
 * and updateSortingState makes the menu and the sorting fragment match it. Pressing done with
 * changes sends the new order to the server through an ApigeeConnection, with the fragment as
 * callback target. editMode survives recreation under QB_EDIT_STATE, and while the screen is
 * resumed it listens on the feature store bus for QuickBalanceDisabledEvent, which hides both
 * sorting items.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import app.banking.AppNames;
import app.banking.PrefsStore;
import tracking.AnalyticsTracker;
import app.util.StringPair;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.adapters.AccountReorderAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.QuickBalanceAccountOrder;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;
import events.QuickBalanceDisabledEvent;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class QuickBalanceSortingActivity extends IFSActivityController {

	/**
	 * Set by the start and done items and restored from saved state; updateSortingState reads it
	 * rather than taking it as a parameter.
	 */
	public boolean editMode;
	/**
	 * done matters only when editMode is false: it asks for the new order to be saved. With
	 * editMode true, only the fragment's edit mode is switched on.
	 */
	public final void updateSortingState(boolean done){
		
		// Only one of done and start is ever visible and enabled; editMode decides which.
		actionBarWrapper.setItemVisible(R.id.qb_done_sorting, this.editMode);
		actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, this.editMode);
		
		actionBarWrapper.setItemVisible(R.id.qb_start_sorting, !this.editMode);
		actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, !this.editMode);
		
		// If the fragment is not attached yet, only the menu items change.
		QuickBalanceSortingFragment sortFrag = (QuickBalanceSortingFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_quick_balance_sort);
		if (null != sortFrag){
			if(editMode){
				if(!sortFrag.editMode){
					sortFrag.enableEditMode();
				}
			}else{					
				if(sortFrag.editMode){
					sortFrag.sortAccounts();
				}
				if(done){
					AccountReorderAdapter adapter = sortFrag.adapter;
					if (adapter != null) {
						// Both flags are read with the non-short-circuit | operator, the adapter
						// flag is reset, and the combined result is kept in the fragment. For
						// example, fragment false and adapter true give dataChanged true, so the
						// order is sent and adapter.hasChanges becomes false.
						boolean fragmentChanged = sortFrag.dataChanged;
						boolean adapterChanged = adapter.hasChanges;
						adapter.hasChanges = false;
						if (sortFrag.dataChanged = fragmentChanged | adapterChanged) {
							ArrayList accounts = adapter.allAccounts;
							// The loading dialog and waitingSave are set before the request; this
							// method clears waitingSave only on failure.
							sortFrag.showDialogSafe(QuickBalanceSortingFragment.DIALOG_ID_LOADING);
							sortFrag.waitingSave = true;
							QuickBalanceManager manager = QuickBalanceManager.getInstance();
							FragmentActivity activity = sortFrag.getActivity();
							QuickBalanceSortingFragment.QuickBalanceCallback listener = new QuickBalanceSortingFragment.QuickBalanceCallback(sortFrag);
							ApigeeConnection.ReturnType failure = ApigeeConnection.ReturnType.FAILURE;
							// Any earlier error is cleared and the callback is installed on the
							// shared manager before sending.
							manager.pendingError = null;
							manager.sortingListener = listener;
							String connectionName = QuickBalanceManager.getMode();
							ApigeeConnection connection = ApigeeConnection.getConnection(Utils.appContext, connectionName);
							String apiKey = Utils.getLocalIpAddress();
							String apiSecret = Utils.generateUuid();
							Utils.generateUuid();
							// The credential pair is built from the local IP address and a fresh
							// UUID.
							StringPair credentials = new StringPair(apiKey, apiSecret);
							String token = PrefsStore.getString("qb_oauth_token");
							int sortOrderUrlRes = R.string.set_sort_order_url;
							Object[] urlArgs = new Object[2];
							int fiidRes = R.string.fiid;
							urlArgs[0] = Utils.getStringResource(fiidRes);
							urlArgs[1] = PrefsStore.getString("qb_enabled_id");
							// The URL is formatted from set_sort_order_url with the fiid and the
							// stored enabled id, then passed through buildDynamicQuickBalanceUrl.
							String url = Utils.buildDynamicQuickBalanceUrl(Utils.getFormattedString(sortOrderUrlRes, urlArgs));
							QuickBalanceAccountOrder order = new QuickBalanceAccountOrder();
							order.addAccounts(accounts);
							// The request body is the account order serialized by Gson.
							String body = new Gson().toJson(order);
							QuickBalanceManager.ErrorCallback handler = manager.new ErrorCallback();
							ApigeeConnection.ReturnType result;
							try {
								result = connection.sendFormRequest(activity, credentials, AppNames.getAppName(),
										Utils.getStringResource(R.string.intuit_appid), token, url,
										Utils.getStringResource(fiidRes), PrefsStore.getString("qb_enabled_id"),
										Utils.buildUserAgent(AppConstants.AppType.MOBILE), body, handler);
							} catch (Exception e) {
								e.toString();
								Utils.logIfEnabled();
								// Any exception from sending is treated the same as a FAILURE
								// return.
								result = failure;
							}
							// Failure shows a network error on the fragment and clears
							// waitingSave.
							if (result == failure) {
								String message = Utils.getStringResource(R.string.Network_Error);
								sortFrag.showErrorWithMessage(R.string.AlertTitle_Sorry, message);
								sortFrag.waitingSave = false;
							}
						}
					}
				}
			}
		}
	}
	
	@Override
    public final boolean onHeaderAction(int actionItemId) {
		// Done leaves edit mode and saves, start enters edit mode, and any other id goes to the
		// base controller.
		if (R.id.qb_done_sorting == actionItemId){
			this.editMode = false;
			this.updateSortingState(true);
			return true;
		}else if(R.id.qb_start_sorting == actionItemId){
			this.editMode = true;
			this.updateSortingState(false);
			return true;
		}
		return super.onHeaderAction(actionItemId);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.quick_balance_sorting_activity, false, new int[]{R.id.fragment_quick_balance_sort});
		String quickBalanceDisplayText = Utils.getStringResource(R.string.qb_account_order_label);
		if(!TextUtils.isEmpty(quickBalanceDisplayText)){
			actionBarWrapper.setTitleText(quickBalanceDisplayText);
		}
		
		
		ColorContainer bannerColors = ColorContainer.getInstance();

		// The menu id is chosen here, before onCreateOptionsMenu inflates it.
		if(bannerColors.assetIsLight()) {

			actionBarWrapper.menuId = R.menu.ab_qb_sort_menu;
		}
		else
		{
			actionBarWrapper.menuId = R.menu.ab_qb_sort_menu_dark;
		}
		
		actionBarWrapper.setColorEnabled(true);
		
		if (null != savedInstanceState){
			this.editMode = savedInstanceState.getBoolean("QB_EDIT_STATE", false);
		}
		// The restored edit mode is applied without a save, because done is false.
		this.updateSortingState(false);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(actionBarWrapper.menuId, menu);
		// Unlike the other quick balance screens, this one uses request 4 whatever the login
		// state.
		handleRequest(4);
		return true;
	}
	
	@Override
	public final void onPause() {
		// Unregistered here and registered again in onResume, so the disable event is received
		// only while the screen is resumed.
		Utils.getFeatureStore().unregister(this);
		super.onPause();
		AnalyticsTracker.unregister();
	}
	
	@Subscribe
	public void onQuickBalanceDisabled(QuickBalanceDisabledEvent event){
		// Both sorting items are hidden and disabled, whatever editMode holds.
		actionBarWrapper.setItemVisible(R.id.qb_done_sorting, false);
		actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, false);
		actionBarWrapper.setItemVisible(R.id.qb_start_sorting, false);
		actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, false);
	}
	
	@Override
	public final void onResume() {
		Utils.getFeatureStore().register(this);
		super.onResume();
		AnalyticsTracker.register(this);
		AnalyticsTracker.track(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_SORTING);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle incdiB) {
		super.onSaveInstanceState(incdiB);
		// The key must match the one read in onCreate.
		incdiB.putBoolean("QB_EDIT_STATE", this.editMode);
	}
	

}
