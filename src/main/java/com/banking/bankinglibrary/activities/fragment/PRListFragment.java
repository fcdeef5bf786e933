/*
 * Shows the purchase-reward offers of one account at a time, taken from session data containers.
 * onActivityCreated pairs each account's offer redemptions with its account details, sorts them,
 * and sets up the account spinner or the single-account bar. It then calls loadOffers, which sends
 * a one-time mark-served request, totals recent redemptions and fills the list, and then applies
 * the saved sort option. Tapping a new offer sends an activation request, and any other offer
 * opens the detail activity. Static fields (selectedOfferIndex, accountIndex, pendingRequestType)
 * carry state between these steps, the detail screen and onRefreshRequested, which runs once a
 * request has completed.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.android.AndroidEntryPoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PROfferDetailActivity;
import com.banking.bankinglibrary.adapters.NoDataAdapter;
import com.banking.bankinglibrary.adapters.OfferCountAdapter;
import com.banking.bankinglibrary.adapters.OfferRedemptionAdapter;
import com.banking.bankinglibrary.adapters.SortOptionAdapter;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.OfferImageDownloader;
import com.banking.bankinglibrary.components.PRSpinner;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.model.datacontainer.useroffers.RedemptionInfo;
import com.banking.bankinglibrary.model.request.beans.PRActivateOfferInfoObj;
import com.banking.bankinglibrary.model.request.beans.PRMarkOfferServedInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import app.banking.DateFormatter;
import app.banking.NavigationRouter;
import app.banking.PrefsStore;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;
import javax.inject.Inject;
import navigation.ActivityNavigator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@AndroidEntryPoint(BankingFragment.class)
public class PRListFragment extends Hilt_PRListFragment implements AdapterView.OnItemClickListener {

	/**
	 * List position of the tapped offer, counting the header row. It is reset to 0 unless the
	 * intent carries "retainposition", and it is passed to the detail activity as the "key" extra.
	 */
	public static int selectedOfferIndex = 0;
	/**
	 * Stops the mark-served request from being sent again. It is kept across recreation through
	 * onSaveInstanceState and onCreate.
	 */
	public boolean offersMarkedServed;
	/**
	 * AccountOfferRedemption entries that matched a known account, sorted by their natural order.
	 * It is built only while null.
	 */
	public ArrayList accountRedemptions;
	/**
	 * Offers of the account at accountIndex, or null when accountRedemptions is null or too short
	 * for that index.
	 */
	public ArrayList offerList;
	/**
	 * Set by loadOffers only when there are offers. applySortOption skips sorting while it is
	 * null.
	 */
	public OfferRedemptionAdapter offerAdapter;
	@Inject
	public ActivityNavigator confirmationHandler;
	public LinearLayout footerLayout;
	/** Holds the account index for the list currently displayed. */
	public static int accountIndex;
	/** Holds the last request made by the fragment */
	public static int pendingRequestType = -1;

	/**
	 *  Handles the completion of the last request made by the fragment.
	 */
	@Override
	public final void onRefreshRequested()
	{
		// pendingRequestType holds the type recorded by onItemClick or loadOffers. For type 1021,
		// the offer that onItemClick stored in the session is set to on-card, written back, and
		// shown in the detail activity.
		if (pendingRequestType == 1021)
		{
			SessionManager session = SessionManager.getInstance();
			OfferRedemption offer = (OfferRedemption) session.getDataContainer(OfferRedemption.class.getName());
			offer.setOfferStatus(OfferRedemption.OFFER_STATUS_ON_CARD);
			session.putDataContainer(offer);
			Intent intent = new Intent(hostContext, PROfferDetailActivity.class);
			intent.putExtra("key", selectedOfferIndex);
			startActivity(intent);
			finishActivity();
		}
		else if (pendingRequestType == 1055)
		{
			Utils.logIfEnabled();
		}
		// Cleared so that a later refresh with no new request runs neither branch.
		pendingRequestType = -1;
	}

	@Override
	public final void handleNetworkError(Message msg)
	{
		// arg2 carries the type of the request that failed.
		int requestType = msg.arg2;

		// Mark-served failures only read the error container and return, so the base class's error
		// handling is skipped for them.
		if (requestType == BaseRequestCreator.REQUEST_PR_MARK_OFFERS_SERVED)	{
			SessionManager.getInstance().getErrorContainer(requestType);
			return;
		} else {
			super.handleNetworkError(msg);
		}
	}

	public final void setSortByVisible(boolean sortBy)
	{
		// Exactly one of the two sort bars is visible: the enabled one when sortBy is true, the
		// disabled one otherwise.
		RelativeLayout sortByLayout = (RelativeLayout) findViewByIdSafe(R.id.sortby_layout);
		RelativeLayout sortByLayoutDisabled = (RelativeLayout) findViewByIdSafe(R.id.sortby_layout_disabled);
		
		if(sortBy)
		{
			sortByLayout.setVisibility(View.VISIBLE);
			sortByLayoutDisabled.setVisibility(View.GONE);
		}
		else
		{
			sortByLayout.setVisibility(View.GONE);
			sortByLayoutDisabled.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets up the offer list ListView's adapter and 'footer' view with the disclaimer link
	 * @param refresh - set this to true if the lists of offers might have changed; false otherwise.
	 */
	public final void loadOffers(boolean refresh)
	{
		// Clearing the shared adapter instance makes getInstance below build a new adapter from
		// the current offerList. The downloader callback is cleared as well.
		if(refresh) {
			// Clear the instance to recreate a brand new one
			OfferRedemptionAdapter.instance = null;
			OfferImageDownloader.getInstance().callback = null;
		}

		int viewId = R.id.offerlist;
		ListView listView = (ListView)findViewByIdSafe(viewId);
		
		
		float totalRedeemedAmount = 0;
		// The offer list is taken only when accountIndex is inside accountRedemptions. Otherwise
		// offerList is null and the empty state follows.
		accountIndex = OfferFragmentBase.findSelectedAccountIndex(accountRedemptions);
		offerList = (accountRedemptions != null && accountRedemptions.size() > accountIndex) ? ((AccountOfferRedemption)accountRedemptions.get(accountIndex)).getOfferList() : null;
		
		SessionManager session = SessionManager.getInstance();
		// The first loadOffers after the session flag is false resets offersMarkedServed. A new
		// session therefore sends the request again, even if saved state restored the flag as
		// true.
		if(session.sessionCleared == false){
			offersMarkedServed = false;
			session.sessionCleared = true;
		}
		
		
		// The flag is set before sending, so the request goes out at most once while the flag
		// stays true.
		if ((!offersMarkedServed) && (accountRedemptions != null) && (offerList != null))
		{
			Utils.logIfEnabled();
			offersMarkedServed = true;
			PRMarkOfferServedInfoObj offerServedObj = new PRMarkOfferServedInfoObj();
			offerServedObj.setAccountId(((AccountOfferRedemption)accountRedemptions.get(accountIndex)).getId());
			offerServedObj.setOffers(offerList);
			sendRequestOptional(offerServedObj, true);
			// Recorded so that onRefreshRequested and handleNetworkError can tell which request
			// completed.
			pendingRequestType = offerServedObj.getRequestType();
		}

		// Header and footer views are only added once.
		ListView v2 = (ListView)findViewByIdSafe(viewId);
		// Adding the single header row shifts every offer down by one list position. This is why
		// onItemClick ignores position 0.
		if (v2.getHeaderViewsCount() == 0)	{
			RelativeLayout headerLayout = (RelativeLayout) LayoutInflater.from(hostContext).inflate(R.layout.pr_list_header_layout, null);
			v2.addHeaderView(headerLayout, null, false); 			
		}
		
		// Add footer view with disclaimer
		if (v2.getFooterViewsCount() == 0) 
		{
			footerLayout = (LinearLayout) LayoutInflater.from(hostContext).inflate(
					R.layout.list_footer, null);
			v2.addFooterView(footerLayout, null, false);

			if(footerLayout != null)
			{
				// Landscape hides the footer. This is decided only when the footer is first added.
				if(Utils.isLandscape())
				{
					footerLayout.setVisibility(View.GONE);
				}
				else
				{
					footerLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		setSortByVisible(true);

		// Calculate total redemption amount and update UI text field just above footer
		// Sum the amounts paid less than two days from now
		// Get the current selected Account
		int activeTabIndex = accountIndex;
		// Adds each RedemptionInfo amount whose paid date is less than 2 whole days from now in
		// either direction. For example, amounts of 5 paid yesterday and 3 paid four days ago give
		// a total of 5.
		Date currentDate = new Date();
		if(accountRedemptions != null && accountRedemptions.size() > 0) {
			List redemptionList = ((AccountOfferRedemption)accountRedemptions.get(activeTabIndex)).getRedemptionList();
			// iterate the redemption array within Account
			if(redemptionList != null) {
				for (Iterator it = redemptionList.iterator(); it.hasNext();) {
					OfferRedemption redemption = (OfferRedemption) it.next();
					List<RedemptionInfo> listRedemptionInfo = redemption.getRedemptionInfo();
					// iterate the RedemptionInfo array within Redemption
					if(listRedemptionInfo == null) {
						// Redemptions without info are skipped rather than failing the loop.
						continue;
					}
					for (Iterator it2 = listRedemptionInfo.iterator(); it2.hasNext();) {
						RedemptionInfo redemptionInfo = (RedemptionInfo) it2.next();
						float amount = Float.parseFloat(redemptionInfo.getRedeemedAmount().trim());
						// Get the date on the paidDate
						Date paidOnDate;
						try {
							paidOnDate = DateFormatter.parseDate(redemptionInfo.getPaidDate());
							if(Math.abs(DateFormatter.daysBetween(paidOnDate, currentDate)) < 2) {
								totalRedeemedAmount += amount;
							}
						} catch (RuntimeException e) {
							// A paid date that cannot be parsed leaves its amount out of the
							// total.
							Utils.logIfEnabled();
						}
					}
				}
			}
			// Set the total amount on the account
			((AccountOfferRedemption)accountRedemptions.get(activeTabIndex)).setTotalRedemptionAmount(totalRedeemedAmount);
			TextView totalRedeemedTextView = (TextView) findViewByIdSafe(R.id.txt_pr_amount);
			totalRedeemedTextView.setText(Utils.formatCurrency("" + totalRedeemedAmount));
		}
		
		// The button bar is shown by default and hidden again only when there are neither offers
		// nor a redeemed total.
		findViewByIdSafe(R.id.button_bar).setVisibility(View.VISIBLE);

		// With no offers, a zero total gives the empty state with hasAccount false. A non-zero
		// total, such as 12.5, keeps the button bar and uses the hasAccount true variant.
		if(offerList == null || offerList.size() <= 0) 
		{
			if(totalRedeemedAmount == 0) {
				findViewByIdSafe(R.id.button_bar).setVisibility(View.GONE);
				showEmptyState(false);
				return;
			}
			showEmptyState(true);
			return;
		}

		// getInstance is shared through a static instance field, which a refresh clears.
		OfferRedemptionAdapter adapter = OfferRedemptionAdapter.getInstance(hostContext, offerList);
		listView.setAdapter(adapter);
		this.offerAdapter =  adapter;
		// The content description reads the "showing total items" text followed by the item count,
		// e.g. the text plus "4".
		listView.setContentDescription(Utils.getStringResource(R.string.showing_total_items) + adapter.getCount());
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Writes the chosen option's label, with "~" replaced by spaces, to both sort text views and
	 * saves the index under LIST_SELECTED_INDEX so onActivityCreated can reapply it. It then
	 * re-sorts the offers.
	 */
	public final void applySortOption(SortOptionAdapter adapter, int which) 
	{
		String[] sortBy = getResources().getStringArray(R.array.pr_sort_option);
		TextView textView = (TextView) findViewByIdSafe(R.id.txt_sort_opt);
		textView.setText(sortBy[which].replace("~", " "));
		textView = (TextView) findViewByIdSafe(R.id.txt_sort);
		textView.setText(sortBy[which].replace("~", " "));
		PrefsStore.putInt(which, "LIST_SELECTED_INDEX");
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
		
		if (offerAdapter != null) {
			// Cases 0 and 3 sort by merchant name first, then by date (ascending flag true or
			// false). The adapter's sort is a stable Collections.sort, so offers with equal dates
			// keep their name order. Case 4 sorts by name only. Cases 1 and 2 move on-card offers
			// to the front. Any other index leaves the order unchanged.
			switch (which) {
			case 0: {
				offerAdapter.sort(new MerchantNameComparator());
				offerAdapter.sort(new OfferRedemptionDateComparator(true));
				break;
			}
			case 1: {
				moveActivatedOffersToTop(false);
				break;
			}
			case 2: {
				moveActivatedOffersToTop(true);
				break;
			}
			case 3: {
				offerAdapter.sort(new MerchantNameComparator());
				offerAdapter.sort(new OfferRedemptionDateComparator(false));
				break;
			}
			case 4: {
				offerAdapter.sort(new MerchantNameComparator());
				break;
			}

			default:
			}
			offerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces the offer adapter with a one-message NoDataAdapter and turns off item clicks.
	 * hasAccount true shows the no-offer description and the disabled sort bar. False shows the
	 * footer layout with its header text. Both layouts must contain textView_HowToGetOffersBody,
	 * which receives strToSet.
	 */
	public final void showEmptyState(boolean hasAccount) {
		ListView listView = (ListView)findViewByIdSafe(R.id.offerlist);
		ArrayList message = new ArrayList();
		message.add(hostContext.getResources().getString(R.string.no_offers));
		NoDataAdapter adapter = null;
		View v = null;
		String strToSet = "";
		LayoutInflater inflater = (LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (hasAccount) {
			v = inflater.inflate(R.layout.pr_no_offer_description, null);
			strToSet = Utils.getFormattedString(R.string.no_offer_description, Utils.getStringResource(R.string.card_type));
  			
			setSortByVisible(false);
			
		} else {
			v = inflater.inflate(R.layout.pr_list_footer_layout, null);
			strToSet = Utils.getFormattedString(R.string.no_pr_detail, Utils.getStringResource(R.string.card_type), Utils.getStringResource(R.string.card_type));
  			TextView headerTextView = (TextView) v.findViewById(R.id.txt_pr_header_one);
  			headerTextView.setText(Utils.getFormattedString(R.string.no_pr_header_one, Utils.getStringResource(R.string.card_type)));
		}
		adapter = new NoDataAdapter(hostContext, v, message);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		TextView textView = (TextView) v.findViewById(R.id.textView_HowToGetOffersBody);
		textView.setText(strToSet);
	}

	// Moves all items marked activated to the top of the list
	public final void moveActivatedOffersToTop(boolean keepSortOrder) {
		// keepSortOrder true sorts by name and then by date (ascending flag false). False sorts by
		// name only.
		if (keepSortOrder) {
			offerAdapter.sort(new MerchantNameComparator());
			offerAdapter.sort(new OfferRedemptionDateComparator(false));
		} else {
			offerAdapter.sort(new MerchantNameComparator());
		}
		// Scans from the end and moves each on-card offer to index 0. i++ re-checks the same
		// index, whose item shifted after the move, and shiftedCount stops the scan before the
		// moved items. For example, [A new, B on, C new, D on] becomes [D,A,B,C] and then
		// [B,D,A,C], so activated offers keep their relative order.
		for (int i = offerAdapter.getCount() - 1, shiftedCount = 0; i >= shiftedCount + 0; i--) {
			OfferRedemption redemption = offerAdapter.getItem(i);
			if (redemption.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD) {
				offerAdapter.remove(redemption);
				offerAdapter.insert(redemption, 0);
				shiftedCount++;
				i++;
			}
		}
	}

	@Override
	public final Dialog createDialog(int dialogID)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		// Dialog 2001 lists the sort options, and PRListDialogClickListener handles the choice.
		// Dialog 102 is a non-cancelable progress dialog whose message is the current request id's
		// string formatted with the card type. Any other id goes to the base class.
		switch (dialogID)
		{
			case 2001:  
			{
				String[]  sortOpt = getResources().getStringArray(R.array.pr_sort_option);
				builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(Utils.getStringResource(R.string.sort_by));
				builder.setNegativeButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel), null);
				SortOptionAdapter adapter = new SortOptionAdapter(hostContext, sortOpt);
				builder.setAdapter(adapter, new PRListDialogClickListener(this,adapter));
				dialog = builder.create();
				break;
				}
			case 102:
			{
				// Records the progress dialog's id on BankingFragment.
				BankingFragment.pendingDialogId = dialogID;
				FragmentActivity activity = getActivity();
				builder = new AlertDialog.Builder(activity);
				builder.setCancelable(false);
				String cardType = Utils.getStringResource(R.string.card_type);
				String requestMsg = Utils.getFormattedString(getCurrentRequestId(), cardType);
				dialog = getDialogFactory().buildProgressDialog(builder, requestMsg, activity);
				break;
			}
			default: 
				dialog = super.createDialog(dialogID);
		}
		return dialog;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		Intent intent = getActivityIntent();

		// Coming back from the detail screen with "retainposition" keeps the previous list
		// position.
		if (!intent.hasExtra("retainposition"))
			selectedOfferIndex = 0;

		SessionManager session = SessionManager.getInstance();
		PRUserOffersDataContainer dc = (PRUserOffersDataContainer) session
				.getDataContainer(PRUserOffersDataContainer.class.getName());
		// Each redemption entry is kept only if its account id matches an account identifier,
		// ignoring case, and that account is attached to it. Entries with no matching account are
		// dropped.
		if ((dc != null) && (accountRedemptions == null)) {
			 List masterList = dc.getList();
			if (masterList != null) {
				AccountDetailsDataContainer accDetailsConatiner = (AccountDetailsDataContainer) session
						.getDataContainer(AccountDetailsDataContainer.class.getName());
				List<Account> view = accDetailsConatiner.getList();

				ArrayList<AccountOfferRedemption> visibleList = new ArrayList<AccountOfferRedemption>();
				Iterator<AccountOfferRedemption> it = masterList.iterator();
				while (it.hasNext()) {
					AccountOfferRedemption pr = it.next();
					Iterator it2 = view.iterator();
					while (it2.hasNext()) {
						Account account = (Account) it2.next();
						if (account.getAcctIdentifier().equalsIgnoreCase(pr.getAccountId())) {
							pr.setAccount(account);
							visibleList.add(pr);
						}
					}
				}
				accountRedemptions = visibleList;
			}
		} else if (accountRedemptions == null) { // Hide the view and report the backend error
			view.setVisibility(View.GONE);
			FragmentActivity activity = getActivity();
			SimpleConfirmationDialog report =
				SimpleConfirmationDialog.newInstance(
					Utils.getStringResource(R.string.AlertTitle_BackendServerError),
					-1,
					Utils.getStringResource(R.string.AlertMessage_BackendServerError),
					new DialogConfirmationEvent());
			FragmentManager m = activity.getSupportFragmentManager();
			report.show(m, getClass().getName());
		}
		
		// Collections.sort requires the list's elements to be Comparable.
		if (accountRedemptions != null)
			Collections.sort(accountRedemptions);

		// loadOffers must come after accountRedemptions is built, because it reads that list.
		notifyHostAction(0);
		// Perform the ListView Adapter load
		loadOffers(false);
		
		findViewByIdSafe(R.id.sortby_layout).setOnClickListener(new PRListClickListener(this));

		PRSpinner prSpinner = (PRSpinner) findViewByIdSafe(R.id.spinner_pr_account);	
		prSpinner.showCancelButton = true;
		prSpinner.setActivity(getActivity());
		
		Context hostContext = this.hostContext;
		TextView empty = new TextView(hostContext);
		empty.setText(Utils.getStringResource(R.string.No_Account));
		prSpinner.setEmptyView(empty);
		
		// The spinner is set up only for two or more accounts. accountIndex is recomputed after
		// sorting so that the spinner and the list point at the same account.
		if ((accountRedemptions != null) && (accountRedemptions.size() > 1))
		{			
			prSpinner = (PRSpinner) findViewByIdSafe(R.id.spinner_pr_account);
			Collections.sort(accountRedemptions);
			OfferCountAdapter adapter = new OfferCountAdapter(hostContext, accountRedemptions);				
			
			int selectedIndex = OfferFragmentBase.findSelectedAccountIndex(accountRedemptions);
			accountIndex = selectedIndex;
			adapter.selectedPosition = selectedIndex;
			PRListSelectionListener prSpinnerListener = new PRListSelectionListener(this, adapter);
			prSpinner.setSpinnerSelectionListener(prSpinnerListener);
			// The listener is linked both ways: the spinner reports selections to it, and the
			// adapter holds it too.
			adapter.listener = prSpinnerListener;
			prSpinner.setAdapter(adapter);
		}
		else
		{
			// Display single account details.
			((RelativeLayout)findViewByIdSafe(R.id.accountBarParent)).setVisibility(View.VISIBLE);	
			TextView singleAccountName = (TextView)findViewByIdSafe(R.id.pr_single_account);
			TextView singleAccountNumber = (TextView)findViewByIdSafe(R.id.pr_single_accountNumber);
			
			if(accountRedemptions == null || accountRedemptions.size() == 0)
			{
				singleAccountName.setText(Utils.getStringResource(R.string.No_Account));
				singleAccountNumber.setVisibility(View.GONE);
			}
			else
			{
				if(accountRedemptions.size() == 1) {
					Account pracc = ((AccountOfferRedemption)accountRedemptions.get(0)).getAccount();
					String nickname = pracc.getNickName();
					// A blank or missing nickname falls back to the account description.
					String value = (nickname == null || nickname.trim().length() <= 0)? pracc.getDescription() : nickname; 
					singleAccountName.setText(value);
					singleAccountNumber.setText(pracc.getDisplayAccNumber());
					// set PR default list's pr selected accountId.					
					String userid = SessionManager.getInstance().userId;					
					// Preferences are stored in a file named after the URL-encoded user id, so
					// each user keeps their own selection.
					SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(userid), Context.MODE_PRIVATE);
					String prAccountId = ((AccountOfferRedemption)accountRedemptions.get(0)).getAccountId();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("KEY_PR_SELECTED_ACC_ID", prAccountId);
					editor.commit();
					// onItemClick uses selectedPrAccountId as the account id of the activation
					// request.
					OfferFragmentBase.selectedPrAccountId = ((AccountOfferRedemption)accountRedemptions.get(0)).getPRAccountId();
				}				
			}
		}
		// Apply the saved sort option
		applySortOption(null, PrefsStore.getInt("LIST_SELECTED_INDEX"));
		// Restore the selected position in the list
		ListView listView = (ListView)findViewByIdSafe(R.id.offerlist);
		// Restores the position of the previously tapped offer, whose index counts the header row.
		listView.setSelection(selectedOfferIndex);
	}

	@Subscribe
	public void onConfirmationEvent(DialogConfirmationEvent event) {
		// Goes to the home screen and then closes this activity.
		NavigationRouter.Companion.navigateHome(confirmationHandler, getActivity(), null);
		finishActivity();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Restoring the flag stops recreation from sending the mark-served request again.
		if (savedInstanceState != null)
			offersMarkedServed = savedInstanceState.getBoolean("markServedOffers");
		else
			offersMarkedServed = false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		inflater = wrapInflater(inflater);
		view = inflater.inflate(R.layout.purchase_reward_layout, null);
		return view;
	}

	@Override
	public final void onDestroy()
	{
		// Clears the spinner's activity reference before the fragment is destroyed.
		PRSpinner prSpinner = (PRSpinner) findViewByIdSafe(R.id.spinner_pr_account);
		prSpinner.setActivity(null);
		super.onDestroy();
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// Ignore clicks on the header and footer rows
		if( position == 0 || position >= parent.getCount() ) return;
		// The raw position, which includes the header offset, is stored. getItemAtPosition
		// accounts for the header itself.
		selectedOfferIndex = position;
		OfferRedemption offer = (OfferRedemption)parent.getItemAtPosition(selectedOfferIndex);
		SessionManager session = SessionManager.getInstance();
		// The offer is stored in the session, where onRefreshRequested and the detail screen read
		// it back.
		session.putDataContainer(offer);

		//If purchase reward status is not new then redirect to active state else call the activate offer
		if(offer.getOfferStatus() == OfferRedemption.OFFER_STATUS_NEW) 
		{
			// A new offer is not opened right away. The activation request is sent, and
			// onRefreshRequested opens the detail screen once that request completes.
			AnalyticsTracker.trackEvent(IfsAppEvent.PR_OFFER_ENABLED);
			// Make call to activate offer
			PRActivateOfferInfoObj offerInfoObj = new PRActivateOfferInfoObj();
			offerInfoObj.setOfferId(offer.getId());
			offerInfoObj.setAccountId(OfferFragmentBase.selectedPrAccountId);
			sendRequestWithLoading(offerInfoObj);
			pendingRequestType = offerInfoObj.getRequestType();
		}
		else
		{
			Intent intent = new Intent(hostContext, PROfferDetailActivity.class);
			intent.putExtra("key", selectedOfferIndex);
			startActivity(intent);
			finishActivity();
		}
		offerAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onPause() 
	{
		super.onPause();
		// Paired with the register call in onResume.
		Utils.getFeatureStore().unregister(this);
	}
	
	@Override
	public final void onResume() {
		
		// Registered before super.onResume so the feature store sees this fragment while it is
		// resumed.
		Utils.getFeatureStore().register(this);
		super.onResume();		
		androidx.activity.PurchaseRewardsOffers.hasNewOffers = false;
	
    	// When the register_purchase_reward_feature preference is true, the current time is saved
    	// under PURCHASE_REWARDS_LOGIN_PROMPT_DATE.
    	if ( PrefsStore.getBooleanOrDefault("register_purchase_reward_feature", false) ) {
			Calendar calendar = Calendar.getInstance();
			PrefsStore.putLong(calendar.getTimeInMillis(), "PURCHASE_REWARDS_LOGIN_PROMPT_DATE");
			Objects.toString(calendar.getTime());
			Utils.logIfEnabled();
    	} else {
    		Utils.logIfEnabled();
    	}

	    Utils.markFeatureKnown("purchase_reward_feature");
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) 
	{
		// Saved so that onCreate can restore it after recreation.
		outState.putBoolean("markServedOffers", offersMarkedServed);
		super.onSaveInstanceState(outState);
	}
}
