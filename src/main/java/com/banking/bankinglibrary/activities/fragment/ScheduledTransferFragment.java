/*
 * Lists scheduled transfers in a RecyclerView and keeps them in step with the server and with
 * TransferUtils' subscription cache. loadSubscriptions starts a fetch and sets requestPending.
 * onRefreshRequested branches on SessionManager status, either showing the cached subscriptions or
 * dropping a deleted one from cache and list. displaySubscriptions rebuilds the rows from the
 * subscriptions and can reopen one row by id, which onSaveInstanceState and setUserVisibleHint use
 * to restore the delete target after recreation. Rows open a view screen and the add button opens
 * an edit screen, both with request code 102, and certain results reload the list.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.components.SwipeCallback;
import com.banking.bankinglibrary.components.SwipeItemDecoration;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.core.commands.DeleteScheduledTransfersCommand;
import com.banking.core.commands.GetScheduledTransfersCommand;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.session.SessionManager;
import app.banking.AccessibilityUtils;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import app.accounts.details.ScheduleTransferItem;
import transfer.adapters.ScheduledTransferAdapter;
import transfer.adapters.SrtListener;

import java.util.ArrayList;
import java.util.List;

public class ScheduledTransferFragment extends BankingFragment implements GetScheduledTransfersCommand.GetScheduledTransfersListener,
		DeleteScheduledTransfersCommand.DeleteScheduledTransfersListener, SwipeCallback.ItemSwipeListener, SrtListener {
	public static final int DEFAULT_INDEX = 0;

	public ScheduledTransferAdapter adapter;
	/**
	 * displaySubscriptions replaces this list object, so a reference held elsewhere can go stale.
	 */
	public ArrayList<ScheduleTransferItem> items = new ArrayList<>();
	public RecyclerView listView;
	/**
	 * Set when a fetch starts and cleared by status 1067 or a network error; it hides the
	 * empty-state text and is saved across recreation.
	 */
	public boolean requestPending;
	/**
	 * The bundle given to onCreateView; non-null means recreation, which changes how onResume and
	 * setUserVisibleHint load data.
	 */
	public Bundle savedState;
	public FloatingActionButton addButton;

	/**
	 * Row whose remove action is open; its id is saved as DELETE_TARGET_KEY, and status 1069 uses
	 * it to find what to drop.
	 */
	public ScheduleTransferItem selectedItem;

	@Override
	public final void onDeleteError(ErrorResponse error) {
		handleErrorResponse(error);
	}

	@Override
	public final void onDeleteSuccess() {
		refreshAfterError(true);
	}

	@Override
	public final void onRefreshRequested() {
		ScheduleTransferItem stItemToRemove;

		// 1067 is the id loadSubscriptions passes to executeCommand; the fetch is over, so
		// requestPending is cleared before the cache is shown.
		switch (SessionManager.getInstance().status) {
		case 1067:

			requestPending = false;

			Subscriptions subscriptions = TransferUtils.getCachedSubscriptions();
			displaySubscriptions(subscriptions, null);
			break;

		// Removes selectedItem's transfer, matched by id, from both the cache and items.
		case 1069:
			AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_DELETE);
			stItemToRemove = selectedItem;

			if (stItemToRemove != null) {
				String selectedStId = stItemToRemove.getId();
				Subscriptions cachedScheduledSubscriptions = TransferUtils.getCachedSubscriptions();

				// update the local cache
				if (cachedScheduledSubscriptions != null) {
					List<Subscription> subscriptionList = cachedScheduledSubscriptions.getSubscriptions();

					for (int i = 0; i < subscriptionList.size(); i++) {

						if (subscriptionList.get(i).getId().equals(selectedStId)) {
							// Only the first subscription with that id is removed.
							subscriptionList.remove(i);
							break;
						}
					}
				}

				// update the UI
				items.stream().filter(new IdMatchPredicate(selectedStId))
						.findFirst()
						.ifPresent(toRemove -> items.remove(toRemove));
			}
			if (TransferUtils.hasNoSubscriptions()) {
				showEmptyState();
			}
		default:
			break;
		}
	}

	@Override
	public final void handleNetworkError(Message msg) {
		super.handleNetworkError(msg);
		requestPending = false;
	}

	public final void showEmptyState() {
		// While a fetch is pending, an empty cache does not bring up the no-transfers text.
		if (!requestPending) {
			TextView txtView = view.findViewById(R.id.no_transfer_txt);
			txtView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/** Refresh the scheduled transfers from the server */
	public final void loadSubscriptions() {

		// Nothing happens when the feature is off or the status already equals 1067. With Epoxy
		// enabled, GetScheduledTransfersCommand runs with id 1067 and a loading message; otherwise
		// a ScheduledTransferInfoObj carries the normalized FIID and the session productGuid. Both
		// paths clear the cache first.
		if (TransferUtils.isScheduledRecurringEnabled() && SessionManager.getInstance().status != 1067) {
			requestPending = true;

			if (Utils.isEpoxyEnabled()) {
				GetScheduledTransfersCommand command = new GetScheduledTransfersCommand(requireContext(), this);
				
				TransferUtils.clearSubscriptionCache();
				executeCommand(command, R.string.loading_get_srt_message, 1067);
			} else {
				ScheduledTransferInfoObj transferRequestObj = new ScheduledTransferInfoObj(BaseRequestCreator.REQUEST_GET_SCHEDULED_TRANSFERS);
				transferRequestObj.setFIID(Utils.normalizeDiNumber(Utils.getString(R.string.fiid)));
				transferRequestObj.setFICustomerId(SessionManager.getInstance().productGuid);

				TransferUtils.clearSubscriptionCache();
				sendRequestOptional(transferRequestObj, false);
			}
		}
	}

	/**
	 * Opens the recurring transfer of the clicked row; the list reloads when it comes back changed.
	 */
	@Override
	public final void onSRTItemClick(ScheduleTransferItem item) {
		// Only a ScheduledTransferViewModel can go into the extra, so other row types are ignored.
		if (!(item instanceof ScheduledTransferViewModel)) {
			return;
		}
		final Intent viewIntent = new Intent(requireContext(), SRTViewActivity.class);
		viewIntent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY", "DETAILS");
		viewIntent.putExtra("EDIT_SUBSCRIPTION_KEY", (ScheduledTransferViewModel) item);
		// Request code 102 is shared with the add button; onActivityResult reloads for results 103
		// to 105.
		startActivityForResult(viewIntent, 102);
	}

	public final void selectItem(ScheduleTransferItem itemSelected) {
		// hide the remove action on every other item
		for (ScheduleTransferItem item : items) {
			// Closes every other open row, notifying the adapter at its position; the row being
			// selected keeps its current state.
			if (item.isShowingRemove() && !item.equals(itemSelected)) {
				setItemShowRemove(item, false, items.indexOf(item));
			}
		}

		selectedItem = itemSelected;
	}

	/** Display the subscriptions in the UI */
	public final void displaySubscriptions(final Subscriptions subscriptions, final String targetId) {
		// A null subscriptions object, a null list or an empty list all lead to showEmptyState.
		if (subscriptions != null) {
			List<Subscription> subscriptionList = subscriptions.getSubscriptions();

			if (!(subscriptionList == null || subscriptionList.isEmpty())) {
				View emptyListView = view.findViewById(R.id.no_transfer_txt);
				emptyListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				
				// Sorted in place, so row order follows SubscriptionComparator.
				subscriptionList.sort(new TransferUtils.SubscriptionComparator());
				items = new ArrayList<>(subscriptionList.size());
				
				for (Subscription subscription : subscriptionList) {
					// Subscriptions with no actions get no row; e.g. three subscriptions, one with
					// no actions, give two rows.
					if (subscription.getSubscriptionActions().size() > 0) {
						ScheduledTransferViewModel item = new ScheduledTransferViewModel(subscription);
						items.add(item);
						// A targetId matched ignoring case reopens that row and makes it
						// selectedItem; a null targetId matches nothing.
						if (item.getId().equalsIgnoreCase(targetId)) {
							setItemShowRemove(item, true, items.indexOf(item));
							selectedItem = item;
						}
					}
				}
				adapter.submitList(items);
			} else {
				showEmptyState();
			}
		} else {
			showEmptyState();
		}
	}

	public final void setItemShowRemove(ScheduleTransferItem item, boolean showing, int index) {
		// The item is updated and the adapter notified only on a real change, so index must be the
		// item's position in items.
		if (item.isShowingRemove() != showing) {
			item.setShowRemove(showing);

			adapter.notifyItemChanged(index);
		}
	}

	@Override
	public final Dialog createDialog(int id) {
		pendingDialogId = id;

		// Ids 100 and 101 share one non-cancelable alert: 101 uses the remove title and message,
		// 100 the cancel ones, and both buttons get listeners built with this fragment and 1.
		if (id == 100 || id == 101) {
			FragmentActivity activity = getActivity();
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setTitle(101 == id ? R.string.srt_remove_title : R.string.srt_cancel_title);

			String alertMessage = Utils.getString(101 == id ? R.string.srt_remove_message : R.string.srt_cancel_message);
			alertBuilder.setMessage(alertMessage);

			alertBuilder.setCancelable(false)
					.setPositiveButton(Utils.getString(R.string.srt_cancel_positive_button),
							new DisplayErrorActionListener(this, 1))
					.setNegativeButton(Utils.getString(R.string.srt_cancel_negative_button),
							new DeleteDisplayActionListener(this, 1));

			return alertBuilder.create();
		}

		return super.createDialog(id);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// addButton already exists here because onCreateView runs before this method.
		removeDialogSafe(0);
		addButton.setOnClickListener(addClickListener);

		AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_LIST_PAGE);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		if (102 == requestCode) {
			// Only results 103, 104 and 105 reload; any other result for request 102 is ignored.
			switch (resultCode) {
			case 103:
			case 104:
			case 105:
				loadSubscriptions();
				break;
			default:
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intentData);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);

		inflater = wrapInflater(inflater);
		view = inflater.inflate(R.layout.fragment_schedule_transfer, parent, false);
		listView = view.findViewById(R.id.schedule_transfer_list);

		adapter = new ScheduledTransferAdapter(requireContext(), this);

		listView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
		listView.setHasFixedSize(true);
		listView.setAdapter(adapter);

		listView.addItemDecoration(new SwipeItemDecoration(listView, adapter));

		// add a bottom line
		listView.addItemDecoration(new DividerItemDecoration(requireContext(),
				new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false).getOrientation()));

		
		// setup reorder(drag/swipe) actions to the list
		// disable Reordering when Accessibility enabled
		if (!AccessibilityUtils.isAccessibilityEnabled(getAppContext())) {
			// Drag is enabled and swipe disabled, so rows can be reordered but not swiped; with
			// accessibility on, no touch helper is attached and the list is made long-clickable
			// instead.
			SwipeCallback callback = new SwipeCallback(adapter, this);
			
			callback.dragEnabled = true;
			callback.swipeEnabled = false;
			ItemTouchHelper dragger = new ItemTouchHelper(callback);
			dragger.attachToRecyclerView(listView);
		} else {
			listView.setLongClickable(true);
		}
		addButton = view.findViewById(R.id.schedule_transfer_btn);
		addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeColors.getPrimaryColor()));
		savedState = savedInstanceState;
		if (savedState != null) {
			requestPending = savedState.getBoolean("REQUEST_STATE_KEY", false);
		}

		return view;
	}

	public final View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Uses request code 102, so results 103 to 105 from the edit screen reload the list
			// too.
			Intent intent = new Intent(requireContext(), SRTEditSubscriptionActivity.class);
			startActivityForResult(intent, 102);
		}
	};

	@Override
	public final void onResume() {
		super.onResume();

		// Fetches on a fresh start with an empty cache while visible, or with Epoxy whenever the
		// cache is empty; otherwise it redraws from the cache with no row preselected.
		if (savedState == null && TransferUtils.hasNoSubscriptions() && getUserVisibleHint()) {
			loadSubscriptions();
		} else if (Utils.isEpoxyEnabled() && TransferUtils.hasNoSubscriptions()) {
			loadSubscriptions();
		} else {

			Subscriptions subs = TransferUtils.getCachedSubscriptions();
			displaySubscriptions(subs, null);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The open row's id is saved so setUserVisibleHint can reopen it; requestPending is saved
		// every time, for onCreateView to restore.
		if (selectedItem != null) {
			outState.putString("DELETE_TARGET_KEY", selectedItem.getId());
		}

		outState.putBoolean("REQUEST_STATE_KEY", requestPending);
	}

	@Override
	public final void onSwipeProgress(RecyclerView.ViewHolder viewHolder, float dX, int actionState) {
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only when the feature is on and the fragment becomes visible: a fresh start without
		// cache fetches, otherwise, once the adapter exists, the cache is redrawn with the saved
		// delete target reopened.
		if (TransferUtils.isScheduledRecurringEnabled() && isVisibleToUser) {
			if (savedState == null && TransferUtils.getCachedSubscriptions() == null) {
				loadSubscriptions();
			} else if (adapter != null)
			{
				String targetId = null;
				if (savedState != null) {
				targetId =  savedState.getString("DELETE_TARGET_KEY");
				}
				displaySubscriptions(TransferUtils.getCachedSubscriptions(), targetId);
			}
		}
	}
}
