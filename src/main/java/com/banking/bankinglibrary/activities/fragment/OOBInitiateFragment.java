package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBStartPollingEvent;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import events.CannotAccessNumbersEvent;
import app.session.SessionManager;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * The fragment displayed while initiating the OOB challenge procedure.
 */
public class OOBInitiateFragment extends BankingFragment {
	
	/**
	 * Request id of the call in flight, or -1 when none; error, refresh and network callbacks
	 * branch on it.
	 */
	public int currentRequestId;
	
	public boolean userNotFound;
	
	public InitOOBwithDestInfoObj initOobInfoObj;
	
	public BaseInfoObj baseInfoObj;

	public String selectedDestination;
		
	public ContactInfo selectedContact;
	
	public boolean resumed;
	/**
	 * Static so an event raised while paused survives the fragment instance and is delivered on
	 * the next resume; holds at most one event, a newer one replaces it.
	 */
	public static Serializable unsentEvent;

	@Override
	public final boolean canShowErrorDialog() {
		// Handles its own failures for the two request ids it sends; any other id falls through to
		// the default error dialog.
		if (currentRequestId == 1047) {

			Utils.logIfEnabled();
			// userNotFound is set by handleNetworkError on a 404, which runs before this check, so
			// a missing user becomes a no-destinations event instead of a generic error.
			if(!userNotFound)
				postEvent(new OOBRequestErrorEvent(currentRequestId));
			else
				postEvent(new OOBNoDestinationsEvent());
		
			// If the current request is set, reset it
			currentRequestId = -1;
			// This fragment will handle it.
			return false;
			
		}else if (currentRequestId == 1048) {
			
			Utils.logIfEnabled();
			postEvent(new OOBRequestErrorEvent(currentRequestId));
			currentRequestId = -1;
			// This fragment will handle it.
			return false;	
		}

		return true;
	}

	@Override
	public final void onRefreshRequested() {

		// The branch is chosen by the request that just finished; resetting to -1 first keeps a
		// second refresh from repeating the action.
		if (currentRequestId == 1047) {

			// If the current request is set, reset it.
			currentRequestId = -1;

			// Update the display.
			if (getDestinationContainer() != null) {
				showDestinationNumbers();
			}
		}else if (currentRequestId == 1048) {
			
			// If the current request is set, reset it.
			currentRequestId = -1;
			
			// Send the polling event to proceed with the polling screen.
			if (selectedContact != null) {
				postEvent(new OOBStartPollingEvent(selectedContact));
			}
		}
	}

	@Override
	public final void handleNetworkError(Message msg) {
		Utils.logIfEnabled();
		// Only the 1047 request marks the user as not found; the flag must be set before super
		// runs, since that path may end in canShowErrorDialog.
		if (currentRequestId == 1047) {
			SessionManager sessionMgr = SessionManager
					.getInstance();
			ErrorDataContainer errDataContainer = sessionMgr
					.getErrorContainer(msg.arg2);
			if(errDataContainer != null){
			if (HttpURLConnection.HTTP_NOT_FOUND == errDataContainer.getHttpStatusCode()) {
				Utils.logIfEnabled();
				userNotFound = true;
			}
			}
		}

		super.handleNetworkError(msg);

	}

	/**
	 * Obtain the destination list container that stores the phone numbers for the current user.
	 *
	 * @return The destination list container that stores the phone numbers for the current user.
	 */
	public final OOBDestinationDataContainer getDestinationContainer() {
		// Request the user information from the session
		SessionManager sessionMgr = SessionManager.getInstance();
		return (OOBDestinationDataContainer) sessionMgr
				.getDataContainer(OOBDestinationDataContainer.class
						.getName());
	}

	/**
	 *  Invoked when the user has selected a contact to receive the challenge message.
	 */
	public final void sendChannelRequest() {

		// With no request object or no chosen contact nothing is sent and currentRequestId keeps
		// its previous value.
		if (initOobInfoObj != null) {
			if (selectedContact != null) {

				initOobInfoObj.setChannelType(selectedContact.getProtocol());
				initOobInfoObj.setIdType(selectedContact.getIDType());
				initOobInfoObj.setContactInfo(selectedContact.getContactInfo());

				// Recorded before sending so the completion callbacks can tell which request
				// returned.
				currentRequestId = initOobInfoObj.getRequestType();
				sendRequestWithLoading(initOobInfoObj);
			}
		} else {
			Utils.logIfEnabled();
		}
	}
	
	/**
	 * Builds one row per destination number with text-me and call-me buttons, or posts a
	 * no-destinations event when the list is null or empty.
	 */
	public final void showDestinationNumbers() {

		Button cantAccessButton = (Button) findViewByIdSafe(R.id.btn_cant_access);

		// number of destinationNumbers
		int numberOfNumbers = 0;

		OOBDestinationDataContainer destinationDC = getDestinationContainer();
		List<String> displayNumberList = null;
		if(destinationDC != null){
			displayNumberList = destinationDC.getDisplayNumberList();
		}
		
		if (displayNumberList != null) {
			numberOfNumbers = displayNumberList.size();
		}
		if (numberOfNumbers > 0) {
			cantAccessButton.setVisibility(View.VISIBLE);
			int one = 1;
			// With exactly one number the button takes the singular text and the bottom padding is
			// hidden.
			if (one < numberOfNumbers) { // more numbers
				cantAccessButton
						.setText(R.string.init_oob_cant_access_numbers);
			} else {// only one number
				cantAccessButton
						.setText(R.string.init_oob_cant_access_number);

				// hiding the bottom padding view
				View paddingLayout = findViewByIdSafe(R.id.layout_padding);
				if (paddingLayout != null) {
					paddingLayout.setVisibility(View.INVISIBLE);
				}
			}

			cantAccessButton.setOnClickListener(OOBInitiateFragment.this);

			// Looked up again here; it cannot be null because a non-empty list was read from the
			// same session container above.
			OOBDestinationDataContainer dataContainer = getDestinationContainer();

			Map<String, ContactInfo> callMap = dataContainer.getCallMap();
			Map<String, ContactInfo> textMsgMap = dataContainer.getSmsMap();
			List<String> destinationNumbers = dataContainer.getDisplayNumberList();

			LinearLayout innerLayout = (LinearLayout) findViewByIdSafe(R.id.number_row_layout);
			// call_me and text_me button - start
			if (destinationNumbers != null && destinationNumbers.size() > 0
					&& innerLayout != null) {
				// clear all the views
				innerLayout.removeAllViews();

				for (String num : destinationNumbers) {

					// A number missing from either map yields null, which disables the matching
					// button.
					ContactInfo textMe = textMsgMap.get(num);
					ContactInfo callMe = callMap.get(num);

					// creating the view for number row
					LayoutInflater inflator = getLayoutInflater();
					View rowView = inflator.inflate(R.layout.initoob_number_row, null);

					Button txtMeBtn = (Button) rowView.findViewById(R.id.btn_txtme);
					String txtMeDescription;
					// if no text msg contact just disable text me button.
					if (textMe != null) {
						txtMeDescription = getResources().getString(R.string.enabled_text_btn);
						txtMeBtn.setOnClickListener(this);
						txtMeBtn.setTag(textMe);
						txtMeBtn.setEnabled(true);
					} else {
						txtMeDescription = getResources().getString(R.string.disabled_text_btn);
						txtMeBtn.setEnabled(false);
					}
					txtMeBtn.setContentDescription(txtMeDescription);

					Button callMeBtn = (Button) rowView
							.findViewById(R.id.btn_callme);
					if (callMe != null) {
						callMeBtn.setEnabled(true);
						callMeBtn.setOnClickListener(this);
						callMeBtn.setTag(callMe);
					} else {
						callMeBtn.setEnabled(false);
					}

					// The number is masked and formatted only when a contact exists for it.
					ContactInfo testContact = textMe;

					if (testContact == null) {
						testContact = callMe;
					}

					String displayNumber = num;

					// A number with neither contact is shown unmasked and unformatted.
					if (testContact != null
							&& !TextUtils.isEmpty(displayNumber)) {
						displayNumber = Utils.maskPhoneNumber(displayNumber);
						displayNumber = Utils.formatPhoneNumber(displayNumber);
					}
					TextView textView = (TextView) rowView
							.findViewById(R.id.txt_phone_num);
					textView.setText(displayNumber);

					// adding rows
					innerLayout.addView(rowView);
				}
			}
			// call_me and text_me button - end
		} else {
			cantAccessButton.setVisibility(View.INVISIBLE);
			// Nothing left to do if there are no destinations.
			postEvent(new OOBNoDestinationsEvent());
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restores state after recreation; the static unsentEvent is kept if still present because
		// it is newer than the bundle copy.
		if (null != savedInstanceState) { // Restoring
			selectedDestination = savedInstanceState.getString("initiate_bbo_selected_destination_key");
			userNotFound = savedInstanceState.getBoolean("user_not_found_key");
			currentRequestId = savedInstanceState.getInt("current_request_id_key", -1);
			if (unsentEvent == null) {
				unsentEvent = savedInstanceState.getSerializable("initiate_oob_unsent_event_key");
			}
		} else {
			// First time running. So clean up any old events.
			unsentEvent = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.btn_cant_access) {
			Utils.getFeatureStore().post(new CannotAccessNumbersEvent());
		} else if (id == R.id.btn_txtme) {
			// The tag was set to the row's ContactInfo when the row was built; disabled buttons
			// without a tag never receive clicks.
			selectedContact = (ContactInfo) v.getTag();
			sendChannelRequest();
		} else if (id == R.id.btn_callme) {
			selectedContact = (ContactInfo) v.getTag();
			sendChannelRequest();
		}
		super.onClick(v);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Cleared on every view creation; onActivityCreated runs afterwards and restores saved
		// values.
		selectedDestination = null;
		userNotFound = false;
			
		inflater = wrapInflater(inflater);
		view = inflater.inflate(R.layout.initoob_text_me_call_me_layout, null);
		return view;
	}
	
	/**
	 * Events raised while paused are queued instead of posted, since the store has this fragment
	 * unregistered until onResume.
	 */
	public final void postEvent(Serializable event) {
		if(event != null) {
			if(!resumed) {
				unsentEvent = event;
			} else {
				unsentEvent = null;
				Utils.getFeatureStore().post(event);
			}
		}
	}
	
	@Override
	public final void onPause() {
		Utils.getFeatureStore().unregister(this);
		resumed = false;
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		// Register before setting resumed and flushing, so the queued event goes out while this
		// fragment is listening.
		Utils.getFeatureStore().register(this);
		resumed = true;
		postEvent(unsentEvent);
		super.onResume();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Save the values for later retrieval.
		if (selectedContact != null) {
			// Stores the contact's ID type under the destination key; it is restored into
			// selectedDestination, not selectedContact.
			outState.putString("initiate_bbo_selected_destination_key", selectedContact.getIDType());
		}
		outState.putInt("current_request_id_key", currentRequestId);
		outState.putBoolean("user_not_found_key", userNotFound);
		outState.putSerializable("initiate_oob_unsent_event_key", unsentEvent);

	}

}
