/*
 * A fragment that runs a cash-withdrawal setup screen. On each resume it registers on the
 * feature-store bus. If state is 1 it shows the ready view; otherwise startScanFlow checks Play
 * services, the barcode detector, camera permission, the camera, deposit accounts and any staged
 * transaction before the setup view appears. Account and amount choices arrive as bus events and
 * are checked with pelnoViaHelper.validateMcwAmount, which decides whether the continue and cancel
 * buttons are enabled. Dialogs carry an action code in the event they post back, and the
 * onDialog...Event handlers branch on that code. accountId, amount, state and existingDialogShown
 * survive recreation through the saved-instance bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import events.DescriptionEvent;
import events.DialogCancelledEvent;
import events.MCWActionEvent;
import events.AccountRowClickEvent;
import events.ReferenceEvent;
import org.greenrobot.eventbus.Subscribe;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.AccountListAdapter2;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MCWAccountView;
import com.banking.bankinglibrary.components.MCWAmountView;
import com.banking.bankinglibrary.components.MCWReadyView;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.McwDialogFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PelnoViaConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import compat.PermissionCompat;
import androidx.core.app.ActivityCompat;
import app.banking.AmountFormatUtils;
import app.banking.DeviceCapabilities;
import app.banking.McwTransactionManager;
import app.banking.PermissionUtils;
import app.banking.PrefsStore;
import scanner.BarcodeHelper;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import app.session.SessionManager;

import java.util.ArrayList;

public class MCWFragment extends BankingFragment
{
	/**
	 * Keys for the saved-instance bundle, written in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	public static final String LOCAL_EXISTING_DIALOG = "LOCAL_EXISTING_DIALOG";
	public static final String LOCAL_STATE = "LOCAL_STATE";
	public static final String LOCAL_ACCOUNT_ID = "LOCAL_ACCOUNT_ID";
	public static final String LOCAL_AMOUNT = "LOCAL_AMOUNT";

	/**
	 * Action codes packed into the events a McwDialogFragment posts back;
	 * onDialogConfirmationEvent, onDialogRejectionEvent and onDialogNeutralEvent branch on them.
	 */
	public final static int CANCEL = 0;
	public final static int SAVE = 1;
	public final static int OK_AMOUNT = 2;
	public final static int OK_AMOUNT_ERROR = 3;
	public final static int OK_CANCEL = 4;
	public final static int NO_FUNDS = 5;
	public final static int REFRESH_ACCOUNTS = 6;
	public final static int NO_CAMERA = 7;
	public final static int CLOSE = 8;
	public final static int NO_DEPOSIT_ACCOUNTS = 9;
	public final static int NO_SCANNER_APIS = 10;

	/**
	 * Request code passed to requestPermissions when startScanFlow asks for the camera.
	 */
	private static final int PERMISSION_REQUEST_CODE_ALLOW_CAMERA = 4;

	/**
	 * Taken from the host activity in onCreateView; every dialog is shown through it, so no dialog
	 * can be shown before the view is created.
	 */
	public FragmentManager fragmentManager;

	public View setupContainer;
	public View readyContainer;
	public Button continueButton;
	public Button saveButton;
	public Button cancelButton;
	public Button beginButton;
	public MCWAccountView accountView;
	public MCWReadyView readyView;
	public MCWAmountView amountView;

	/**
	 * Current selection. A null accountId makes showSetupView pick the first deposit account.
	 */
	public String accountId;
	public float amount;
	/**
	 * Upper limit read from PelnoViaConfiguration in onCreateView; passed to every validation call
	 * and shown in the invalid-amount dialog.
	 */
	public int maxAmount;

	/**
	 * Keeps the staged-transaction dialog from reopening on every resume. It is set while that
	 * dialog or the permission request is up, and cleared by any confirmation event and by the
	 * permission result.
	 */
	public boolean existingDialogShown;
	/**
	 * 1 makes onResume show the ready view. 99 makes onMCWCancel skip its reset and makes every
	 * confirmation post DialogCancelledEvent. Refresh and cancel paths put it back to 0.
	 */
	public int state = 0;
	/**
	 * Tracks bus registration so onResume and onPause register and unregister only once per pair.
	 */
	public boolean registeredOnBus;
	/**
	 * Set from the last permission result; while true and the camera is still not granted,
	 * startScanFlow sends the user to settings instead of asking again.
	 */
	private boolean cameraPermissionDenied;

	public final BarcodeHelper barcodeHelper = new BarcodeHelper();
	/**
	 * All deposit-account lookups, amount validation and staging go through this instance.
	 */
	public final McwTransactionManager pelnoViaHelper = new McwTransactionManager();

	@Override
	public final void onMessage(Message msg)
	{
		// For this one arg1/arg2 pair the setup view is redrawn; the message is always passed on
		// to the base class afterwards.
		if (1002 == msg.arg2
				&& 2002 == msg.arg1)
		{
			showSetupView();
		}
		super.onMessage(msg);
	}

	/**
	 * Runs an ordered chain of checks, and the first one that fails decides the single dialog
	 * shown. For example, when Play services work but the detector is not operational and storage
	 * is low, result becomes -9; once permission and camera pass, the storage dialog appears. A
	 * result of -8 matches no scanner branch, so the flow goes on to the account checks.
	 */
	public final void startScanFlow()
	{
		final Context appContext = Utils.appContext;

		int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
		if (result == ConnectionResult.SUCCESS) {
			// An inoperative barcode detector is marked with -9 when device storage is low, else -8
			BarcodeDetector detector = new BarcodeDetector.Builder(appContext).setBarcodeFormats(256).build();
			boolean operational = detector.isOperational();
			// The detector is built only to ask isOperational and is released at once.
			detector.release();
			if (!operational) {
				// With a null receiver, registerReceiver only returns the current sticky
				// broadcast, so a non-null result means the low-storage broadcast is in effect.
				boolean storageLow = appContext.registerReceiver(
						null,
						new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null;
				result = storageLow ? -9 : -8;
			}
		}

		// When the rationale should be shown, or the camera permission was denied and is still not
		// granted, the user is sent to settings instead of being asked again. The permission
		// request in the next branch is only reached otherwise.
		if ((cameraPermissionDenied
				&& PermissionCompat.checkPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
			PermissionUtils.showSettingsDialog(
					getActivity(),
					R.string.mcw_permission_explanation_title,
					R.string.mcw_permission_denied,
					true);
		} else if (PermissionCompat.checkPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Marked as shown while the system permission prompt is up; onRequestPermissionsResult
			// clears it and reruns this method.
			existingDialogShown = true;
			requestPermissions(
					new String[] { Manifest.permission.CAMERA },
					PERMISSION_REQUEST_CODE_ALLOW_CAMERA);
		} else if (!DeviceCapabilities.hasCamera()) {
			showCloseDialog(R.string.mcw_no_camera_dialog_title, R.string.mcw_no_camera_dialog, CLOSE);
		} else if (result != ConnectionResult.SUCCESS && result != -8) {
			if (result == -9) {
				showCloseDialog(R.string.mcw_scanner_storage_title, R.string.mcw_scanner_storage_message, NO_SCANNER_APIS);
			} else if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
				GoogleApiAvailability
						.getInstance()
						.getErrorDialog(getActivity(), result, 19, new DialogCancelEventListener())
						.show();
			} else {
				showCloseDialog(R.string.mcw_scanner_unavailable_title, R.string.mcw_scanner_unavailable_message, NO_SCANNER_APIS);
			}
		} else if (pelnoViaHelper.getDepositAccounts().isEmpty()) {
			showCloseDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, NO_DEPOSIT_ACCOUNTS);
		} else if (pelnoViaHelper.isMcwStaged()) {
			if (!existingDialogShown)
			{
				existingDialogShown = true;

				// The staged values overwrite the fields, so whichever button is pressed works on
				// the staged withdrawal.
				amount = McwTransactionManager.getMcwAmount();
				accountId = McwTransactionManager.getMcwId();

				String amtDecrypted = pelnoViaHelper.decryptAndStrip(Float.toString(amount));

				// The outcomes are: 0 gives a three-button dialog; 5 zeroes the amount and gives a
				// two-button dialog; 6 asks to refresh accounts; 3 reports no funds. Any other
				// value shows nothing and leaves existingDialogShown true.
				int validation = pelnoViaHelper.validateMcwAmount(amount, accountId, maxAmount);
				if (validation == 0) {
					String message = Utils.getStringResource(R.string.mcw_staged_transaction_dialog);
					String title = Utils.getFormattedString(R.string.mcw_staged_transaction_dialog_title, amtDecrypted);
					String positiveButtonLabel = Utils.getStringResource(R.string.mcw_existing_withdrawal_edit_btn);
					// Positive and negative both carry SAVE. Confirming with SAVE loads the staged
					// values into the views and clears the staging; rejecting with SAVE tracks the
					// cancel and runs onMCWCancel.
					DialogConfirmationEvent positiveEvent = new DialogConfirmationEvent(SAVE);
					String negativeButtonLabel = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
					DialogRejectionEvent negativeEvent = new DialogRejectionEvent(SAVE);
					String neutralButtonLabel = Utils.getStringResource(R.string.mcw_continue_button);
					// The neutral action also carries SAVE. onDialogNeutralEvent only acts on SAVE,
					// so pressing the continue button here continues the staged withdrawal.
					DialogNeutralEvent neutralEvent = new DialogNeutralEvent(SAVE);
					McwDialogFragment dialog = new McwDialogFragment();
					Bundle args = new Bundle();
					args.putString("MCW_TITLE", title);
					args.putString("MCW_MESSAGE", message);
					args.putString("MCW_POSITIVE_LABEL", positiveButtonLabel);
					args.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
					args.putString("MCW_NEGATIVE_LABEL", negativeButtonLabel);
					args.putParcelable("MCW_NEGATIVE_EVENT", negativeEvent);
					args.putString("MCW_NEUTRAL_LABEL", neutralButtonLabel);
					args.putParcelable("MCW_NEUTRAL_EVENT", neutralEvent);
					dialog.setArguments(args);
					dialog.setCancelable(false);
					dialog.show(fragmentManager);
				}
				else
				{
					if (validation == 5)
					{
						// Zeroed before the dialog, so choosing edit fills the amount view with 0
						// rather than the rejected staged amount.
						amount = 0;
						String message = Utils.getStringResource(R.string.mcw_staged_invalid_amount_dialog);
						String title = Utils.getFormattedString(R.string.mcw_staged_invalid_amount_title, amtDecrypted);
						String positiveButtonLabel = Utils.getStringResource(R.string.mcw_existing_withdrawal_edit_btn);
						DialogConfirmationEvent positiveEvent = new DialogConfirmationEvent(
								SAVE);
						String negativeButtonLabel = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
						DialogRejectionEvent negativeEvent = new DialogRejectionEvent(
								SAVE);
						McwDialogFragment dialog = new McwDialogFragment();
						Bundle args = new Bundle();
						args.putString("MCW_TITLE", title);
						args.putString("MCW_MESSAGE", message);
						args.putString("MCW_POSITIVE_LABEL", positiveButtonLabel);
						args.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
						args.putString("MCW_NEGATIVE_LABEL", negativeButtonLabel);
						args.putParcelable("MCW_NEGATIVE_EVENT", negativeEvent);
						args.putString("MCW_NEUTRAL_LABEL", null);
						args.putParcelable("MCW_NEUTRAL_EVENT", null);
						dialog.setArguments(args);
						dialog.setCancelable(false);
						dialog.show(fragmentManager);
					}
					else if (validation == 6)
					{
						showOkDialog(R.string.mcw_staged_invalid_account_title, R.string.mcw_staged_invalid_account_dialog, REFRESH_ACCOUNTS);
					}
					else if (validation == 3)
					{
						showOkDialog(R.string.mcw_invalid_staged_amount_title, R.string.mcw_invalid_staged_amount, NO_FUNDS);
					}
				}
			}
		} else {
			// A one-shot flag: while it is set, the account-details request is sent and the flag
			// is cleared, so the next pass through this branch shows the setup view.
			if (PrefsStore.getBoolean("updateAcc"))
			{
				AccountDetailsInfoObj sendObj = new AccountDetailsInfoObj();
				// The request carries the FIID string resource and the session's productGuid.
				sendObj.setFIID(Utils.getStringResource(R.string.fiid));
				sendObj.setFICustomerId(SessionManager.getInstance().productGuid);
				sendRequestWithLoading(sendObj);
				PrefsStore.putBoolean("updateAcc", false);
			}
			else
			{
				showSetupView();
			}
		}
	}

	/**
	 * Only continue and cancel are toggled; save and begin keep their own state.
	 */
	public final void setButtonsEnabled(final boolean enable)
	{
		continueButton.setEnabled(enable);
		cancelButton.setEnabled(enable);
	}

	/**
	 * Takes the first deposit account. With no accounts it shows the close dialog and leaves
	 * accountId unchanged, which can still be null.
	 */
	public final void selectDefaultAccount()
	{
		ArrayList<Account> accts = pelnoViaHelper.getDepositAccounts();
		if (accts.isEmpty()) {
			showCloseDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, NO_DEPOSIT_ACCOUNTS);
		} else {
			accountId = accts.get(0).getAcctIdentifier();
		}
	}

	/**
	 * Pushes amount and account into their views and enables the buttons only when validation
	 * returns 0. It then swaps the containers so only the setup section shows.
	 */
	public final void showSetupView()
	{
		amountView.setAmount(amount);

		// If there are no deposit accounts, accountId is still null after this call and is passed
		// to the account view as null.
		if (accountId == null) {
			selectDefaultAccount();
		}
		accountView.setAccount(accountId);

		if (pelnoViaHelper.validateMcwAmount(amount, accountId, maxAmount) == 0) {
			setButtonsEnabled(true);
		} else {
			setButtonsEnabled(false);
		}

		readyContainer.setVisibility(View.GONE);
		setupContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Single close-button dialog. For CLOSE, NO_CAMERA, NO_DEPOSIT_ACCOUNTS and NO_SCANNER_APIS,
	 * the confirmation handler posts DialogCancelledEvent.
	 */
	public final void showCloseDialog(int title, int message, int action)
	{
		final String mesg = Utils.getStringResource(message);
		final String titl = Utils.getStringResource(title);
		final String pos = Utils.getStringResource(R.string.mcw_close_dialog_btn);
		final DialogConfirmationEvent confirmation = new DialogConfirmationEvent(action);
		McwDialogFragment dialog = new McwDialogFragment();
		Bundle args = new Bundle();
		args.putString("MCW_TITLE", titl);
		args.putString("MCW_MESSAGE", mesg);
		args.putString("MCW_POSITIVE_LABEL", pos);
		args.putParcelable("MCW_POSITIVE_EVENT", confirmation);
		args.putString("MCW_NEGATIVE_LABEL", null);
		args.putParcelable("MCW_NEGATIVE_EVENT", null);
		args.putString("MCW_NEUTRAL_LABEL", null);
		args.putParcelable("MCW_NEUTRAL_EVENT", null);
		dialog.setArguments(args);
		dialog.setCancelable(false);
		dialog.show(fragmentManager);
	}

	//* Amount Dialog just between limits
	public final void showInvalidAmountDialog()
	{
		// The minimum is fixed at 20 and the maximum comes from configuration; both are passed as
		// strings through decryptAndStrip before being formatted into the message.
		String max = pelnoViaHelper.decryptAndStrip(Integer.toString(maxAmount));
		String min = pelnoViaHelper.decryptAndStrip(Integer.toString(20));

		final String message = Utils.getFormattedString(R.string.mcw_invalid_amount, min, max);
		final String title = Utils.getStringResource(R.string.mcw_invalid_amount_title);
		final String positive = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
		// NO_FUNDS makes the OK button clear the staging, zero the amount and redraw the setup
		// view.
		final DialogConfirmationEvent confirm = new DialogConfirmationEvent(NO_FUNDS);

		McwDialogFragment dialog = new McwDialogFragment();
		Bundle args = new Bundle();
		args.putString("MCW_TITLE", title);
		args.putString("MCW_MESSAGE", message);
		args.putString("MCW_POSITIVE_LABEL", positive);
		args.putParcelable("MCW_POSITIVE_EVENT", confirm);
		args.putString("MCW_NEGATIVE_LABEL", null);
		args.putParcelable("MCW_NEGATIVE_EVENT", null);
		args.putString("MCW_NEUTRAL_LABEL", null);
		args.putParcelable("MCW_NEUTRAL_EVENT", null);
		dialog.setArguments(args);
		dialog.setCancelable(false);
		dialog.show(fragmentManager);
	}

	/**
	 * Same layout as showCloseDialog but with an OK label; the given action code drives what the
	 * confirmation handler does.
	 */
	public final void showOkDialog(int title, int message, int action)
	{
		final String mesg = Utils.getStringResource(message);
		final String titl = Utils.getStringResource(title);
		final String pos = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
		final DialogConfirmationEvent confirmation = new DialogConfirmationEvent(action);
		McwDialogFragment dialog = new McwDialogFragment();
		Bundle args = new Bundle();
		args.putString("MCW_TITLE", titl);
		args.putString("MCW_MESSAGE", mesg);
		args.putString("MCW_POSITIVE_LABEL", pos);
		args.putParcelable("MCW_POSITIVE_EVENT", confirmation);
		args.putString("MCW_NEGATIVE_LABEL", null);
		args.putParcelable("MCW_NEGATIVE_EVENT", null);
		args.putString("MCW_NEUTRAL_LABEL", null);
		args.putParcelable("MCW_NEUTRAL_EVENT", null);
		dialog.setArguments(args);
		dialog.setCancelable(false);
		dialog.show(fragmentManager);
	}

	/**
	 * Shows only the ready container. The spoken announcement reads readyView.amountText after
	 * setAmountText has run.
	 */
	public final void showReadyView()
	{
		readyView.setAmountText(amount);

		readyContainer.setVisibility(View.VISIBLE);
		setupContainer.setVisibility(View.GONE);

		readyView.announceForAccessibility(Utils.getFormattedString(R.string.mcw_money_waiting, readyView.amountText)
				+ " "
				+ Utils.getStringResource(R.string.mcw_to_complete));
	}

	@Subscribe
	public void onAccountSelected(ReferenceEvent event)
	{
		// The current amount is rechecked against the newly chosen account. For example, with 300
		// entered and a result of 5, the too-large dialog shows, the amount drops to 0 and the
		// buttons are disabled.
		accountId = event.reference;
		int result = pelnoViaHelper.validateMcwAmount(amount, accountId, maxAmount);
		if (result == 5) {
			showOkDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, NO_FUNDS);
			amount = 0;
			amountView.setAmount(amount);
			setButtonsEnabled(false);
		} else {
			setButtonsEnabled(result == 0);
		}
	}

	@Subscribe
	public void onAmountSelected(DescriptionEvent event)
	{
		String amountStr = event.description;

		// If parsing throws, amt stays 0 and is treated as an entered amount of zero.
		float amt = 0;
		try {
			amt = AmountFormatUtils.parseAmount(amountStr);
		} catch (Throwable e) {
			e.getMessage();
			Utils.logDebugIfEnabled();
		}

		// An unchanged value returns early, so sending the same amount again does not re-show a
		// dialog.
		if (amount == amt) {
			return;
		} else {
			amount = amt;
		}

		// Java matches cases by value, not by order, so 5 reaches its own case even though default
		// is written first. A result of 1 only disables the buttons; any value other than 0, 1 or
		// 5 also shows the invalid-amount dialog.
		switch (pelnoViaHelper.validateMcwAmount(amount, accountId, maxAmount)) {
			case 0:
				setButtonsEnabled(true);
				readyView.setAmountText(amount);
				break;

			case 1:
				setButtonsEnabled(false);
				break;

			default:
				setButtonsEnabled(false);
				showInvalidAmountDialog();
				break;

			case 5:
				setButtonsEnabled(false);
				showOkDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, NO_FUNDS);
				break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// The layout is inflated into the base class's view field, which findViewByIdSafe then
		// searches.
		view = inflater.inflate(R.layout.mcw_layout, container, false);

		setupContainer = findViewByIdSafe(R.id.setup_container);
		readyContainer = findViewByIdSafe(R.id.ready_container);

		accountView = (MCWAccountView) findViewByIdSafe(R.id.mobile_cash_account);
		readyView = (MCWReadyView) findViewByIdSafe(R.id.mobile_cash_ready);
		amountView = (MCWAmountView) findViewByIdSafe(R.id.mobile_cash_amount);
		continueButton = (Button) findViewByIdSafe(R.id.mobile_cash_continue);
		saveButton = (Button) findViewByIdSafe(R.id.mobile_cash_save);
		cancelButton = (Button) findViewByIdSafe(R.id.mobile_cash_cancel);
		beginButton = (Button) findViewByIdSafe(R.id.mobile_cash_begin);

		continueButton.setOnClickListener(new MCWClickListener(this));
		beginButton.setOnClickListener(new MCWSaveClickListener(this));
		cancelButton.setOnClickListener(new MCWCancelClickListener(this));
		saveButton.setOnClickListener(new MCWSaveClickListener2(this));

		// Defaults are set before the saved bundle is read, so restored values win after a
		// recreation.
		state = 0;
		// Read from the service locator on every view creation, so a configuration change takes
		// effect the next time the view is built.
		maxAmount = ((PelnoViaConfiguration) com.banking.bankinglibrary.wearplugin.services.ServiceLocator.getConfiguration(PelnoViaConfiguration.class))
				.getWithdrawalAmount()
				.getMaximum();
		fragmentManager = getActivity().getSupportFragmentManager();

		if (savedInstanceState != null)
		{
			existingDialogShown = savedInstanceState.getBoolean(LOCAL_EXISTING_DIALOG, false);

			state = savedInstanceState.getInt(LOCAL_STATE, 0);
			accountId = savedInstanceState.getString(LOCAL_ACCOUNT_ID, null);
			amount = savedInstanceState.getFloat(LOCAL_AMOUNT, 0);
		}

		return view;
	}

	@Subscribe
	public void onDialogConfirmationEvent(DialogConfirmationEvent event)
	{
		// Cleared first so a later startScanFlow can offer the staged withdrawal again.
		existingDialogShown = false;

		final int action = event.value;
		if (SAVE == action) {
			AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_EDITED);
			accountView.setAccount(accountId);
			amountView.setAmount(amount);
			pelnoViaHelper.clearMcwStaged();
		} else if (NO_FUNDS == action) {
			pelnoViaHelper.clearMcwStaged();
			amount = 0;
			showSetupView();
		} else if (REFRESH_ACCOUNTS == action) {
			state = 0;
			pelnoViaHelper.clearMcwStaged();
			amount = 0;
			selectDefaultAccount();
			showSetupView();
		} else if (CLOSE == action
				|| NO_CAMERA == action
				|| NO_DEPOSIT_ACCOUNTS == action
				|| OK_CANCEL == action
				|| NO_SCANNER_APIS == action
				|| 1 == state
				|| 99 == state) {
			Utils.getFeatureStore().post(new DialogCancelledEvent());
		}
	}

	@Subscribe
	public void onDialogNeutralEvent(DialogNeutralEvent event)
	{
		// Only SAVE is acted on: it tracks the continue choice and posts MCWActionEvent.
		if (SAVE == event.value) {
			AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_CONTINUED);
			Utils.getFeatureStore().post(new MCWActionEvent());
		}
	}

	@Subscribe
	public void onDialogRejectionEvent(DialogRejectionEvent event)
	{
		final int action = event.value;

		// Every rejection except OK_CANCEL cancels the flow; SAVE also records the cancel in
		// analytics first.
		if (OK_CANCEL != action) {
			if (SAVE == action) {
				AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_CANCELLED);
			}
			onMCWCancel(null);
		}
	}

	/**
	 * Clears the staging. Unless state is 99, it also resets the screen to a fresh setup with the
	 * first deposit account. The buttons are then disabled even if showSetupView enabled them, and
	 * a cancelled notice is shown whose OK posts OK_CANCEL, which the confirmation handler turns
	 * into DialogCancelledEvent.
	 */
	public void onMCWCancel(View v)
	{
		pelnoViaHelper.clearMcwStaged();
		if (99 != state)
		{
			state = 0;
			pelnoViaHelper.clearMcwStaged();
			amount = 0;
			selectDefaultAccount();
			showSetupView();
		}

		setButtonsEnabled(false);

		final String msg = Utils.getStringResource(R.string.mcw_transaction_cancelled);
		final String pos = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
		final DialogConfirmationEvent confirm = new DialogConfirmationEvent(OK_CANCEL);

		McwDialogFragment dialog = new McwDialogFragment();
		Bundle args = new Bundle();
		args.putString("MCW_TITLE", null);
		args.putString("MCW_MESSAGE", msg);
		args.putString("MCW_POSITIVE_LABEL", pos);
		args.putParcelable("MCW_POSITIVE_EVENT", confirm);
		args.putString("MCW_NEGATIVE_LABEL", null);
		args.putParcelable("MCW_NEGATIVE_EVENT", null);
		args.putString("MCW_NEUTRAL_LABEL", null);
		args.putParcelable("MCW_NEUTRAL_EVENT", null);
		dialog.setArguments(args);
		dialog.setCancelable(false);
		dialog.show(fragmentManager, "MCWFragment");
	}

	/**
	 * Shows a saved notice carrying OK_AMOUNT when staging succeeds, otherwise a failure notice
	 * carrying OK_AMOUNT_ERROR. Neither code has its own confirmation branch.
	 */
	public void onMCWSave(View v)
	{
		final String msg;
		final String pos;
		final DialogConfirmationEvent confirm;
		if (pelnoViaHelper.stageMcwTransaction(amount, accountId))
		{
			AnalyticsTracker.track(IfsAppState.MCW_TRANSACTION_SAVED);
			msg = Utils.getStringResource(R.string.mcw_transaction_saved);
			confirm = new DialogConfirmationEvent(OK_AMOUNT);
		}
		else
		{
			msg = Utils.getStringResource(R.string.mcw_transaction_save_failed);
			confirm = new DialogConfirmationEvent(OK_AMOUNT_ERROR);
		}

		pos = Utils.getStringResource(R.string.mcw_ok_dialog_btn);

		McwDialogFragment dialog = new McwDialogFragment();
		Bundle args = new Bundle();
		args.putString("MCW_TITLE", null);
		args.putString("MCW_MESSAGE", msg);
		args.putString("MCW_POSITIVE_LABEL", pos);
		args.putParcelable("MCW_POSITIVE_EVENT", confirm);
		args.putString("MCW_NEGATIVE_LABEL", null);
		args.putParcelable("MCW_NEGATIVE_EVENT", null);
		args.putString("MCW_NEUTRAL_LABEL", null);
		args.putParcelable("MCW_NEUTRAL_EVENT", null);
		dialog.setArguments(args);
		dialog.setCancelable(false);
		dialog.show(fragmentManager, "MCWFragment");
	}

	/**
	 * Builds a new bottom sheet listing the current deposit accounts each time a row click event
	 * arrives.
	 */
	@Subscribe
	public void onOpenAccountList(AccountRowClickEvent event)
	{
		final FragmentActivity activity = getActivity();
		final ExpandedBottomSheetDialog bottomSheetDialog = new ExpandedBottomSheetDialog(activity);
		final LayoutInflater    inflater   = (LayoutInflater) getSystemServiceSafe(
				Context.LAYOUT_INFLATER_SERVICE);
		final View listView = inflater.inflate(
				R.layout.mcw_account_list_layout, null, false);

		final TextView title = (TextView) listView.findViewById(R.id.title);
		title.setText(getString(R.string.mcw_popup_title_from));
		title.setBackgroundColor(ThemeColors.getPrimaryColor());
		final ListView list = (ListView)listView.findViewById(R.id.list);
		ArrayList<Account> accounts = pelnoViaHelper.getDepositAccounts();
		final Context context = getContext();
		final AccountListAdapter2 adapter = new AccountListAdapter2(context, accounts);

		list.setAdapter(adapter);
		bottomSheetDialog.setContentView(listView);
		// The listener holds only the account view and the sheet, not the fragment.
		list.setOnItemClickListener(new AccountItemClickListener(accountView, bottomSheetDialog));
		bottomSheetDialog.show();
	}

	/**
	 * Expects each row view's tag to be an Account; any other tag makes the cast throw. It binds
	 * that account into the view and closes the sheet without setting the fragment's accountId
	 * itself.
	 */
	public static final class AccountItemClickListener implements AdapterView.OnItemClickListener
	{
		public final MCWAccountView accountView;
		public final BottomSheetDialog dialog;

		public AccountItemClickListener(MCWAccountView accountView,
		                     ExpandedBottomSheetDialog dialog)
		{
			this.accountView = accountView;
			this.dialog = dialog;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent,
		                        View view,
		                        int position,
		                        long id)
		{
			final Account account = (Account) view.getTag();
			accountView.bindAccount(account);
			dialog.dismiss();
		}
	}

	@Override
	public final void onPause()
	{
		// Unregistering in onPause means bus events are only handled while the fragment is
		// resumed.
		if (registeredOnBus)
		{
			registeredOnBus = false;
			Utils.getFeatureStore().unregister(this);
		}

		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode,
	                                       final String[] permissions,
	                                       final int[] grantResults)
	{
		// Only the first grant result is read. A denial routes the rerun flow to the settings
		// dialog; a grant lets it continue to the camera and scanner checks.
		existingDialogShown = false;
		cameraPermissionDenied = grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_DENIED;
		startScanFlow();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// Registration comes before the scan flow so the events posted by any dialog it opens
		// reach this fragment's handlers.
		if (!registeredOnBus)
		{
			Utils.getFeatureStore().register(this);
			registeredOnBus = true;
		}

		// Runs on every resume, so the full chain of checks repeats after returning from settings
		// or the permission prompt.
		if (state == 1)
		{
			showReadyView();
		}
		else
		{
			startScanFlow();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// These four values are what onCreateView restores; everything else is rebuilt from
		// configuration and the helper.
		outState.putBoolean(LOCAL_EXISTING_DIALOG, existingDialogShown);

		outState.putInt(LOCAL_STATE, state);
		outState.putString(LOCAL_ACCOUNT_ID, accountId);
		outState.putFloat(LOCAL_AMOUNT, amount);
	}
}
