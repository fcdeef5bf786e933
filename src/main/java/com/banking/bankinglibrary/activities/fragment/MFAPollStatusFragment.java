/*
 * Shows the waiting screen while an out-of-band MFA call or text is pending, and reacts to its
 * outcome. onActivityCreated reads the phone and channel extras and draws the call or text
 * variant. It also registers the fragment with SessionManager under the static startTime key and,
 * on a fresh start, may launch PollStatusService. Outcome strings go through handlePollStatus;
 * onResume rebuilds one from the success and error containers stored in SessionManager. Static
 * fields hold state that outlives an instance: pollRequestId (-1 means no active poll), pollTimer,
 * dialogMessage and invalidResponse. createDialog builds the timeout dialog (1001) and the resend
 * confirmation (1002).
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import polling.PollStatusListener;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.services.PollStatusService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Timer;

public class MFAPollStatusFragment extends LoginFlowFragment implements
		PollStatusListener {

	/**
	 * Static and final, so it is fixed once when the class loads and every instance registers with
	 * SessionManager under the same key; later calls pass null under that same key.
	 */
	public static final long startTime = System.currentTimeMillis();
	/**
	 * Filled only from intent extras in onActivityCreated; each stays null when its extra is
	 * absent.
	 */
	public String phoneNumber, countryCode, keyIdType;
	/**
	 * Selects text-message wording and behaviour when true, call wording when false.
	 */
	public boolean isTextMode;
	/**
	 * -1 means no poll is tracked, and onResume then does nothing. A fresh creation sets it to
	 * 1028, which is also the error-container key that onResume reads and clearCredentialState
	 * clears.
	 */
	public static int pollRequestId = -1;
	/**
	 * When non-null while an instance is being restored, pendingDialogId is set to 102;
	 * logoutAndRedirect cancels it and sets it back to null.
	 */
	public static Timer pollTimer;
	/**
	 * Chosen in createDialog for dialog 1002 and kept statically between dialog builds.
	 */
	public static String dialogMessage;
	/**
	 * Set by an INVALID outcome and cleared on a fresh start or cleanup; in text mode it switches
	 * dialog 1002 to the invalid-code message.
	 */
	public static boolean invalidResponse;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final LayoutInflater inflator = wrapInflater(inflater);
		view = inflator.inflate(R.layout.mfa_poll_status_layout, null);
		return (view);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Each extra is read only when present, so a field keeps its previous value otherwise.
		if(getActivityIntent().hasExtra("keyIdType")) {
			keyIdType = getActivityIntent().getStringExtra("keyIdType");
		}
		if(getActivityIntent().hasExtra("phoneNumber")) {
			phoneNumber = getActivityIntent().getStringExtra("phoneNumber");
		}
		if(getActivityIntent().hasExtra("countryCode")) {
			countryCode = getActivityIntent().getStringExtra("countryCode");
		}
		// The channel flag is read only when a phoneNumber extra exists, and defaults to true.
		// With a number but no "keyProtocalStatus" extra the screen is in text mode; with no
		// number at all, isTextMode stays false and the call wording is used.
		if(getActivityIntent().hasExtra("phoneNumber")) {
			isTextMode = getActivityIntent().getBooleanExtra("keyProtocalStatus", true);
		}

		// Must run after the extras are read, because it formats phoneNumber and countryCode and
		// branches on isTextMode.
		setupRetryView();
		notifyHostAction(0);
		contentReady = false;
		SessionManager.getInstance().addListener(startTime, this);
		// A null bundle means a fresh start rather than a restore after recreation.
		if (savedInstanceState == null) {

			if (getActivityIntent().hasExtra("START_POLL_SERVICE")) {
				Intent myIntent = new Intent(hostContext,
						PollStatusService.class);
				this.startBackgroundService(myIntent);
				// Removing the extra means a later fresh creation from the same intent does not
				// start the service a second time.
				getActivityIntent().removeExtra("START_POLL_SERVICE");
			}
			// reset data
			pollRequestId = 1028;
			dialogMessage = null;
			invalidResponse = false;
		} else {
			if (pollTimer != null) {
				BankingFragment.pendingDialogId = 102;
			}
		}
	}

	public final void setupRetryView() {

		Button resendButton = (Button) findViewByIdSafe(R.id.btn_sendAgain);
		resendButton.setOnClickListener(this);
		TextView headerTextView = (TextView) findViewByIdSafe(R.id.txt_header_text);
		TextView txtMessageHeader = (TextView) findViewByIdSafe(R.id.txt_messageHeader);
		TextView txtMessageText = (TextView) findViewByIdSafe(R.id.txt_messageText);
		TextView txtAwhileText = (TextView) findViewByIdSafe(R.id.txt_awhileText);
		RelativeLayout layoutImageReplace = (RelativeLayout) findViewByIdSafe(R.id.descriptionParent);
		ImageView imgAttention = (ImageView) findViewByIdSafe(R.id.img_attention);

		imgAttention.setVisibility(View.GONE);
		// With countryCode "1" and phoneNumber "5551234567", formatPhoneNumber receives "1
		// 5551234567". A null or empty country code passes the bare number.
		String phoneWithSpace = phoneNumber;
		if (!TextUtils.isEmpty(countryCode)) {
			phoneWithSpace = countryCode + " " + phoneNumber;
		}

		String formatedPhoneNumber = Utils.formatPhoneNumber(phoneWithSpace);
		// Both variants set the header, resend button, "been a while" text and message texts; they
		// differ in wording and in the analytics state recorded.
		if (isTextMode) {

			headerTextView.setText(Utils.getFormattedString(
					R.string.mfa_text_you_at, formatedPhoneNumber));
			resendButton.setText(Utils.getStringResource(R.string.mfa_text_again));
			resendButton.setContentDescription(Utils.getStringResource(R.string.mfa_text_again));
			txtAwhileText.setText(Utils
					.getStringResource(R.string.mfa_been_awhile_text));
			txtMessageHeader.setText(Utils
					.getStringResource(R.string.mfa_text_us_back));
			txtMessageText.setText(Utils
					.getStringResource(R.string.mfa_text_message));
			AnalyticsTracker.trackState(IfsAppState.MFA_TEXTED_YOU);

		} else {
			headerTextView.setText(Utils.getFormattedString(
					R.string.mfa_calling_you_at, formatedPhoneNumber));
			resendButton.setText(Utils.getStringResource(R.string.mfa_call_again));
			resendButton.setContentDescription(Utils.getStringResource(R.string.mfa_call_again));
			txtAwhileText.setText(Utils
					.getStringResource(R.string.mfa_been_awhile_call));
			txtMessageHeader.setText(Utils
					.getStringResource(R.string.mfa_call_coming));
			txtMessageText.setText(Utils
					.getStringResource(R.string.mfa_call_message));
			AnalyticsTracker.trackState(IfsAppState.MFA_CALLED_YOU);
		}
	}

	/**
	 * Recovers an outcome stored in SessionManager, for example one that arrived while the
	 * fragment was not resumed. A success container wins and becomes ACCEPTED; otherwise an error
	 * container with attempts counted becomes INVALID, and one without becomes its own MFA status.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		SessionManager sessionManager = SessionManager.getInstance();
		ClientCredentialDataContainer errorContainer = null;
		// The instanceof test both skips a null entry and ignores containers of other types stored
		// under the same id.
		if ((sessionManager.getErrorContainer(pollRequestId)) instanceof ClientCredentialDataContainer) {
			errorContainer = (ClientCredentialDataContainer) sessionManager
					.getErrorContainer(pollRequestId);
		}
		ClientCredentialSuccessDC successDataConatiner = (ClientCredentialSuccessDC) sessionManager
				.getDataContainer(ClientCredentialSuccessDC.class.getName());
		// handlePollStatus sets pollRequestId to -1 for any non-null status, so the same stored
		// outcome is not replayed on the next resume.
		if (pollRequestId != -1) { // -1 default
			if (successDataConatiner != null) {
				handlePollStatus("ACCEPTED");
			} else if (errorContainer != null) {
				// An attempt count of 1 or more yields INVALID whatever status the container
				// reports.
				if (errorContainer.getAttemptCount() > 0) {
					handlePollStatus("INVALID");
					AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);
				} else {
					// If the container's status is null, handlePollStatus returns early and
					// pollRequestId stays set.
					handlePollStatus(errorContainer.getMFAStatus());
				}
			}
		}
	}

	@Override
	public final void onRetryRequested() {
		SessionManager sessionManager = SessionManager.getInstance();
		ClientCredentialDataContainer errorContainer = null;
		if ((sessionManager.getErrorContainer(pollRequestId)) instanceof ClientCredentialDataContainer) {
			errorContainer = (ClientCredentialDataContainer) sessionManager
					.getErrorContainer(pollRequestId);
		}
		ClientCredentialSuccessDC successDataConatiner = (ClientCredentialSuccessDC) sessionManager
				.getDataContainer(ClientCredentialSuccessDC.class.getName());

		// A poll still counts as existing when pollRequestId is set and there is either a success
		// container or an error container whose status is not INITIATED. For example, with id
		// 1028, no success container and status INITIATED, the flag is false and dialog 1 is
		// requested.
		boolean isParentPollExist = (pollRequestId != -1 && (successDataConatiner != null || (errorContainer != null && !"INITIATED".equals(errorContainer.getMFAStatus()))));
		if (!isParentPollExist) {
			// Make sure that we don't have an active status poll anymore
			requestDialog(1);
		}
	}

	/**
	 * Re-enables the resend button and drops the tracked poll before letting the error dialog
	 * show; it always returns true.
	 */
	@Override
	public final boolean canShowErrorDialog() {
		((Button) findViewByIdSafe(R.id.btn_sendAgain)).setEnabled(true);
		pollRequestId = -1;
		return true;
	}

	@Override
	public final void handleBackPress() {

		// Back press is reported to the host as result 113 instead of being handled here.
		sendResultToHost(113);
	}

	/**
	 * Replaces this fragment's SessionManager registration with null under the shared startTime
	 * key.
	 */
	@Override
	public final void onPrepareUi() {

		SessionManager.getInstance().addListener(startTime, null);

	}

	@Override
	public void onClick(final View view) {
		int id = view.getId();
		// The resend button is reported to the host as result 1002; any other view goes to the
		// superclass.
		if (id == R.id.btn_sendAgain) {
			sendResultToHost(1002);
		} else {
			super.onClick(view);
		}
	}

	@Override
	public final void handlePollStatus(String response) {

		// Returns before the reset at the end, so a null status leaves pollRequestId unchanged.
		if (response == null) {
			return;
		}
		if (response.equalsIgnoreCase("ACCEPTED")) {
			MFADataContainer mfaDataContainer = (MFADataContainer) SessionManager
					.getInstance().getDataContainer(
							MFADataContainer.class.getName());

			// A first-time out-of-band user is shown MFAOOBStatusActivity with ACCEPTED and the
			// phone number. Everyone else completes the login here with the same three steps as
			// that screen's go-to-account button.
			if (mfaDataContainer.isFirstTimeOOBUser()) {
				SessionManager.getInstance().addListener(startTime, null);
				Intent intent = new Intent(hostContext, MFAOOBStatusActivity.class);
				intent.putExtra("mfaKeySuccess", response);
				intent.putExtra("phoneNumber", phoneNumber);
				this.launchActivity(intent);
			} else {
				setCurrentRequestId(R.string.Please_wait);

				sendResultToHost(102);

				completeLogin();
			}

		} else if (response.equalsIgnoreCase("DENIED")
				|| response.equalsIgnoreCase("EXCEEDED")) {
			// The listener registration is replaced with null before the result activity is
			// launched with the status string.
			SessionManager.getInstance().addListener(startTime, null);

			Intent intent = new Intent(hostContext, MFAOOBStatusActivity.class);
			intent.putExtra("mfaKeySuccess", response);
			this.launchActivity(intent);

		} else if (response.equalsIgnoreCase("TIMEDOUT")) {
			// A timeout is reported to the host as result 1001.
			sendResultToHost(1001);

		} else if (response.equalsIgnoreCase("INVALID")) {

			Button resendButton = (Button) findViewByIdSafe(R.id.btn_sendAgain);
			resendButton.setOnClickListener(this);
			TextView headerTextView = (TextView) findViewByIdSafe(R.id.txt_header_text);
			TextView txtMessageHeader = (TextView) findViewByIdSafe(R.id.txt_messageHeader);
			TextView txtMessageText = (TextView) findViewByIdSafe(R.id.txt_messageText);
			RelativeLayout layoutImageReplace = (RelativeLayout) findViewByIdSafe(R.id.descriptionParent);

			// The flag is set in both modes, but only text mode changes the screen here; in call
			// mode the view stays as it was.
			invalidResponse = true;

			if (isTextMode) {

				layoutImageReplace
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.text_us));
				headerTextView.setText(Utils
						.getStringResource(R.string.mfa_alert_title_wrong_code));
				resendButton.setText(Utils.getStringResource(R.string.mfa_text_again));
				resendButton.setContentDescription(Utils.getStringResource(R.string.mfa_text_again));
				txtMessageHeader.setText(R.string.mfa_try_again_escalation);
				txtMessageText
						.setText(R.string.mfa_text_message_invalid_response);

				((ImageView) findViewByIdSafe(R.id.img_attention)).setVisibility(View.VISIBLE);
			}

		}
		// Runs for every non-null status, including unrecognised ones, so onResume will not
		// process this poll again.
		pollRequestId = -1;

	}

	@Override
	public final Dialog createDialog(int id) {
		// Dialog state is cleared first for every id, including ids passed on to the superclass.
		clearDialogState();
		if (id == 1001) {
			AlertDialog.Builder confirmBuilderForTimeOutScenario = new AlertDialog.Builder(getActivity());
			confirmBuilderForTimeOutScenario.setTitle(R.string.mfa_alert_title_sorry);
			confirmBuilderForTimeOutScenario
					.setIcon(Utils.getTabDrawableId(R.drawable.icon_dialog_alert_holo_light));
			confirmBuilderForTimeOutScenario
					.setMessage(R.string.mfa_didnt_get_respose_in_time);
			// Not cancelable, so the only way out is the Try again button handled by
			// MFAPollTryAgainListener.
			confirmBuilderForTimeOutScenario
					.setCancelable(false)
					.setPositiveButton(
							Utils.getStringResource(R.string.mfa_try_again),
							new MFAPollTryAgainListener(
									MFAPollStatusFragment.this));

			return confirmBuilderForTimeOutScenario.create();

		} else if (id == 1002) {

			final int yesTextId;
			// Text mode picks the invalid or allow message depending on invalidResponse; call mode
			// always uses the allow-call message and the call-again label.
			if (isTextMode) {

				if (invalidResponse) {
					dialogMessage = Utils
							.getStringResource(R.string.mfa_invalid_text_msg);
				} else {
					dialogMessage = Utils
							.getStringResource(R.string.mfa_allow_text_msg);
				}

				yesTextId = R.string.mfa_text_me_again;

			} else {

				yesTextId = R.string.mfa_call_again;
				dialogMessage = Utils
						.getStringResource(R.string.mfa_allow_call_msg);
			}

			AlertDialog.Builder mfaReSendPolldialogBuilder = new AlertDialog.Builder(
					getActivity());
			mfaReSendPolldialogBuilder
					.setMessage(dialogMessage)
					.setPositiveButton(yesTextId,
							new MFAPollResendListener(this))
					.setNegativeButton(R.string.ActionSheetButton_Cancel,
							new MfaPollCancelListener(this));
			return mfaReSendPolldialogBuilder.create();
		}

		// Ids other than 1001 and 1002 fall through to the superclass.
		return super.createDialog(id);
	}

	@Override
	public final void onDialogAction(int id) {
		// Only id 101 is forwarded to the superclass; every other dialog action is ignored here.
		if (id == 101) {
			super.onDialogAction(id);
		}
	}

	@Override
	public final void performCleanup() {
		// Order matters here: the listener is dropped, then the stored outcome is cleared, then
		// the superclass cleans up.
		onPrepareUi();
		clearCredentialState();
		super.performCleanup();
	}

	/**
	 * Removes the stored success container and blanks error container 1028, so a later onResume
	 * finds no outcome to replay; it also clears invalidResponse.
	 */
	public final void clearCredentialState() {
		SessionManager.getInstance().removeDataContainer(
				ClientCredentialSuccessDC.class.getName());
		SessionManager.getInstance().putErrorContainer(
				1028, null);
		invalidResponse = false;
	}

	@Override
	public final void setPollState(int poll_state) {
		// Writes the shared static directly; a value of -1 turns off recovery in onResume.
		pollRequestId = poll_state;
	}

	@Override
	public final void logoutAndRedirect() {
		// Stops any timer and the poll service, and clears the tracked poll, before the inherited
		// logout runs.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		Intent service = new Intent(hostContext, PollStatusService.class);
		getActivity().stopService(service);
		pollRequestId = -1;
		super.logoutAndRedirect();
	}

	@Override
	public final void onRefreshRequested() {
		// Re-enables resend and starts PollStatusService again after the superclass handles the
		// refresh.
		super.onRefreshRequested();
		((Button) findViewByIdSafe(R.id.btn_sendAgain))
				.setEnabled(true);
		Intent myIntent = new Intent(hostContext, PollStatusService.class);
		this.startBackgroundService(myIntent);
	}
}
