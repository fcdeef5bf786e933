/*
 * Shows a deposit screen as one RecyclerView of fixed rows (account header and selector, item
 * header, a pager of captured items, an optional promo label and item browser, the action buttons
 * and a footer) and keeps it in step with the shared DepositModel and a DepositViewModel.
 * Observers registered in onCreate receive the current deposit, its item list and the pending
 * count. They then swap the deposit into the adapter, move the current index, open the camera or
 * post tooltips, and rebuild the options menu. Camera capture checks the device feature, a
 * back-without-front request and the camera permission, locks the screen orientation, launches
 * CameraActivity and on return schedules OrientationRestoreRunnable. A registration broadcast, and
 * resuming while unregistered, open the terms screen only while the static termsPrompted flag is
 * false, setting it under a lock on the class.
 */
package deposit.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.activities.DepositHistoryActivity;
import com.alvetec.rdcframework.activities.RegistrationActivity;
import com.alvetec.rdcframework.model.DepositBatch;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.InsertDepositTask;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.utility.EventManager;
import com.alvetec.rdcframework.views.DepositItemViewHolder;

import garretec.CurrentHeaderObserver;
import garretec.DepositViewModel;
import garretec.ItemsHeaderObserver;
import garretec.ResourceHeaderMapper;
import deposit.ui2.AccountHolder;
import deposit.ui2.ActionsHolder;
import deposit.ui2.BadgeDrawable;
import deposit.ui2.DepositPagerViewHolder;
import deposit.ui2.DepositScrubber;
import deposit.ui2.FooterViewHolder;
import deposit.ui2.LabelViewHolder;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;
import settings.AppSettings;
import executors.AppExecutors;
import app.deposit.SessionInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

/**
 * Passes itself as DepositCallbacks to the account, pager, scrubber and actions holders its
 * adapter creates, so those rows call back into showCamera and showRegistration.
 */
@SuppressWarnings("ALL")
public class DepositFragment extends Fragment implements DepositCallbacks {

	/**
	 * Auto mode of the last camera launch; a granted front-camera permission request (code 100)
	 * reopens the camera with this value, since the permission callback carries no mode.
	 */
	public static boolean autoMode;
	/**
	 * Set once the terms screen has been opened unprompted; static, so every instance in the
	 * process shares it, and read and written here only inside a lock on the class.
	 */
	public static boolean termsPrompted;

	/**
	 * Runs RefreshTimerTask while resumed and theme.visibleFlag is set; null when not running.
	 */
	public Timer refreshTimer;

	public FrameLayout rootView;
	public DepositModel model;
	public DepositViewModel viewModel;
	/**
	 * Launches CameraActivity; any result, whatever its code, schedules
	 * OrientationRestoreRunnable.
	 */
	public ActivityResultLauncher<Intent> cameraLauncher;
	/**
	 * Launches RegistrationActivity; any result rebinds all rows.
	 */
	public ActivityResultLauncher<Intent> refreshLauncher;

	public RecyclerView recyclerView;
	public DepositAdapter adapter;

	public AccountHolder accountHolder;
	public DepositPagerViewHolder pagerHolder;
	public ActionsHolder actionsHolder;

	/**
	 * Last item list taken by the items observer, kept so the next list can be compared with it by
	 * size and first item key.
	 */
	public List<DepositItem> items;
	/**
	 * Deposit most recently delivered by the account observer; the adapter keeps its own copy,
	 * which is what its rows bind.
	 */
	public DepositBatch deposit;
	public AppCompatActivity activity;
	public ThemeColors theme;
	/**
	 * Dismissed in onDestroy when present.
	 */
	public AppSettings tooltipPopup;

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so it only acts while the view
	 * exists; it rebuilds the menu and every row for the new registration status, then offers the
	 * terms screen if still unregistered and resumed.
	 */
	public final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (model.loggingEnabled)
			{
				String.format("DepositFragment: mBroadcastReceiverDepositRegQuery regStatus %s", model.registrationStatus.toString());
			}
			AppExecutors.getInstance().mainThread.execute(() -> {
				activity.invalidateOptionsMenu();
				adapter.notifyDataSetChanged();
				// The class-wide lock keeps this check-and-set from interleaving with the same one
				// in onResume, so only one of them opens the terms screen.
				synchronized (DepositFragment.class) {
					if (isResumed()) {
						if (model.registrationStatus == DepositModel.RDCRegistrationStatus.UNREGISTERED && termsPrompted == false) {
							termsPrompted = true;
							showRegistration();
						}
					}
				}
			});
		}
	};

	// ================================================================================
	// region Overrides
	// ================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity and model are set up before the adapter and observers, since all of them
		// read these fields.
		activity = (AppCompatActivity) getActivity();
		DepositModel.init(activity);
		model = DepositModel.getInstance();
		theme = ThemeColors.ThemeHolder.shared;
		adapter = new DepositAdapter();
		// Scoped to this fragment, so the view model and its LiveData outlive view recreation; the
		// same instance is handed to the row holders.
		viewModel = new ViewModelProvider(this).get(DepositViewModel.class);

		// Fires with each deposit for the selected account; null means that account has no deposit
		// yet.
		viewModel.getAccount().observe(this, deposit -> {
			SessionInfo account = DepositFragment.this.model.selectedAccount.getValue();

			if (model.loggingEnabled)
			{
				Log.d("DepositFragment", String.format("DepositFragment: model.deposit.observe onChanged deposit=%s member=%s depositId=%d items=%d",
					deposit == null ? "NULL" : deposit.toString(),
					deposit == null ? "" : deposit.deposit.itemKey,
					deposit == null ? 0 : deposit.deposit.depositId,
					deposit == null ? 0 : deposit.items.size()));
			}

			// a deposit without an id turns auto-submit off
			if (deposit != null && deposit.getDepositId() == 0) {
				DepositBatch.autoSubmitEnabled = false;
			}

			//observe swap accounts and get existing/new account batch
			if (account != null && deposit == null) {
				// A missing deposit is created on the disk executor, and the index is reset to 0
				// so the first item of the new deposit is shown; postValue delivers that reset
				// later on the main thread.
				SessionInfo session = model.selectedAccount.getValue();
				if (session != null) {
					AppExecutors.getInstance().diskIO.execute(new InsertDepositTask(model, session));
				}
				if (viewModel.getCurrentIndex().getValue() != 0) {
					viewModel.currentIndex.postValue(0);
				}
			}
			DepositFragment.this.deposit = deposit;
			activity.invalidateOptionsMenu();
			adapter.swapDeposit(deposit);

			// bring the actions into view once the deposit is ready
			DepositBatch current = adapter.deposit;
			// Scrolls only when the actions row is not already past the fully visible ones; e.g.
			// rows 0 to 3 fully shown gives lastVisible 3, not above actionsIndex 6, so the list
			// moves to row 6. A missing layout manager skips this.
			if (current != null && current.canSubmit()) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (layoutManager != null) {
					int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
					int actionsIndex = adapter.actionsIndex;
					if (lastVisible <= actionsIndex) {
						recyclerView.scrollToPosition(actionsIndex);
					}
				}
			}
		});

		// The condition accepts a list for the same deposit: no previous list, either list empty,
		// or equal first item keys. Any other non-null list, such as one from a newly swapped
		// deposit, is only stored, with none of the camera or tooltip steps below.
		viewModel.getItems().observe(this, items -> {
			if (model.loggingEnabled)
			{
				String.format("DepositFragment: mViewModel.getDepositItems().observe onChanged #items %d -> %d",
					DepositFragment.this.items == null ? 0 : DepositFragment.this.items.size(), items == null ? 0 : items.size());
			}
			if (items != null &&
				(DepositFragment.this.items == null
				|| DepositFragment.this.items.size() <= 0
				|| items.size() <= 0
				|| DepositFragment.this.items.get(0).itemKey.equals(items.get(0).itemKey))) {

				// Example: 2 items before and 3 now sets the current index to 2 and opens the
				// front camera in auto mode for the new item.
				if (items.size() > 1 && DepositFragment.this.items != null && items.size() > DepositFragment.this.items.size()){
					// a new item was added, set the flag so the newly added item is current
					DepositFragment.this.viewModel.setCurrentIndex(items.size() - 1);

					DepositFragment.this.showCamera(true, true);
				}

				// One item before and after: the tooltip is offered when that item has front and
				// back images, no filled flags and a changed memo text, and both the stored
				// preference and AppSettings.suppressTooltips allow it.
				if (DepositFragment.this.items != null && items.size() == 1 && DepositFragment.this.items.size() == 1)
				{
					//user added first item, show tooltip explaining to add another
					DepositItem tempitem = items.get(0);
					DepositItem tempCurrentItem = DepositFragment.this.items.get(0);
					if (tempitem.hasFilledFlags() == false && tempitem.hasFrontImage() && tempitem.hasBackImage() && tempitem.memoText.equals(tempCurrentItem.memoText) == false) {
						boolean showTooltip = activity.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE).getBoolean("settings.deposit.showAddItemTooltip", true);
						if (showTooltip) {
							if (actionsHolder != null && actionsHolder.actionsView != null && AppSettings.suppressTooltips == false) {
								// Brings the actions row on screen before the tooltip is posted to
								// its view 700 ms later.
								recyclerView.scrollToPosition(adapter.actionsIndex);
								actionsHolder.actionsView.postDelayed(new AddItemTooltipRunnable(this), 700);
							}
						}
					}
				}

				// Offers the error details tooltip when the current item has a back image and
				// filled or blank flags; the index is range-checked against the new list, which
				// may be shorter.
				if (pagerHolder != null) {
					int index = DepositFragment.this.viewModel.getCurrentIndex().getValue();
					if (index >= 0 && index < items.size()) {
						DepositItem item = items.get(index);
						if (item != null && item.hasBackImage() && (item.hasFilledFlags() || item.hasBlankFlags()) && pagerHolder != null && AppSettings.suppressTooltips == false) {
							DepositItemViewHolder view = pagerHolder.getCurrentView();
							if (view != null) {
								view.errorInfoIcon.postDelayed(new ErrorDetailsTooltipRunnable(this), 700);
							}
						}
					}
				}

				// Stored last, so every check above compares the new list with the previous one.
				DepositFragment.this.items = items;
			} else if (items != null) {
				DepositFragment.this.items = items;
			}
		});

		// The badge count is drawn in onCreateOptionsMenu, so each change rebuilds the menu.
		model.pendingCount.observe(this, count -> {
			if (DepositFragment.this.model.loggingEnabled) {
				String.format("DepositFragment: mModel.heldForReviewDepositCount.observe onChanged -> %d", count);
			}
			DepositFragment.this.activity.invalidateOptionsMenu();
		});

		// Both launchers are registered in onCreate, as registerForActivityResult must be called
		// before the fragment is started.
		cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
			@Override
			public void onActivityResult(ActivityResult result){
				rootView.postDelayed(new OrientationRestoreRunnable(DepositFragment.this), 3000);
			}
		});

		refreshLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
			@Override
			public void onActivityResult(ActivityResult result){
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Runs on each menu rebuild. When registered it adds item 1101 as an action with a badge of
	 * the pending count, and the terms item 1102 in the overflow; otherwise it removes 1101.
	 */
	@SuppressLint("AlwaysShowAction")
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		MenuItem menuiReviewHistory;
		int menuiIndex = 1;
		if (DepositFragment.this.model.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED){

			// Unboxes the LiveData value, so pendingCount must hold a value before the menu is
			// built while registered.
			int pendingCount = model.pendingCount.getValue();
			menuiReviewHistory = menu.add(Menu.NONE, 1101, 1, "Deposit Review");
			menuiReviewHistory.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuiIndex++;

			// A custom action view does not route taps to onOptionsItemSelected, so the listener
			// below repeats the 1101 case from there.
			menuiReviewHistory.setActionView(R.layout.rdc_layout_actionbar_badge);
			View actionView = menuiReviewHistory.getActionView();
			ImageView icon = actionView.findViewById(R.id.buttonAction);

			icon.setContentDescription(getResources().getString(R.string.rdc_deposit_history));

			Bitmap b;
			// Either branch builds the same folder bitmap; only the tint resolved on the theme
			// differs.
			if (theme.hasCustomColors()) {
				theme.resolveIconTint(activity);
				b = ViewUtils.createBitmap(activity, R.drawable.rdc_folder);
			} else {
				theme.resolveTitleTint(activity);
				b = ViewUtils.createBitmap(activity, R.drawable.rdc_folder);
			}
			icon.setImageDrawable(new BadgeDrawable(activity, activity.getResources(), b,  pendingCount));

			actionView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					EventManager.sendEvent(EventManager.RDCUserEvents.viewHistory);
					startActivity(new Intent(activity, DepositHistoryActivity.class));
				}
			});
		} else {
			menu.removeItem(1101);
		}

		// The findItem check keeps a second terms item from being added if one is already in the
		// menu; menuiIndex places it after the history item.
		if (model.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED && menu.findItem(1102) == null)
		{
			MenuItem menuiViewTerms = menu.add(Menu.NONE, 1102, menuiIndex++, getResources().getString(R.string.rdc_deposit_tc));
			menuiViewTerms.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (FrameLayout) inflater.inflate(R.layout.rdc_fragment_deposit, container, false);
		IntentFilter intentFilterReg = new IntentFilter("com.alvetec.deposit.RegQueryComplete");
		// Paired with the unregister in onDestroyView, so the receiver follows the view's lifetime
		// rather than the fragment's.
		activity.registerReceiver(registrationReceiver, intentFilterReg);

		recyclerView = rootView.findViewById(R.id.listDeposit);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter);
		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public void onDestroy() {
		if (tooltipPopup != null) {
			tooltipPopup.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		activity.unregisterReceiver(registrationReceiver);
		super.onDestroyView();
	}

	/**
	 * 1101 repeats the badge view's click action; 1102 reopens the terms screen, which refreshes
	 * the rows on return.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			case 1101:
				EventManager.sendEvent(EventManager.RDCUserEvents.viewHistory);
				startActivity(new Intent(activity, DepositHistoryActivity.class));
				return true;
			case 1102:
				showRegistration();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		// Stops the periodic refresh while not resumed; onResume makes a new Timer because a
		// cancelled Timer cannot be scheduled again.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
					@NonNull String[] permissions,
					@NonNull int[] grantResults) {

		// Only a single granted result counts; a denial, or an empty array from an interrupted
		// request, shows the no-permission snackbar whose OK action dismisses it.
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Request codes come from showCamera: 100 for the front, 101 for the back, which is
			// always retried without auto mode.
			if (requestCode == 100) {
				showCamera( true, autoMode);
			} else if (requestCode == 101) {
				showCamera(false, false);
			}
		} else {
			Snackbar snackbar = Snackbar.make(rootView, activity.getString(R.string.rdc_no_camera_permission), Snackbar.LENGTH_LONG);
			snackbar.setAction(activity.getResources().getString(R.string.rdc_ok), new DismissSnackbarListener(snackbar));
			snackbar.show();
		}
	}

	@Override
	public void onResume() {
		if (theme.visibleFlag) {
			refreshTimer = new Timer();
			// First run is immediate, then one every 10000 ms.
			refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 0, 10000); //delay time (in milliseconds); period time(in milliseconds)
		}
		synchronized (DepositFragment.class) {
			if (DepositFragment.this.model.registrationStatus == DepositModel.RDCRegistrationStatus.UNREGISTERED && termsPrompted == false) {
				termsPrompted = true;
				showRegistration();
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A device without a camera gets an indefinite snackbar on each start; showCamera shows
		// the same text when asked for a capture.
		if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			Snackbar.make(rootView, activity.getResources().getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE).show();
		}
	}

	// endregion

	// ================================================================================
	// region DepositCallbacks interface
	// ================================================================================

	public void showCamera(boolean isFront, boolean isAutoMode) {
		if (DepositFragment.this.model.loggingEnabled)
		{
			String.format("DepositFragment: showCamera %s autoMode=%s", isFront ? "FRONT" : "BACK", isAutoMode ? "YES" : "NO");
		}
		// Steps run in order: camera feature, then a front image on the current item when the back
		// is asked for, then permission, then orientation lock and launch. Any exception is
		// printed and no camera opens.
		try {
			boolean hasCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
			if (hasCamera == false) {
				Snackbar.make(rootView, activity.getResources().getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE).show();
			} else {
				final DepositItem item = viewModel.getCurrentItem();
				boolean backRequired = false;
				if (isFront == false) {
					// Example: isFront false with no front image on the current item shows the
					// front-image-required snackbar instead of the camera.
					backRequired = item.hasFrontImage() == false;
				}

				if (backRequired) {
					Snackbar.make(rootView, activity.getResources().getString(R.string.rdc_front_image_required), Snackbar.LENGTH_LONG).show();

				} else {
					boolean permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
					if (permissionGranted == false) {
						// The request code records which side was asked for, so
						// onRequestPermissionsResult can resume that capture.
						requestPermissions(new String[]{Manifest.permission.CAMERA}, isFront ? 100 : 101);
					} else {
						AppCompatActivity activitytemp = activity;
						try {
							// Locks to the sensor variant of the current orientation, so the
							// screen cannot turn into the other one while capturing; an undefined
							// orientation leaves the request unchanged.
							switch (activitytemp.getResources().getConfiguration().orientation) {
								case Configuration.ORIENTATION_PORTRAIT:
									activitytemp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
									break;
								case Configuration.ORIENTATION_LANDSCAPE:
									activitytemp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
									break;
								default:
									break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						DepositFragment.this.autoMode = isAutoMode;
						Intent intent = new Intent(activity, CameraActivity.class);
						intent.putExtra("com.alvetec.deposit.isFront", isFront);
						intent.putExtra("com.alvetec.deposit.autoMode", isAutoMode);
						// The boxed current index travels as a Serializable extra.
						intent.putExtra("com.alvetec.deposit.selectedItemIndex", (Serializable) viewModel.getCurrentIndex().getValue());
						cameraLauncher.launch(intent);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Needs a valid selected session; without one only the not-logged-in toast is shown.
	 */
	public void showRegistration() {
		SessionInfo account = DepositFragment.this.model.selectedAccount.getValue();
		if (account == null || account.isValid() == false) {
			String strMsg = getResources().getString(R.string.rdc_notloggedin);
			Toast.makeText(activity, strMsg, Toast.LENGTH_LONG).show();
		} else {
			EventManager.sendEvent(EventManager.RDCUserEvents.viewTerms);
			// the rows are drawn again on return, with the registration the terms' acceptance brought
			refreshLauncher.launch(new Intent(activity, RegistrationActivity.class));
		}
	}

	// endregion

	// ================================================================================
	// region Inner classes
	// ================================================================================

	public final class DepositAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * The adapter's own deposit, bound to the actions row; distinct from the fragment's field
		 * of the same name.
		 */
		public DepositBatch deposit;
		/**
		 * Set by getItemCount and read by getItemViewType to find the footer, so getItemCount must
		 * have run with the current registrationInProgress before view types are asked for.
		 */
		public int itemCount;
		/**
		 * Row positions of the promo, item browser and actions; getItemCount resets all three on
		 * each call, to -1, -1 and 4 while registration is in progress.
		 */
		public int promoIndex = 4;
		public int scrubberIndex = 5;
		public int actionsIndex = 6;

		@Override
		public int getItemViewType(int position) {
			int viewtype;
			// The footer test comes first. Example: during registration itemCount is 6, so
			// position 5 is the footer and 4 the actions; otherwise itemCount is 8 and the footer
			// is at 7.
			if (position == itemCount - 1) { // last position is always the footer
				viewtype = 7;
			} else if (position == 0) { // first position is account header
				viewtype = 0;
			} else if (position == 1) { // account selector is second position
				viewtype = 1;
			} else if (position == 2) { // item header is third position
				viewtype = 2;
			} else if (position == 3) {
				viewtype = 3; // Viewpager holds the items
			} else if (position == promoIndex) {
				viewtype = 4; // deposit promo is in a variable position
			} else if (position == scrubberIndex) {
				viewtype = 5; // Horizontal scrollable item browser
			} else if (position == actionsIndex) {
				viewtype = 6; // deposit actions are in another variable position
			} else {
				throw new IllegalArgumentException("unexpected position: " + position);
			}
			return viewtype;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder;

			View v;
			switch (viewType) {
				case 0:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_header, parent, false);
					LabelViewHolder viewHolderHeader = new LabelViewHolder(v);
					String strHeader = getResources().getString(R.string.rdc_accounts_section);
					viewHolderHeader.labelView.setText(strHeader);
					viewHolder = viewHolderHeader;
					break;
				case 1:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_deposit_account, parent, false);
					// Account, pager and actions holders are kept on the fragment so observers and
					// tooltips can reach them; each new holder replaces the one kept before.
					viewHolder = DepositFragment.this.accountHolder = new AccountHolder(activity, DepositFragment.this, viewModel, v);
					break;
				case 2: {
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_header, parent, false);
					LabelViewHolder viewHolderItem = new LabelViewHolder(v);
					if (model.registrationInProgress)
					{
						String strItemHeader = getString(R.string.rdc_items_header_single);
						viewHolderItem.labelView.setText(strItemHeader);
					}
					else
					{
						// the header follows both the current index and the deposit
						if (viewModel.header == null) {
							// Created once on the view model, which outlives this holder; adding
							// the same source to a MediatorLiveData again with a different
							// observer throws.
							viewModel.header = new MediatorLiveData<>();
							viewModel.header.addSource(viewModel.getCurrentIndex(), new ItemsHeaderObserver(viewModel, activity));
							viewModel.header.addSource(viewModel.account, new CurrentHeaderObserver(viewModel, activity));
						}
						// Observed with the view lifecycle, so this observer is removed with the
						// view while the mediator stays.
						viewModel.header.observe(getViewLifecycleOwner(), new SummaryTextObserver(viewHolderItem));
					}
					viewHolder = viewHolderItem;
					break;
				}
				case 3:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_deposit_item_pager, parent, false);
					viewHolder = DepositFragment.this.pagerHolder = new DepositPagerViewHolder(activity, DepositFragment.this, viewModel, v);
					break;
				case 4: {
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_header, parent, false);
					LabelViewHolder viewHolderResource = new LabelViewHolder(v);
					viewHolderResource.labelView.setText("");
					// Each holder created maps the account anew, tied to the view lifecycle; the
					// label stays empty until a mapped value arrives.
					Transformations.map(viewModel.account, new ResourceHeaderMapper(activity)).observe(getViewLifecycleOwner(), new ErrorTextObserver(viewHolderResource));
					viewHolder = viewHolderResource;
					break;
				}
				case 5:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_horizontal_scrubber, parent, false);
					viewHolder = new DepositScrubber(activity, DepositFragment.this, viewModel, v);
					break;
				case 6:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_deposit_actions, parent, false);
					viewHolder = DepositFragment.this.actionsHolder = new ActionsHolder(DepositFragment.this, viewModel, v);
					break;
				case 7:
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rdc_list_footer, parent, false);
					viewHolder = new FooterViewHolder(v);
					break;
				default:
					throw new IllegalArgumentException("unexpected viewType: " + viewType);
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder( @NonNull RecyclerView.ViewHolder viewHolder, int position) {
			// Binding picks its branch by holder type, not by position.
			if (viewHolder instanceof AccountHolder) {
				AccountHolder holder = (AccountHolder) viewHolder;
				DepositModel depositModel = DepositModel.getInstance();
				ThemeColors colors = ThemeColors.ThemeHolder.shared;
				int accountIndex = depositModel.selectedAccountIndex.getValue();
				AppCompatSpinner spinner = holder.accountSpinner;
				// A negative index leaves the selection as it is. Example: index 2 with
				// autoCommitEnabled false selects spinner entry 3.
				if (accountIndex >= 0) {
					// the spinner has a leading entry unless the account prompt is skipped
					spinner.setSelection(depositModel.selectedAccountIndex.getValue() + (!depositModel.autoCommitEnabled ? 1 : 0));
				}
				spinner.setVisibility(View.VISIBLE);
				Context context = holder.context;
				String limitText = String.format("%s %s",
					context.getResources().getString(R.string.rdc_deposit_limit),
					colors.currencyFormat.format(depositModel.pendingAmount));
				AppCompatTextView limitView = holder.limitView;
				limitView.setText(limitText);
				// Status is chosen by the enum's declaration position. Ordinal 0 shows loading
				// text while the account LiveData is missing or requests are active, an
				// unknown-registration message for an empty account list, and otherwise the
				// spinner.
				int ordinal = depositModel.registrationStatus.ordinal();
				ImageView statusIcon = holder.statusIcon;
				TextView statusText = holder.statusText;
				View statusPanel = holder.statusPanel;
				if (ordinal == 0) {
					if (holder.viewModel.getAccount() != null && NetworkQueue.getInstance().activeCount <= 0) {
						if (depositModel.accountList.getValue().size() == 0) {
							statusPanel.setVisibility(View.VISIBLE);
							statusIcon.setVisibility(View.VISIBLE);
							statusText.setText(context.getResources().getString(R.string.rdc_deposit_reg_unknown));
							spinner.setVisibility(View.GONE);
						} else {
							spinner.setVisibility(View.VISIBLE);
							statusPanel.setVisibility(View.GONE);
						}
					} else {
						statusPanel.setVisibility(View.VISIBLE);
						statusIcon.setVisibility(View.GONE);
						statusText.setText(context.getResources().getString(R.string.rdc_loading));
						spinner.setVisibility(View.GONE);
					}
				} else if (ordinal == 1) {
					statusPanel.setVisibility(View.VISIBLE);
					statusIcon.setVisibility(View.VISIBLE);
					statusText.setText(context.getResources().getString(R.string.rdc_deposit_reg_disabled));
				} else if (ordinal == 2) {
					statusText.setText(context.getResources().getString(R.string.rdc_deposit_registration));
					statusPanel.setVisibility(View.GONE);
					if (!depositModel.depositInProgress && depositModel.limitHidden) {
						limitView.setVisibility(View.GONE);
					} else {
						limitView.setVisibility(View.VISIBLE);
					}
				} else if (ordinal == 3) {
					statusPanel.setVisibility(View.VISIBLE);
					statusIcon.setVisibility(View.VISIBLE);
					statusText.setText(context.getResources().getString(R.string.rdc_deposit_reg_pending));
				} else if (ordinal == 4) {
					statusPanel.setVisibility(View.VISIBLE);
					statusIcon.setVisibility(View.VISIBLE);
					statusText.setText(context.getResources().getString(R.string.rdc_deposit_unregistered));
				}
				// Overrides the branches above: any status other than REGISTERED hides the limit.
				if (depositModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED) {
					limitView.setVisibility(View.GONE);
				}
			}
			if (viewHolder instanceof DepositPagerViewHolder) {
				DepositPagerViewHolder holder = (DepositPagerViewHolder) viewHolder;
				// Refreshes only the current page of the inner pager adapter rather than every
				// page.
				int index = holder.viewModel.getCurrentIndex().getValue();
				if (index >= 0) {
					holder.adapter.notifyItemChanged(index);
				}
			}
			// Binds the adapter's deposit, which is null until swapDeposit has received one.
			if (viewHolder instanceof ActionsHolder) {
				((ActionsHolder)viewHolder).bind(deposit);
			}
		}

		@Override
		public int getItemCount() {
			// The row count follows registrationInProgress, 6 rows while set and 8 otherwise, and
			// the index fields are recomputed on every call.
			if (model.registrationInProgress)
			{
				promoIndex = -1;
				scrubberIndex = -1;
				actionsIndex = 4;
			}
			else
			{
				promoIndex = 4;
				scrubberIndex = 5;
				actionsIndex = 6;
			}

			itemCount = actionsIndex + 2; // include position 0, plus footer position

			return itemCount;
		}

		public void swapDeposit(DepositBatch deposit) {
			if (model.loggingEnabled)
			{
				String.format("DepositFragment: adapter.swapDeposit %s, deposit.member %s", deposit == null ? "null" : "not null", deposit == null ? "null" : deposit.deposit == null ? "deposit null" : deposit.deposit.itemKey);
			}

			// A null deposit counts as id 0 on either side. Example: auto-submit on with ids 7 and
			// 7 skips the refresh; 0 to 7 refreshes.
			long oldID = this.deposit != null ? this.deposit.deposit.depositId : 0;
			long newID = deposit != null ? deposit.deposit.depositId : 0;

			this.deposit = deposit;

			//Refresh items unless auto-submit is on and the deposit id is unchanged, in which case wait for the observer.
			if (deposit == null || !DepositBatch.autoSubmitEnabled || oldID != newID) {
				// adapter is the fragment's reference to this same instance.
				adapter.notifyDataSetChanged();
			}
		}
	}

	// endregion
}
