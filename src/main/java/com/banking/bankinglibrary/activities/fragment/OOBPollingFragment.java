/*
 * Runs the screen shown while an out-of-band challenge is pending. On a fresh start it reads
 * contact and protocol from the activity intent and starts OOBPollingService; the fragment
 * registers itself with SessionManager as the PollStatusListener under the class-wide startTime
 * key. It turns each reported status string into a completion, timeout or invalid-response event.
 * Every event goes through postEvent, which holds at most one event in the static unsentEvent
 * while the fragment is not resumed and sends it from onResume. Fields saved in
 * onSaveInstanceState are read back in onActivityCreated under the same keys, and an interrupted
 * resend timer is restarted there.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBInvalidResponseEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBRestartPollingEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.services.OOBPollingService;
import com.banking.bankinglibrary.utils.Utils;
import events.FlagPair;
import polling.PollStatusListener;
import app.session.SessionManager;
import tracking.AnalyticsTracker;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class OOBPollingFragment extends BankingFragment implements PollStatusListener {

	public String contactId;
	public String phoneNumber;
	public String countryCode;
	public boolean isSmsProtocol;
	public int currentRequestId = -1;
	public Parcelable pollingInfoObj;

	public PollingTexts texts;
	public PollingAnalytics analytics;
	
	public boolean invalidAttempt;
	
	/**
	 * Set once when the class loads, so every instance, including one recreated after a
	 * configuration change, registers with SessionManager under the same key and keeps receiving
	 * reports from the running service.
	 */
	public static final long startTime = System.currentTimeMillis();
	
	public Timer pollingTimer;
	public boolean timerRunning;
	
	public boolean resumed;
	public static Serializable unsentEvent;

	/**
	 * How long the sending-again progress stays up after a resend, per channel (a text, a call).
	 */
	public final class ChannelDelays {
		public final int textDelay = Utils.getIntegerResource(R.integer.oob_dialog_duration);
		public final int voiceDelay = Utils.getIntegerResource(R.integer.oob_dialog_duration);
	}

	public final ChannelDelays channelDelays = new ChannelDelays();

	/** The delay of the next {@link #startTimer()}: the resent channel's, set before the resend. */
	public int sendAgainDelay = channelDelays.textDelay;

	public final class PollingTexts {
		public final int sendingAgainTextId = R.string.poll_oob_sending_again;
		public final int callingAgainTextId = R.string.poll_oob_calling_again;
		public final int textAgainButtonId  = R.string.poll_oob_text_again;
		public final int beenAwhileTextId   = R.string.poll_oob_been_awhile_text;
		public final int textUsBackId       = R.string.poll_oob_text_us_back;
		public final int textMessageId      = R.string.poll_oob_text_message;
		/**
		 * Aliases textAgainButtonId, so the try-again label after an invalid response is the same
		 * string as the text-again label.
		 */
		public final int tryAgainButtonId   = textAgainButtonId;
		public final int tryAgainEscalationId = R.string.poll_oob_try_again_escalation;
		public final int invalidResponseTextId = R.string.poll_oob_text_message_invalid_response;
		public final int callAgainButtonId = R.string.poll_oob_call_again;
		public final int beenAwhileCallId = R.string.poll_oob_been_awhile_call;
		public final int callComingId = R.string.poll_oob_call_coming;
		public final int callMessageId = R.string.poll_oob_call_message;
	}

	public final class PollingAnalytics {

	}

    /**
     * Records the id of the polling request that is in flight, which onRefreshRequested compares
     * with the session status and canShowErrorDialog puts into the error event.
     */
    @Override
    public final void setPollState(int currentRequestId) {
        this.currentRequestId = currentRequestId;
    }

    @Override
	public final boolean canShowErrorDialog() {
		Utils.logIfEnabled();
		Button sendAgainBtn = (Button) findViewByIdSafe(R.id.btn_sendAgain);
		// Re-enables the resend button so the user can retry after the failure; the event is
		// posted before currentRequestId is reset to -1 so it still carries the failed request id.
		sendAgainBtn.setEnabled(true);
		postEvent(new OOBRequestErrorEvent(currentRequestId));
		currentRequestId = -1;
		// OOB service or activity will handle the event
		return false; 
	}
	
	@Override
	public final void onRefreshRequested() {

		//handling retry for polling service
		if (SessionManager.getInstance().status == currentRequestId) {
			
    		// The order matters: the views are reset first, then the restart event lets the header
    		// fragment redraw its text, and only then is the service started again.
    		Utils.logIfEnabled();
			// Update the display
			updateViews();
			postEvent(new OOBRestartPollingEvent());
			startPollingService();
		} else {
			
			// When the session status does not match the tracked request the refresh is only
			// logged and nothing is restarted.
			int status = SessionManager.getInstance().status;
			Utils.logIfEnabled();
		}
	}		
	
	@Override
	public final void onPrepareUi() {
		// Registers null under the shared startTime key before the UI is built;
		// startPollingService and the restore path later register this fragment under that same
		// key.
		SessionManager.getInstance().addListener(startTime, null);
	}
	
	@Override
	public final void handleNetworkError(Message msg) {
		
		Utils.logIfEnabled();
		
		// A message whose arg1 is 2008 becomes an OOBRequestErrorEvent carrying the session status
		// and skips the base handler; every other code goes to the base handler.
		if (msg.arg1 == 2008) {
			postEvent(new OOBRequestErrorEvent(SessionManager.getInstance().status));
		} else {
			super.handleNetworkError(msg);
		}
	}

	/**
	 * Update the different layout component to display the correct text.
	 */
	@SuppressWarnings("deprecation")
	public final void updateViews() {

		// Set the text to display when sending a text.
		Button sendAgainButton = (Button) findViewByIdSafe(R.id.btn_sendAgain);
		sendAgainButton.setOnClickListener(this);
		
		TextView headerView = (TextView) findViewByIdSafe(R.id.txt_messageHeader);
		TextView messageView = (TextView) findViewByIdSafe(R.id.txt_messageText);
		TextView awhileView = (TextView) findViewByIdSafe(R.id.txt_awhileText);
		RelativeLayout descriptionParent = (RelativeLayout) findViewByIdSafe(R.id.descriptionParent);
		
		// The protocol chooses each of the four strings and the background; texts is created in
		// onCreateView, which the fragment lifecycle runs before onActivityCreated calls this
		// method.
		if (isSmsProtocol) {
			descriptionParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
			sendAgainButton.setText(texts.textAgainButtonId);
			awhileView.setText(texts.beenAwhileTextId);
			headerView.setText(texts.textUsBackId);
			messageView.setText(texts.textMessageId);
		} else {
			descriptionParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.call_us));
			sendAgainButton.setText(texts.callAgainButtonId);
			awhileView.setText(texts.beenAwhileCallId);
			headerView.setText(texts.callMessageId);
			messageView.setText(texts.callComingId);
		}
	}
	
	/**
	 * Starts the polling service when polling info is available.
	 */
	public final void startPollingService() {
		
		if(pollingInfoObj != null) {
			Utils.logIfEnabled();
			// The listener is registered before the service starts, so a status reported right
			// away already reaches handlePollStatus. Nothing happens while pollingInfoObj is null.
			SessionManager.getInstance().addListener(startTime, this);
			
			Intent pollingIntent = new Intent(hostContext, OOBPollingService.class);
			// The service must read the info back under this exact key.
			pollingIntent.putExtra("oob_pollling_info_obj_key",
					pollingInfoObj);
			startBackgroundService(pollingIntent);
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState == null) {
			Intent intent = getActivityIntent();
			contactId = intent.getStringExtra("oob_contact_id_key");
			phoneNumber = intent.getStringExtra("oob_phone_number_key");
			countryCode = intent.getStringExtra("oob_country_code_key");
			String protocol = intent.getStringExtra("oob_protocol_key");
			// Any protocol other than "SMS", null included, is treated as a voice call.
			isSmsProtocol = "SMS".equals(protocol);
			currentRequestId = -1;
			invalidAttempt = false;
			timerRunning = false;
			unsentEvent = null;
			startPollingService();
		} else {
			contactId = savedInstanceState.getString("oob_contact_id_key");
			phoneNumber = savedInstanceState.getString("oob_phone_number_key");
			countryCode = savedInstanceState.getString("oob_country_code_key");
			// When the key is absent the default true treats the channel as SMS.
			isSmsProtocol = savedInstanceState.getBoolean("oob_protocol_key", true);
			currentRequestId = savedInstanceState.getInt("oob_current_request_key");
			invalidAttempt = savedInstanceState.getBoolean("oob_invalid_attempt_key");
			timerRunning = savedInstanceState.getBoolean("oob_timer_running_key");
			// The running service reports to whichever listener is registered under the shared key.
			SessionManager.getInstance().addListener(startTime, this);
			
			// The static event survives recreation in memory; the saved copy is used only when the
			// static one was cleared, for example after the process was restarted.
			if(unsentEvent == null) {
				unsentEvent = savedInstanceState.getSerializable("oob_unsent_event_key");
			}
			
			// A timer that was running at save time is started again with the full sendAgainDelay,
			// not with the time that was left.
			if(timerRunning) {
				startTimer();
			}
		}

		updateViews();
	}
	
	@Override
	public void onClick(View v) {
		if (R.id.btn_sendAgain == v.getId()) {
			// The resend itself is not done here; the receiver of this pair decides what to resend
			// from the channel and from whether an invalid response was already seen.
			FlagPair pair = new FlagPair(isSmsProtocol, invalidAttempt);
			Utils.getFeatureStore().post(pair);
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = wrapInflater(inflater);
		view = inflater.inflate(R.layout.oob_polling_layout, null);
		
		texts = new PollingTexts();
		analytics = new PollingAnalytics();
		
		return view;
	}
	
	@Override
	public final void onPause() {
		Utils.getFeatureStore().unregister(this);
		resumed = false;
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		// resumed is set before postEvent, so the held event is sent now instead of being stored
		// again.
		Utils.getFeatureStore().register(this);
		resumed = true;
		postEvent(unsentEvent);
		super.onResume();
	}
	
	public final void postEvent(Serializable event) {
		if(event != null) {
			// Only the latest undelivered event is kept: a second event posted while paused
			// replaces the first.
			if(!resumed) {
				unsentEvent = event;
			} else {
				unsentEvent = null;
				Utils.getFeatureStore().post(event);
			}
		}
	}
	
	@Override
	public final void handlePollStatus(String pollingStatus) {

		if(pollingStatus != null) {
			// ACCEPTED completes with true; DENIED and EXCEEDED complete with false and differ
			// only in the tracked analytics state.
			if("ACCEPTED".equals(pollingStatus)) {
				Utils.logIfEnabled();
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_SUCCESS);
				postEvent(new OOBCompleteEvent(true));
			} else if("DENIED".equals(pollingStatus)) {
				Utils.logIfEnabled();
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_DENY);
				postEvent(new OOBCompleteEvent(false));
			} else if("EXCEEDED".equals(pollingStatus)) {
				Utils.logIfEnabled();
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_EXCEEDED_ATTEMPTS);
				postEvent(new OOBCompleteEvent(false));
			} else if("TIMEDOUT".equals(pollingStatus)) {
				Utils.logIfEnabled();
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_TIME_OUT);
				postEvent(new OOBTimeoutResponseEvent());
			} else if ("INVALID".equals(pollingStatus)) { 
				Utils.logIfEnabled();
				
				// Only the first INVALID status is acted on; later ones are only logged, because
				// invalidAttempt stays true and is saved across recreation.
				if(!invalidAttempt) {
					
					AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_INVALID_RESPONSE);
					// On an invalid response flag the attempt and
					// fire an event to update the parent view.
					postEvent(new OOBInvalidResponseEvent());
					invalidAttempt = true;
					
					// Set the text to display when sending a text.
					Button sendAgainButton = (Button) findViewByIdSafe(R.id.btn_sendAgain);
					sendAgainButton.setOnClickListener(this);
					
					TextView headerView = (TextView) findViewByIdSafe(R.id.txt_messageHeader);
					TextView messageView = (TextView) findViewByIdSafe(R.id.txt_messageText);
					RelativeLayout descriptionParent = (RelativeLayout) findViewByIdSafe(R.id.descriptionParent);
					
					// For a voice call the event and flag are still sent, but the texts set by
					// updateViews stay on screen.
					if (isSmsProtocol) {
						descriptionParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
						sendAgainButton.setText(Utils.getStringResource(texts.tryAgainButtonId));
						headerView.setText(texts.tryAgainEscalationId);
						messageView.setText(texts.invalidResponseTextId);
					}

				} 
			} else if ("INITIATED".equals(pollingStatus)) {
				
				Utils.logIfEnabled();
			} else{
				
				Utils.logIfEnabled();
			}
		}
	}
	
	public final void startTimer() {
		
		// At most one timer is scheduled at a time; a call while one is pending does nothing.
		if(pollingTimer == null) {
			pollingTimer = new Timer();
			timerRunning = true;
			// The delay is in milliseconds, and the task runs on the Timer's own background
			// thread, not the UI thread.
			pollingTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// After the delay the sending-again dialog state is cleared and the timer is
					// cancelled and nulled, so the next startTimer can schedule a new one.
					clearDialogState();
					if(pollingTimer != null) {
						pollingTimer.cancel();
						timerRunning = false;
						pollingTimer = null;
					}
				}
			}, sendAgainDelay);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Each key here must match the one read in onActivityCreated; unsentEvent is saved as well
		// so it can be restored if the static field has been lost.
		outState.putString("oob_contact_id_key", contactId);
		outState.putString("oob_phone_number_key", phoneNumber);
		outState.putString("oob_country_code_key", countryCode);
		outState.putBoolean("oob_protocol_key", isSmsProtocol);
		outState.putInt("oob_current_request_key", currentRequestId);
		outState.putBoolean("oob_invalid_attempt_key", invalidAttempt);
		outState.putBoolean("oob_timer_running_key", timerRunning);
		outState.putSerializable("oob_unsent_event_key", unsentEvent);

	}
}
