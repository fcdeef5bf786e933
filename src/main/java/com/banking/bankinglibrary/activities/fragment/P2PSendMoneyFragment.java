/*
 * Runs a send-money form for one contact: it picks a default funding account and delivery speed,
 * takes an amount and an optional message, looks up fees, and confirms before a payment is made.
 * onActivityCreated reads the contact from the arguments and the limits and accounts from
 * SessionManager, then restores earlier state from activity3.fragmentState or the saved bundle and
 * attaches the listeners. validateAndProceed sends the user to the first unmet requirement in
 * turn, ending with shared-secret entry and requestFees, which sends one task 1038 per speed
 * through activity3. Successful results arrive in onP2PEvent and errors in onP2PResult; both
 * either store fees or navigate through navigateAfterPayment, navigateToTimeout or a fragment
 * replace. saveState and the restore block in onActivityCreated share bundle keys, so the two must
 * change together.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.P2PAccountAdapter;
import com.banking.bankinglibrary.adapters.P2PTransferSpeedAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.MultiLineEditText;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentFeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.p2p.P2PServiceErrorCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.DeviceCapabilities;
import app.banking.KeyboardVisibilityListener;
import fonts.FontLoader;
import app.p2p.contact.RecentContactsStore;
import app.session.SessionManager;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Form state lives in public fields so that the static helpers and the listener objects, which are
 * each given this instance, can reach it.
 */
public class P2PSendMoneyFragment extends P2PBaseActivity
{
	/**
	 * Chooses which list showSelectionDialog fills: the eligible funding accounts or the transfer
	 * speeds with their fees.
	 */
	public enum SendMoneyDialogType{
		FROM_ACCOUNT, DELIVER_SPEED
	}

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Host activity, assigned in onActivityCreated; every request, fragment swap and tab change
	 * goes through it, so it is null before that callback runs.
	 */
	public P2PActivity activity3;

	/**
	 * Lowest amount allowed, read from fiContainer; validateAndProceed and updateAmountWarning
	 * both compare the amount against it.
	 */
	public BigDecimal minTransferAmount;
	/**
	 * Amounts above this value sent to an email contact need a shared secret; when the FI data has
	 * no threshold it falls back to new BigDecimal(Double.MAX_VALUE), so the check is then never
	 * met in practice.
	 */
	public BigDecimal sharedSecretThreshold;

	/**
	 * Rebuilt by buildSpeedList each time the speed dialog opens, so its fee texts follow the
	 * latest fee results.
	 */
	public ArrayList<P2PTransferSpeed> speedList;

	public P2PAccountsDataContainer accountsContainer;
	/**
	 * Funding account; stays null when no account is eligible, and the amount-versus-balance
	 * checks are then skipped.
	 */
	public P2PAccountDataContainer selectedAccount;
	/**
	 * Chosen delivery speed; onActivityCreated makes sure it is set, with STANDARD as the last
	 * resort.
	 */
	public P2PTransferSpeedEnum selectedSpeed;

	public P2PFIDataContainer fiContainer;

	// state
	public boolean amountEntered;
	/**
	 * Set true by showConfirmDialog and saved, so that a restored fragment opens the confirm
	 * dialog again.
	 */
	public boolean dialogShowing;
	/**
	 * Amount string used for the last fee request; enableInputs and the restore path request fees
	 * again only when the amount has changed from it.
	 */
	public String previousAmount;
	/**
	 * Text message sent with the payment; starts as "" and may come back as null from a restored
	 * bundle.
	 */
	public String message;
	/**
	 * A null fee means it is not loaded; getFeeText then returns "", and validateAndProceed takes
	 * that as the cue to call requestFees.
	 */
	public P2PMoney nextDayFee;
	public P2PMoney standardFee;
	/**
	 * Message length limit: 20 for phone contacts and 250 for the others, enforced by the
	 * LengthFilter on messageBox.
	 */
	public int characterLimit;
	public int remainingCharacters;
	/**
	 * Amount to send; replaced with zero USD when it is missing or incomplete after a restore.
	 */
	public P2PMoney selectedAmount;
	public P2PContactEntry contactEntry;
	/**
	 * Token from shared-secret entry; it is sent with every fee and payment request.
	 */
	public String secondFactorToken;
	/**
	 * Set when validateAndProceed opens shared-secret entry; while the token is still empty,
	 * enableInputs opens that entry again instead of requesting fees.
	 */
	public boolean secondFactorRequired;
	/**
	 * Typefaces loaded once in onActivityCreated and reused by both dialogs.
	 */
	public Typeface bodyTypeface;
	public Typeface boldTypeface;
	public Typeface labelTypeface;

	/**
	 * The view references below are looked up only in the restore-or-arguments branch of
	 * onActivityCreated.
	 */
	public MoneyControl amountControl;
	public LinearLayout amountRow;
	public LinearLayout fromAccountRow;
	public LinearLayout deliverRow;
	public LinearLayout messageRow;
	public LinearLayout contactRow;
	public TextView minimumAmountMessage;
	public TextView secondFactorTokenView;
	public MultiLineEditText messageBox;
	public IFSButton sendButton;
	/**
	 * Found only in landscape orientation and otherwise null, which is why enableInputs checks it.
	 */
	public LinearLayout rightContainer;
	/**
	 * Set by handleP2PIntent and used once by onResume to show the activities screen with that
	 * error type.
	 */
	public Bundle pendingErrorBundle;

	/**
	 * The message editor is taken to be open when ScrollView01 is GONE; the form and the editor
	 * swap visibility through showMessageView.
	 */
	public final KeyboardVisibilityListener.Listener keyboardListener = new KeyboardVisibilityListener.Listener()
	{
		@Override
		public void onKeyboardShown(int height)
		{
			// The message box is resized only while the editor is open, so that it fills the space
			// above the keyboard.
			boolean editingMessage = findViewByIdSafe(R.id.ScrollView01).getVisibility() == View.GONE;
			if(editingMessage){
				LinearLayout messageBoxLayout = (LinearLayout) findViewByIdSafe(R.id.tmp_msg_box_layout);
				int displayHeight = Utils.getDisplayHeight() - height;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)messageBoxLayout.getLayoutParams();
				// Phones in landscape subtract the action bar height from the space above the
				// keyboard.
				if (Utils.isLandscape() && !DeviceCapabilities.isTablet()){
					layoutParams.height = displayHeight - Utils.getActionBarHeight();
				} else {
					// Portrait or tablet: the space above the keyboard less 25; for example, a
					// 1920 display with an 800 keyboard gives 1120 - 25 = 1095.
					displayHeight -= 25;
					layoutParams.height = displayHeight;
				}
				messageBoxLayout.setLayoutParams(layoutParams);
			}
		}

		@Override
		public void onKeyboardHidden()
		{
			// Hiding the keyboard closes the message editor; otherwise a hidden contact row means
			// amount entry was in progress, so the form is re-enabled, which may also request
			// fees.
			boolean editingMessage = findViewByIdSafe(R.id.ScrollView01).getVisibility() == View.GONE;
			if(editingMessage){
				showMessageView();
			} else if (contactRow.getVisibility() == View.GONE){
				enableInputs();
			}
		}
	};

	/**
	 * Builds and shows a full-width popup for the given type; each item listener receives the
	 * dialog so that it can dismiss it after a pick.
	 */
	public static void showSelectionDialog(final P2PSendMoneyFragment extA,
			SendMoneyDialogType type)
	{
		final Dialog dialog = new Dialog(extA.getActivity(), R.style.p2p_sendMoney_popup);
		final String title;
		dialog.setContentView(R.layout.p2p_sendmoney_popup_layout);
		ListView list = (ListView) dialog.findViewById(R.id.list);
		TextView titleView = (TextView) dialog.findViewById(R.id.title);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setTypeface(extA.bodyTypeface);
		switch (type){
		case FROM_ACCOUNT:
			// Only accounts that pass getEligibleAccounts are offered, so a zero-balance or
			// inactive account cannot be picked.
			final ArrayList<P2PAccountDataContainer> accounts = extA.getEligibleAccounts();
			title = extA.getString(R.string.p2p_send_money_from_popup_title);
			list.setAdapter(new P2PAccountAdapter(extA.getActivity(), R.id.p2p_acc_num, accounts));
			list.setOnItemClickListener(new P2PAccountItemClickListener(extA, dialog));
			break;
		case DELIVER_SPEED:
			title = extA.getString(R.string.p2p_send_money_deliver_popup_title);
			// The list is rebuilt now so that the fees shown match the latest fee results.
			extA.buildSpeedList();
			list.setAdapter(new P2PTransferSpeedAdapter(extA.getActivity(), R.id.speedInfo, extA.speedList));
			list.setOnItemClickListener(new TransferSpeedItemClickListener(extA, dialog));
			break;
		default:
			// No list adapter is set here, so the popup shows only the cancel button under an
			// empty title.
			title = "";
			break;
		}
		// A background color of -1 picks light grey and any other value picks the accent color;
		// the result is passed to darken with 8 for the title bar.
		int color = ThemeColors.getBackgroundColor() == -1 ? Utils.getColorValue(R.color.lightest_grey) : ThemeColors.getAccentColor();
		titleView.setText(title);
		titleView.setTextColor(ThemeColors.getTextColor());
		titleView.setBackgroundColor(androidx.appcompat.app.s_2.darken(color, 8));
		titleView.setTypeface(extA.bodyTypeface);
		cancel.setOnClickListener(new DialogDismissListener2(dialog));
		// The window's current attributes are copied first, so only the width and height change.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * Returns true only when every check passes; otherwise it takes exactly one corrective step
	 * for the first failing check, in the order amount, account, speed, shared secret, fees, and
	 * returns false.
	 */
	public static boolean validateAndProceed(final P2PSendMoneyFragment extA)
	{
		boolean valid = false;
		BigDecimal amount = new BigDecimal(0);
		// The currency symbol and commas are removed before parsing; with a symbol of "$",
		// "$1,250.00" becomes "1250.00".
		String text = extA.amountControl.getText().toString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
		boolean amountParsed = false;
		try
		{
			amount = new BigDecimal(text);
			amountParsed = true;
		} catch (Exception e)
		{
			// an unparsable amount is treated as invalid
		}
		// With a minimum of 1 and a balance of 100: 0.50 fails, 100 passes, 100.01 fails; when no
		// account is selected, only the minimum applies.
		boolean amountValid = amountParsed && amount.compareTo(extA.minTransferAmount) >= 0 && (extA.selectedAccount == null ||
				amount.compareTo(extA.selectedAccount.getAvailableBalance().getAmount()) <= 0);
		if (!amountValid)
		{
			// Clicking the row runs its listener, which brings the user back to amount entry.
			extA.amountRow.performClick();
		} else if (extA.selectedAccount == null){
			extA.fromAccountRow.performClick();
		} else if (extA.selectedSpeed == null){
			extA.deliverRow.performClick();
		} else if (extA.selectedAmount.getAmount().compareTo(extA.sharedSecretThreshold) > 0
				&& extA.contactEntry.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN && TextUtils.isEmpty(extA.secondFactorToken)){
			extA.openSharedSecretEntry();
			extA.secondFactorRequired = true;
		} else if (TextUtils.isEmpty(extA.getFeeText(extA.selectedSpeed))){
			extA.requestFees();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Turns a raw fee string such as "0.50" into display form with AmountFormatUtils.formatAmount;
	 * a "0" fee goes through the same call.
	 */
	public static String formatFeeText(String feeText)
	{
		if (BigDecimal.ZERO.toString().equals(feeText)) {
			return AmountFormatUtils.formatAmount(feeText);
		}
		return AmountFormatUtils.formatAmount(feeText);
	}

	/**
	 * Runs after a successful payment task; it returns early when no payment result is in the
	 * session, and otherwise needs contactEntry, selectedAccount, selectedSpeed and selectedAmount
	 * to be set.
	 */
	public final void navigateAfterPayment()
	{
		P2PPaymentDataContainer container = (P2PPaymentDataContainer) SessionManager
				.getInstance().getDataContainer(P2PPaymentDataContainer.class.getName());
		if (container == null)
			return;
		Utils.logIfEnabled();
		String confirmationNo = container.getProviderId();
		// The contact is saved as a recent recipient before the screen is left.
		RecentContactsStore.saveRecent(contactEntry);
		P2PPaymentStatusEnum status = container.getStatus();
		String paymentId = container.getId();
		// The cached payments list container is dropped from the session once a payment exists.
		SessionManager.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
		String firstName = contactEntry.getFirstName();
		String lastName = contactEntry.getLastName();
		Bundle bundle = new Bundle();
		bundle.putString("P2P_PAYMENT_ID", paymentId);
		bundle.putString("P2P_TO_LASTNAME", lastName);
		bundle.putString("P2P_TO_FIRSTNAME", firstName);
		bundle.putString("P2P_CONFIRMATION", confirmationNo);
		bundle.putSerializable("P2P_PAYMENT_STATUS", status);
		bundle.putString("P2P_FROM_ACCOUNT", selectedAccount.getNickname());
		bundle.putString("P2P_DELIVERY_SPEED", selectedSpeed.transferSpeed);
		bundle.putString("P2P_SENDMONEY_AMOUNT", selectedAmount.getAmount().toString());
		bundle.putString("P2P_DISPLAY_ACCOUNT_NUMBER", selectedAccount.getDisplayAccountNumber());
		bundle.putString("P2P_SENT_TO_TOKEN", contactEntry.getContactTokenInfo());
		// This switch only records analytics; statuses other than the three listed are not
		// tracked.
		switch (status) {
		case ON_HOLD:
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ON_HOLD);
			break;
		case COMPLETED:
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_COMPLETED);
			break;
		case FAILED:
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ERROR);
			break;
		default:
			break;
		}
		// On hold with isP2pEnabled starts the out-of-band flow, passing the payment id in both id
		// arguments; without it, the pending screen is shown with the summary bundle.
		if (P2PPaymentStatusEnum.ON_HOLD == status) {
			if (Utils.isP2pEnabled()) {
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT);
				activity3.startOobActivity(contactEntry.getFullName(),
						contactEntry.getContactTokenInfo(),
						contactEntry.getType(), selectedAmount, paymentId, paymentId);
			} else {
				activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
						P2PPendingFragment.class, bundle, false);
			}
		} else {
			// The details screen is told that the payment used a shared secret.
			if (secondFactorRequired) {
				bundle.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
			}
			activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
					P2PSendMoneyDetailsFragment.class, bundle, false);
		}
	}

	/**
	 * Writes every restorable field; the keys must match the reads in onActivityCreated. A null
	 * bundle is ignored.
	 */
	public final void saveState(Bundle outState)
	{
		if (outState != null)
		{
			outState.putBoolean("AmountEntered", amountEntered);
			outState.putString("TextMessage", message);
			outState.putString("PreviousAmount", previousAmount);
			outState.putSerializable("SelectedAccount", selectedAccount);
			outState.putParcelable("p2p_key_send_contact_entry", contactEntry);
			outState.putSerializable("NextDayFee", nextDayFee);
			outState.putSerializable("StandardFee", standardFee);
			outState.putSerializable("SelectedAmount", selectedAmount);
			outState.putSerializable("SelectedDelivery", selectedSpeed);
			outState.putString("SecondFactorToken", secondFactorToken);
			outState.putBoolean(null, secondFactorRequired);
			outState.putBoolean("IsDialogShowing", dialogShowing);
		}
	}

	/**
	 * Clears both fees and sends one fee lookup per transfer speed as a single batch; each result
	 * returns through onP2PEvent or onP2PResult with task 1038.
	 */
	public final void requestFees()
	{
		// compareTo < 1 stops an amount of 0 or less: 0.00 gives 0 and stops, while 0.01 gives 1
		// and continues.
		if (selectedAmount == null ||
				selectedAmount.getAmount().compareTo(BigDecimal.ZERO) < 1 ||
				selectedAccount == null)
			return;
		// Old fees are cleared first, so getFeeText returns "" until the new results arrive.
		nextDayFee = null;
		standardFee = null;
		List<P2PTransferSpeedEnum> speedList;
		// The account's own speeds are used when it lists any; otherwise every enum speed is asked
		// for, so an account offering STANDARD and NEXT_DAY gives two requests.
		if (selectedAccount != null && selectedAccount.getTransferSpeedCount() > 0) {
			speedList = selectedAccount.getTransferSpeedList();
		} else {
			speedList = Arrays.asList(P2PTransferSpeedEnum.values());
		}
		int[] requests = new int[speedList.size()];
		Bundle[] bundles = new Bundle[speedList.size()];
		for (int i = 0; i < speedList.size(); i++)
		{
			P2PTransferSpeedEnum speed = speedList.get(i);
			Bundle bundle = new Bundle();
			bundle.putString("p2p_key_payment_fromaccountid", selectedAccount.getId());
			bundle.putString("p2p_key_payment_amount", selectedAmount.getAmount().toString());
			bundle.putString("p2p_key_payment_message", message);
			bundle.putSerializable("p2p_key_payment_tokentype", contactEntry.getType());
			bundle.putString("p2p_key_payment_tokenid", contactEntry.getContactTokenId());
			bundle.putSerializable("p2p_key_payment_transferspeed", speed);
			bundle.putString("p2p_key_payment_secondfactortoken", secondFactorToken);
			// one fee lookup request per transfer speed
			requests[i] = 1038;
			bundles[i] = bundle;
			String transferSpeed = speed.transferSpeed;
			Utils.logIfEnabled();
		}
		activity3.processRequestWithStatus(requests, bundles, true);
	}

	// request codes: 1037 payment, 1038 fee lookup, 1053 continue after out-of-band check, 1054 fail after out-of-band check
	@Override
	public final void onP2PResult(int taskId, Bundle args)
	{
		// The error container for this task may be null; each branch below handles that.
		ErrorDataContainer e = SessionManager.getInstance().getErrorContainer(taskId);
		// Payment task: a SYSTEM_ERROR with code p2p-COM008, or no error container at all, leads
		// to the timeout screen, and any other error is shown in a dialog.
		if (1037 == taskId)
		{
			activity3.reloadFragmentData();
			if (e != null)
			{
				if (e.getErrorType().equalsIgnoreCase("SYSTEM_ERROR") && e.getErrorCode().equalsIgnoreCase("p2p-COM008"))
					navigateToTimeout();
				else
					activity3.showErrorDialog(e);
			} else
			{
				navigateToTimeout();
			}
		} else if (1053 == taskId)
		{
			activity3.reloadFragmentData();
			activity3.setClearOnExit();
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE);
			Bundle bundle = new Bundle();
			bundle.putSerializable("p2p_error_type_key",
					P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
			activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
					P2PActivitiesFragment.class, bundle, false);
		} else if (1054 == taskId)
		{
			activity3.reloadFragmentData();
			activity3.setClearOnExit();
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL);
			Bundle bundle = new Bundle();
			bundle.putSerializable("p2p_error_type_key",
					P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
			activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
					P2PActivitiesFragment.class, bundle, false);
		} else if (1038 == taskId)
		{
			activity3.reloadFragmentData();
			if (e != null)
			{
				String errorCode = e.getErrorCode();
				Utils.logIfEnabled();
				P2PServiceErrorCodeEnum p2pErrorCode = P2PServiceErrorCodeEnum.fromErrorCode(errorCode);
				if (P2PServiceErrorCodeEnum.UNSUPPORTED_FEE_TYPE == p2pErrorCode) {
					Bundle requestBundle = args.getBundle("p2p_key_request_bundle");
					if (requestBundle != null) {
						P2PTransferSpeedEnum speed = (P2PTransferSpeedEnum) requestBundle.getSerializable("p2p_key_payment_transferspeed");
						if (P2PTransferSpeedEnum.STANDARD == speed) {
							activity3.showErrorDialog(e);
						}
					}
				} else {
					activity3.showErrorDialog(e);
				}
			} else {
				activity3.showErrorDialog(e);
			}
		}
	}

	/**
	 * Stores the out-of-band error type for onResume, which performs the navigation once, and
	 * reports the intent as handled.
	 */
	@Override
	public final boolean handleP2PIntent(Intent data)
	{
		pendingErrorBundle = new Bundle();
		pendingErrorBundle.putSerializable(
				"p2p_error_type_key",
				data.getSerializableExtra("oob_error_type_key"));
		return true;
	}

	/**
	 * Rebuilds the payment request from the current form plus the out-of-band ids in the intent,
	 * then sends it as task 1053 to continue or 1054 to fail; other notification types return
	 * false as not handled.
	 */
	@Override
	public final boolean handleOobNotification(final P2POOBNotificationEnum type, Intent intent) {
		String trnxId = intent.getStringExtra("trnxid_key");
		String oobPaymentId = intent.getStringExtra("oob_payment_id_key");
		String handleId = intent.getStringExtra("state_handle_key");
		type.toString();
		Utils.logIfEnabled();
		Bundle oobBundle = new Bundle();
		// These reads need selectedAccount, selectedAmount and contactEntry to be set, as they are
		// after a completed form.
		oobBundle.putString("p2p_key_payment_fromaccountid", selectedAccount.getId());
		oobBundle.putString("p2p_key_payment_amount", selectedAmount.getAmount().toString());
		oobBundle.putString("p2p_key_payment_message", message);
		oobBundle.putSerializable("p2p_key_payment_tokentype", contactEntry.getType());
		oobBundle.putString("p2p_key_payment_tokenid", contactEntry.getContactTokenId());
		oobBundle.putSerializable("p2p_key_payment_transferspeed", selectedSpeed);
		oobBundle.putString("p2p_key_payment_secondfactortoken", secondFactorToken);
		oobBundle.putString("p2p_key_oob_trnx_id", trnxId);
		oobBundle.putString("p2p_key_oob_handle_id", handleId);
		oobBundle.putString("p2p_key_oob_payment_id", oobPaymentId);
		if (P2POOBNotificationEnum.CONTINUE_PAYMENT == type) {
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT);
			activity3.processRequest(1053, oobBundle);
		} else if (P2POOBNotificationEnum.FAIL_PAYMENT == type) {
			activity3.processRequest(1054, oobBundle);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Success path for the same task ids as onP2PResult: 1038 stores fees, while 1037 and 1053 go
	 * to navigateAfterPayment.
	 */
	@Override
	public final void onP2PEvent(int taskId, Bundle args)
	{
		if (1038 == taskId)
		{
			activity3.reloadFragmentData();
			P2PPaymentFeeDataContainer feeResult = (P2PPaymentFeeDataContainer) SessionManager
					.getInstance().getDataContainer(P2PPaymentFeeDataContainer.class.getName());
			// The fee container is removed as soon as it is read, so that a later result cannot
			// pick up this one again.
			SessionManager.getInstance().removeDataContainer(P2PPaymentFeeDataContainer.class.getName());
			if (feeResult != null)
			{
				Utils.logIfEnabled();
				P2PPaymentDataContainer standard = feeResult.getStandardPayment();
				P2PPaymentDataContainer expedited = feeResult.getExpeditedPayment();
				if (standard != null) {
					if (Utils.demoModeEnabled) {
						standardFee = standard.getPaymentFee();
					} else {
						// Outside demo mode, a fee is kept only when its amount and source account
						// match the current selection; if the amount changed from 10 to 20 while a
						// request for 10 was pending, that answer is dropped.
						boolean sameAmount = standard.getAmount().getAmount().compareTo(selectedAmount.getAmount()) == 0;
						boolean sameAccount = standard.getFromAccount().getId().equalsIgnoreCase(selectedAccount.getId());
						if (sameAmount && sameAccount) {
							standardFee = standard.getPaymentFee();
							standardFee.getAmount().toString();
							Utils.logIfEnabled();
						}
					}
				}
				if (expedited != null) {
					if (Utils.demoModeEnabled) {
						nextDayFee = expedited.getPaymentFee();
					} else {
						boolean sameAmount = expedited.getAmount().getAmount().compareTo(selectedAmount.getAmount()) == 0;
						boolean sameAccount = expedited.getFromAccount().getId().equalsIgnoreCase(selectedAccount.getId());
						if (sameAmount && sameAccount) {
							nextDayFee = expedited.getPaymentFee();
							nextDayFee.getAmount().toString();
							Utils.logIfEnabled();
						}
					}
				}
				// Refreshes the delivery row so that the fee just stored is shown.
				updateDeliverySpeed();
			}
		} else if (1037 == taskId)
		{
			activity3.reloadFragmentData();
			navigateAfterPayment();
		} else if (1053 == taskId)
		{
			activity3.reloadFragmentData();
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED);
			navigateAfterPayment();
		} else if (1054 == taskId)
		{
			activity3.reloadFragmentData();
			activity3.setClearOnExit();
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_FAILED);
			Bundle bundle = new Bundle();
			bundle.putSerializable("p2p_error_type_key",
					P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
			activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
					P2PActivitiesFragment.class, bundle, false);
		}
	}

	/**
	 * Returns the raw fee for a speed, or "" when it is not loaded; a NEXT_DAY fee of zero or less
	 * becomes "0", so both -1.00 and 0.00 give "0", while STANDARD keeps its own form such as
	 * "0.00".
	 */
	public final String getFeeText(P2PTransferSpeedEnum speed)
	{
		String feeText = "";
		switch (speed) {
		case STANDARD:
			if (standardFee != null) {
				feeText = standardFee.getAmount().toString();
			}
			break;
		case NEXT_DAY:
			if (nextDayFee != null) {
				if (nextDayFee.getAmount().compareTo(BigDecimal.ZERO) < 1) {
					feeText = BigDecimal.ZERO.toString();
				} else {
					feeText = nextDayFee.getAmount().toString();
				}
			}
			break;
		}
		return feeText;
	}

	/**
	 * Sets up typefaces and, when there are arguments or saved state, the whole form; the defaults
	 * are computed first and then overwritten by any restored values.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity3 = (P2PActivity) getActivity();
		notifyHostAction(0);
		bodyTypeface = FontLoader.getTypeface(hostContext, 13);
		boldTypeface = FontLoader.getTypeface(hostContext, 11);
		labelTypeface = FontLoader.getTypeface(hostContext, 9);
		TextView fromLabel = (TextView) findViewByIdSafe(R.id.p2p_from_label);
		TextView deliverLabel = (TextView) findViewByIdSafe(R.id.p2p_deliver_label);
		TextView messageLabel = (TextView) findViewByIdSafe(R.id.p2p_message_label);
		TextView name = (TextView) findViewByIdSafe(R.id.contact_name);
		TextView token = (TextView) findViewByIdSafe(R.id.contact_token);
		TextView amountLabel = (TextView) findViewByIdSafe(R.id.p2p_amount_label);
		TextView minMsg = (TextView) findViewByIdSafe(R.id.p2p_sendMoney_minimum_amount_msg);
		TextView symbol = (TextView) findViewByIdSafe(R.id.p2p_dollar_symbol);
		name.setTypeface(boldTypeface);
		token.setTypeface(bodyTypeface);
		fromLabel.setTypeface(labelTypeface);
		deliverLabel.setTypeface(labelTypeface);
		messageLabel.setTypeface(labelTypeface);
		amountLabel.setTypeface(bodyTypeface);
		minMsg.setTypeface(bodyTypeface);
		symbol.setTypeface(labelTypeface);

		TextView fromLine1 = (TextView) findViewByIdSafe(R.id.p2p_from_top_line);
		TextView fromLine2 = (TextView) findViewByIdSafe(R.id.p2p_from_bottom_line);
		fromLine1.setTypeface(bodyTypeface);
		fromLine2.setTypeface(boldTypeface);

		TextView deliverLine1 = (TextView) findViewByIdSafe(R.id.p2p_deliver_top_line);
		TextView deliverLine2 = (TextView) findViewByIdSafe(R.id.p2p_deliver_bottom_line);
		deliverLine1.setTypeface(bodyTypeface);
		deliverLine2.setTypeface(boldTypeface);

		// With no arguments and no saved state, the views stay unbound and no listeners are
		// attached.
		if (getArguments() != null
				|| ((P2PActivity) getActivity()).fragmentState != null
				|| savedInstanceState != null) {

			amountControl = (MoneyControl) findViewByIdSafe(R.id.p2p_amount_control);
			amountRow = (LinearLayout) findViewByIdSafe(R.id.p2p_amount_row);
			fromAccountRow = (LinearLayout) findViewByIdSafe(R.id.p2p_from_row);
			deliverRow = (LinearLayout) findViewByIdSafe(R.id.p2p_deliver_row);
			messageRow = (LinearLayout) findViewByIdSafe(R.id.p2p_message_row);
			contactRow = (LinearLayout) findViewByIdSafe(R.id.contact_row);
			minimumAmountMessage = (TextView) findViewByIdSafe(R.id.p2p_sendMoney_minimum_amount_msg);
			secondFactorTokenView = (TextView) findViewByIdSafe(R.id.p2p_second_factor_token);
			messageBox = (MultiLineEditText) findViewByIdSafe(R.id.tmp_message_box);
			sendButton = (IFSButton) findViewByIdSafe(R.id.Btn_SendMoney);
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				rightContainer = (LinearLayout) findViewByIdSafe(R.id.sendMoney_container_right);
			}

			// The contact comes from the arguments; a restored bundle may replace it further down.
			contactEntry = getArguments().getParcelable("p2p_key_send_contact_entry");

			fiContainer = getFiContainer();
			// Defaults and restore run only when both the FI limits and a contact are present.
			if (fiContainer != null && contactEntry != null) {

				activity3 = (P2PActivity) getActivity();

				minTransferAmount = fiContainer.getMinTransferAmount().getAmount();
				// A missing threshold raises NullPointerException and is replaced by the largest
				// double; any other exception is only printed.
				try {
					sharedSecretThreshold = fiContainer.getSharedSecretThresholdAmount().getAmount();
				} catch (NullPointerException npe)
				{
					sharedSecretThreshold = new BigDecimal(Double.MAX_VALUE);
					npe.printStackTrace();
					npe.toString();
					Utils.logIfEnabled();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				minimumAmountMessage.setText(Utils.getFormattedString(
						R.string.p2p_sendMoney_minimum_amount_msg,
						AmountFormatUtils.formatAmount(
								minTransferAmount.toString())));

				accountsContainer = (P2PAccountsDataContainer) SessionManager.getInstance()
						.getDataContainer(P2PAccountsDataContainer.class.getName());
				selectedAccount = null;
				amountEntered = false;
				message = "";
				nextDayFee = null;
				standardFee = null;
				// The first default account wins; if there is none, the first eligible one is
				// used, so [A, B(default)] picks B and [A, B] picks A.
				for (P2PAccountDataContainer account : getEligibleAccounts())
				{
					if (account.isDefault())
					{
						selectedAccount = account;
						setFromAccount(selectedAccount);
						break;
					} else if (selectedAccount == null) {
						selectedAccount = account;
					}
				}
				if (selectedAccount != null) {
					setFromAccount(selectedAccount);
				}
				// The speed defaults to STANDARD when the account offers it, otherwise NEXT_DAY,
				// otherwise STANDARD anyway.
				if (selectedSpeed == null) {
					if (selectedAccount != null) {
						List<P2PTransferSpeedEnum> speedList = selectedAccount.getTransferSpeedList();
						if (speedList.contains(P2PTransferSpeedEnum.STANDARD)) {
							selectedSpeed = P2PTransferSpeedEnum.STANDARD;
						} else if (speedList.contains(P2PTransferSpeedEnum.NEXT_DAY)) {
							selectedSpeed = P2PTransferSpeedEnum.NEXT_DAY;
						}
					}
					if (selectedSpeed == null) {
						selectedSpeed = P2PTransferSpeedEnum.STANDARD;
					}
				}
				// fragmentState, written by onPause or openSharedSecretEntry, takes precedence
				// over savedInstanceState and is copied before it is read.
				Bundle restoredBundle = activity3.fragmentState;
				if (restoredBundle != null || savedInstanceState != null) {
					Bundle outState = restoredBundle != null ? new Bundle(
							restoredBundle) : savedInstanceState;
					amountEntered = outState.getBoolean("AmountEntered");
					message = outState.getString("TextMessage");
					previousAmount = outState.getString("PreviousAmount");
					secondFactorToken = outState.getString("SecondFactorToken");
					secondFactorRequired = outState.getBoolean(null);
					nextDayFee = (P2PMoney) outState.getSerializable("NextDayFee");
					standardFee = (P2PMoney) outState.getSerializable("StandardFee");
					selectedAmount = (P2PMoney) outState.getSerializable("SelectedAmount");
					selectedAccount = (P2PAccountDataContainer) outState.getSerializable("SelectedAccount");
					contactEntry = outState.getParcelable("p2p_key_send_contact_entry");
					selectedSpeed = (P2PTransferSpeedEnum) outState.getSerializable("SelectedDelivery");
					dialogShowing = outState.getBoolean("IsDialogShowing");

					TextView messageTV = (TextView) findViewByIdSafe(R.id.p2p_message);
					if (message != null && message.length() > 0) {
						findViewByIdSafe(R.id.p2p_message_label).setVisibility(View.GONE);
						messageTV.setVisibility(View.VISIBLE);
						messageTV.setText(message);
					}
				}
				// Guarantees a usable amount so the amountControl and fee code below never see
				// null.
				if (selectedAmount == null || selectedAmount.getAmount() == null
						|| selectedAmount.getCurrencyCode() == null) {
					selectedAmount = new P2PMoney();
					selectedAmount.setCurrencyCode(P2PCurrencyCodeEnum.USD);
					selectedAmount.setAmount(BigDecimal.ZERO);
				}
				amountControl.setAmount(selectedAmount.getAmount().toPlainString());
				// The warning colors are restored only if the user had already entered an amount.
				if (amountEntered) {
					updateAmountWarning(selectedAmount.getAmount());
				}

				if (contactEntry.getType() == P2PContactTokenTypeEnum.PHONE_TOKEN) {
					characterLimit = 20;
				} else {
					characterLimit = 250;
				}
				remainingCharacters = characterLimit;
				setFromAccount(selectedAccount);
				updateDeliverySpeed();

				// Reopens the confirm dialog that was showing when state was saved.
				if (dialogShowing) {
					showConfirmDialog();
				}

			}
			if (!TextUtils.isEmpty(secondFactorToken)) {
				secondFactorTokenView.setText(secondFactorToken);
				secondFactorTokenView.setOnClickListener(new SendMoneyKeyboardDismissListener(this));
			}
			// Listeners are attached only now that the fields above are restored, since they
			// receive this instance.
			amountRow.setOnClickListener(new P2PSendMoneyClickListener(this));
			fromAccountRow.setOnClickListener(new FromAccountClickListener(this));
			deliverRow.setOnClickListener(new SendMoneyClickListener(this));
			messageRow.setOnClickListener(new P2PSendMoneyClickListener2(this));
			contactRow.setOnClickListener(new P2PContactClickListener(this));
			sendButton.setOnClickListener(new P2PSendMoneyClickListener3(this));
			amountControl.addTextChangedListener(new P2PAmountTextWatcher(this));
			((TextView) findViewByIdSafe(R.id.character_count)).setText(Integer.toString(remainingCharacters));
			amountControl.setOnEditorActionListener(new P2PEditorActionListener(this));
			messageBox.setOnEditorActionListener(new SendMoneyEditorListener(this));
			messageBox.addTextChangedListener(new SendMoneyTextWatcher(this));
			// Enforces the character limit chosen above on the message input.
			messageBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(characterLimit)});
			// Keyboard events are observed on the inflated root view and handled by
			// keyboardListener.
			new KeyboardVisibilityListener(view).addListener(keyboardListener);

			ImageView contactImageView = (ImageView) findViewByIdSafe(R.id.p2p_contact_image);
			String imageUri = contactEntry.getImageUri();
			// A failure while loading the image is ignored, and the image frame then stays in its
			// hidden state.
			if (imageUri != null) {
				try {
					contactImageView.setImageURI(Uri.parse(imageUri));
					findViewByIdSafe(R.id.p2p_contact_image_frame).setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}

			TextView nameView = (TextView) findViewByIdSafe(R.id.contact_name);
			TextView tokenView = (TextView) findViewByIdSafe(R.id.contact_token);
			String contactToken = contactEntry.getContactTokenInfo();
			if (contactToken != null) {
				tokenView.setText(contactToken);
			}
			// Builds the display name: "Ann" and "Lee" give "Ann Lee"; with only a last name, "
			// Lee" trims to "Lee".
			String contactName = "";
			if (contactEntry != null) {
				String firstName = contactEntry.getFirstName();
				String lastName = contactEntry.getLastName();
				if (firstName != null) {
					contactName += firstName;
				}
				if (lastName != null) {
					contactName = contactName.concat(" ") + lastName;
				}
				contactName = contactName.trim();
			}
			nameView.setText(contactName);
			// On return from shared-secret entry, fees are requested again when the amount differs
			// from the one last used.
			if (secondFactorRequired) {
				if (previousAmount == null || !previousAmount.equalsIgnoreCase(selectedAmount.getAmount().toString())) {
					requestFees();
					previousAmount = selectedAmount.getAmount().toString();
				}
			}

			activity3.showTabs();
		}

	}

	/**
	 * Inflates without a parent and keeps the root in view, which the keyboard listener later
	 * uses.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ENTRY);
		return view = wrapInflater(inflater).inflate(R.layout.p2p_send_money_layout, null);
	}

	/**
	 * Snapshots the form into the host's fragmentState so that onActivityCreated can restore it
	 * when the fragment is shown again.
	 */
	@Override
	public final void onPause()
	{
		super.onPause();
		Utils.getEventBus().unregister(this);
		Utils.logIfEnabled();
		Bundle stateData = new Bundle();
		saveState(stateData);
		activity3.fragmentState = stateData;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (pendingErrorBundle != null) {
			Utils.logIfEnabled();
			// Run after this resume: the swap executes transactions, which the resuming fragment manager refuses.
			final Bundle errorBundle = pendingErrorBundle;
			getView().post(() -> activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag),
					P2PActivitiesFragment.class, errorBundle, false));
			// Cleared after posting, so the swap happens only once per stored error.
			pendingErrorBundle = null;
		}
	}

	/**
	 * Saves the same keys as onPause so that a recreated activity can restore the form through
	 * savedInstanceState.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	/**
	 * Colors the amount and message for three cases; with a minimum of 1.00 and a balance of 50:
	 * 0.50 flags the minimum, 60 flags the balance, and 20 is normal. Every message is formatted
	 * with the minimum amount.
	 */
	public final void updateAmountWarning(BigDecimal amount)
	{
		int onFlag = -1;
		if (amount.compareTo(minTransferAmount) < 0) {
			amountControl.setTextColor(getResources().getColor(R.color.red_flag_color));
			minimumAmountMessage.setTextColor(getResources().getColor(R.color.red_flag_color));
			onFlag = R.string.p2p_sendMoney_minimum_amount_msg_flagged;
		} else if (selectedAccount != null && (selectedAccount == null || amount.compareTo(selectedAccount.getAvailableBalance().getAmount()) > 0)) {
			amountControl.setTextColor(getResources().getColor(R.color.red_flag_color));
			minimumAmountMessage.setTextColor(getResources().getColor(R.color.red_flag_color));
			onFlag = R.string.p2p_sendMoney_avail_bal_msg_flagged;
		} else {
			amountControl.setTextColor(getResources().getColor(R.color.send_money_moneyControl));
			minimumAmountMessage.setTextColor(getResources().getColor(R.color.send_money_moneyControl));
			onFlag = R.string.p2p_sendMoney_minimum_amount_msg;
		}
		String message = Utils.getFormattedString(onFlag,
				AmountFormatUtils.formatAmount(minTransferAmount.toString()));
		minimumAmountMessage.setText(message);
	}

	/**
	 * Leaves amount entry: shows the form controls for the current orientation, enables the rows,
	 * then either reopens shared-secret entry or requests fees, and finally hides the keyboard.
	 */
	public final void enableInputs()
	{
		if (Utils.isLandscape()) {
			if (rightContainer != null) {
				rightContainer.setVisibility(View.VISIBLE);
			}
			sendButton.setVisibility(View.VISIBLE);
			RelativeLayout layout = (RelativeLayout) findViewByIdSafe(R.id.p2p_money_layout);
			layout.setGravity(Gravity.CENTER);
			minimumAmountMessage.setGravity(Gravity.CENTER);
		} else {
			findViewByIdSafe(R.id.p2p_amount_label).setVisibility(View.GONE);
			View greyOut = findViewByIdSafe(R.id.p2p_send_money_greyout);
			if (greyOut != null) {
				greyOut.setVisibility(View.GONE);
			}
		}
		sendButton.setEnabled(true);
		amountRow.setEnabled(true);
		fromAccountRow.setEnabled(true);
		deliverRow.setEnabled(true);
		messageRow.setEnabled(true);
		contactRow.setVisibility(View.VISIBLE);
		minimumAmountMessage.setVisibility(View.GONE);
		secondFactorTokenView.setVisibility(View.GONE);
		activity3.showTabs();
		// A required secret with no token yet takes priority over fetching fees.
		if (secondFactorRequired && TextUtils.isEmpty(secondFactorToken)) {
			openSharedSecretEntry();
		} else {
			// Fees are requested again only when the amount changed: a previousAmount of "10" with
			// an amount of "10" sends nothing, while "12.5" sends a new request.
			if (previousAmount == null || !previousAmount.equalsIgnoreCase(selectedAmount.getAmount().toString())) {
				requestFees();
				previousAmount = selectedAmount.getAmount().toString();
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);
	}

	/**
	 * Closes the message editor and shows the form again, displaying the saved message or, when it
	 * is empty, the label in its place.
	 */
	public final void showMessageView()
	{
		TextView messageTV = (TextView) findViewByIdSafe(R.id.p2p_message);
		findViewByIdSafe(R.id.tmp_msg_box_layout).setVisibility(View.GONE);
		findViewByIdSafe(R.id.ScrollView01).setVisibility(View.VISIBLE);
		activity3.showTabs();
		if (message != null && message.length() > 0) {
			findViewByIdSafe(R.id.p2p_message_label).setVisibility(View.GONE);
			messageTV.setVisibility(View.VISIBLE);
			messageTV.setText(message);
		} else {
			findViewByIdSafe(R.id.p2p_message_label).setVisibility(View.VISIBLE);
			messageTV.setVisibility(View.GONE);
		}
		InputMethodManager mgr = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(messageBox.getWindowToken(), 0);
	}

	/**
	 * Shows the non-cancelable confirm dialog, which closes only through its cancel or confirm
	 * listener; dialogShowing is set after it is shown.
	 */
	public final void showConfirmDialog()
	{
		Dialog dialog = new Dialog(getActivity(), R.style.p2p_sendMoney_confirm_popup);
		dialog.setCancelable(false);
		dialog.setTitle(Utils.getStringResource(R.string.p2p_send_money_confirm_title));
		dialog.setContentView(R.layout.p2p_send_money_confirm_dialog);
		String feeText = getFeeText(selectedSpeed);
		// Parsing throws on an empty fee, so this dialog expects fees to be loaded already.
		// The currency symbol and thousands separators are removed from the amount first.
		BigDecimal fee = new BigDecimal(feeText);
		BigDecimal amount = new BigDecimal(amountControl.getText().toString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim());
		// The total is summed as BigDecimal. For example, 10.00 plus 0.50 gives "10.50" before it
		// is formatted.
		String totalAmount = fee.add(amount).toPlainString();
		TextView amountTV = (TextView) dialog.findViewById(R.id.p2p_confirm_amount);
		amountTV.setText(AmountFormatUtils.formatAmount(totalAmount));
		amountTV.setTypeface(bodyTypeface);
		TextView feeTV = (TextView) dialog.findViewById(R.id.p2p_confirm_fee);
		feeTV.setText(formatFeeText(feeText));
		feeTV.setTypeface(bodyTypeface);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_cancel_btn);
		cancelBtn.setTypeface(bodyTypeface);
		cancelBtn.setOnClickListener(new P2PSendCancelClickListener(this, dialog));
		TextView confirmBtn = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn);
		confirmBtn.setTypeface(bodyTypeface);
		confirmBtn.setOnClickListener(new SendMoneyConfirmListener(this, dialog));
		((TextView) dialog.findViewById(R.id.p2p_confirm_amount_label)).setTypeface(bodyTypeface);
		((TextView) dialog.findViewById(R.id.p2p_confirm_fee_label)).setTypeface(bodyTypeface);
		dialog.show();
		dialogShowing = true;
	}

	/**
	 * Shows the account on the two from lines and makes it the selection; a null account changes
	 * nothing.
	 */
	public final void setFromAccount(P2PAccountDataContainer account)
	{
		if (account == null) {
			return;
		}
		TextView topLine = (TextView) findViewByIdSafe(R.id.p2p_from_top_line);
		TextView bottomLine = (TextView) findViewByIdSafe(R.id.p2p_from_bottom_line);
		String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
		String accountNumber = account.getDisplayAccountNumber();
		String nickname = account.getNickname();
		// The member number gets a colon only when it is present. Otherwise line1 starts as empty.
		String line1 = !TextUtils.isEmpty(primaryMemberNumber) ? primaryMemberNumber
				+ ":" : "";
		// For example, member "123", account "x45" and nickname "Checking" give "123:x45
		// Checking"; without a member number the line becomes "x45 Checking".
		line1 = String.format("%s%s %s", line1, accountNumber, nickname).trim();
		topLine.setText(line1);
		String amount = account.getAvailableBalance().getAmount().toString();
		bottomLine.setText(Utils.formatCurrency(amount));
		selectedAccount = account;
	}

	/**
	 * Shows the chosen speed and its formatted fee on the delivery row, recording which speed was
	 * set; it does nothing when no speed is chosen.
	 */
	public final void updateDeliverySpeed()
	{
		if (selectedSpeed == null) {
			return;
		}
		TextView topLine = (TextView) findViewByIdSafe(R.id.p2p_deliver_top_line);
		TextView bottomLine = (TextView) findViewByIdSafe(R.id.p2p_deliver_bottom_line);
		Objects.toString(selectedSpeed);
		Utils.logIfEnabled();
		if (selectedSpeed == P2PTransferSpeedEnum.STANDARD) {
			AnalyticsTracker.setContext(getActivity());
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_STANDARD);
			topLine.setText(P2PTransferSpeedEnum.STANDARD.transferSpeed);
		} else if (selectedSpeed == P2PTransferSpeedEnum.NEXT_DAY) {
			AnalyticsTracker.setContext(getActivity());
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_EXPEDITED);
			topLine.setText(P2PTransferSpeedEnum.NEXT_DAY.transferSpeed);
		}
		bottomLine.setText(formatFeeText(getFeeText(selectedSpeed)));
	}

	/**
	 * Pairs each offered speed with its formatted fee for the speed dialog; an account whose speed
	 * list is non-null is used as is, even when that list is empty.
	 */
	public final void buildSpeedList()
	{
		ArrayList<P2PTransferSpeed> list = new ArrayList<P2PTransferSpeed>();
		List<P2PTransferSpeedEnum> speedList;
		if (selectedAccount != null && selectedAccount.getTransferSpeedList() != null) {
			speedList = selectedAccount.getTransferSpeedList();
		} else {
			speedList = Arrays.asList(P2PTransferSpeedEnum.values());
		}
		for (P2PTransferSpeedEnum speed : speedList) {
			String feeText = formatFeeText(getFeeText(speed));
			list.add(new P2PTransferSpeed(speed, feeText));
		}
		this.speedList = list;
	}

	/**
	 * Keeps accounts that meet the active-status requirements and have a balance above zero, so a
	 * balance of 0.00 is left out; order follows the container.
	 */
	public final ArrayList<P2PAccountDataContainer> getEligibleAccounts()
	{
		List<P2PAccountDataContainer> accounts = accountsContainer.getAccounts();
		ArrayList<P2PAccountDataContainer> eligibleAccounts = new ArrayList<P2PAccountDataContainer>();
		for (P2PAccountDataContainer account : accounts) {
			if (account.meetsActiveStatusRequirements() && account.getAvailableBalance().getAmount().compareTo(BigDecimal.ZERO) > 0)
			{
				eligibleAccounts.add(account);
			}
		}
		return eligibleAccounts;
	}

	/**
	 * Shows the pending screen with the timeout flag and a summary; it needs contactEntry,
	 * selectedAccount, selectedSpeed and selectedAmount to be set.
	 */
	public final void navigateToTimeout() {
		String firstName = contactEntry.getFirstName();
		String lastName = contactEntry.getLastName();
		Bundle bundle = new Bundle();
		bundle.putString("P2P_TO_LASTNAME", lastName);
		bundle.putString("P2P_TO_FIRSTNAME", firstName);
		bundle.putString("P2P_FROM_ACCOUNT", selectedAccount.getNickname());
		bundle.putString("P2P_DELIVERY_SPEED", selectedSpeed.transferSpeed);
		bundle.putString("P2P_SENDMONEY_AMOUNT", selectedAmount.getAmount().toString());
		bundle.putString("P2P_DISPLAY_ACCOUNT_NUMBER", selectedAccount.getDisplayAccountNumber());
		bundle.putString("P2P_SENT_TO_TOKEN", contactEntry.getContactTokenInfo());
		bundle.putBoolean("P2P_PAYMENT_TIMEOUT_ERROR", true);
		activity3.replaceFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), P2PPendingFragment.class, bundle, false);
	}

	/**
	 * Opens shared-secret entry for the contact and snapshots the form into fragmentState, so that
	 * returning restores the amount, account and speed.
	 */
	public final void openSharedSecretEntry() {
		AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_SHARED_SECRET_ENTRY);
		// navigate to the next page
		Bundle data = new Bundle();
		data.putParcelable("p2p_key_send_contact_entry", contactEntry);
		activity3.pushFragment(Utils.getStringResource(R.string.p2p_pay_tab_tag), P2PSharedSecretFragment.class, data);
		// save state
		Bundle stateData = new Bundle();
		saveState(stateData);
		activity3.fragmentState = stateData;
	}
}
