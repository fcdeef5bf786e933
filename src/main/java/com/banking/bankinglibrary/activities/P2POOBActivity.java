/*
 * Runs the out-of-band step of a payment, started for a result by the P2P screen with the payment
 * and transaction ids as extras. Each resume prepares the embedded OOBInitiateFragment: it either
 * requests the destination list or shows the loaded destinations and restores a saved choice, then
 * sets up the data for the later polling request. Subscribed handlers are registered with the
 * store from Utils on resume and removed on pause. They either hand off to the polling activity
 * with result forwarding or finish with a result that names a no-destinations or request error.
 * Back and up both open an exit dialog whose confirmation cancels the step.
 */
package com.banking.bankinglibrary.activities;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBInitiateFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent;
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBStartPollingEvent;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import events.CannotAccessNumbersEvent;
import tracking.AnalyticsTracker;
import app.session.SessionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Controller activity for the out of band functionality.
 * 
 *
 */
public class P2POOBActivity extends IFSActivityController
{
    /**
     * Taken from the launching intent on a first start and from saved state after recreation;
     * copied into the polling intent, the result intents and the poll request data.
     */
    public String paymentId;
    public String trnxId;

    @Override
    public final void resetNavSelection()
    {
        super.resetNavSelection();
    }

    @Subscribe
    public void OnOOBStartPolling(OOBStartPollingEvent event)
    {
        Intent intent = new Intent(this, P2POOBPollingActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the polling
        // activity. After finish(), the P2P screen then gets the polling activity's result instead
        // of one from here.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ContactInfo c = event.getContactInfo();
        // The chosen contact's number, protocol, id type and country code travel as separate
        // extras.
        intent.putExtra("oob_phone_number_key", c.getContactInfo());
        intent.putExtra("oob_protocol_key", c.getProtocol());
        intent.putExtra("oob_contact_id_key", c.getIDType());
        intent.putExtra("oob_country_code_key", c.getCountryCode());
        intent.putExtra("oob_payment_id_key", paymentId);
        intent.putExtra("trnxid_key", trnxId);
        intent.putExtra("state_handle_key", getStateHandle());

        startActivity(intent);
        finish();
    }
    
    /**
     * Reads the state handle from the session's flag map, under a key held in a string resource.
     * It returns an empty string when the session or its map is missing, and null when the map
     * lacks the key.
     */
    public final String getStateHandle()
    {
        String stateHandle = "";
        SessionManager sessionManager = SessionManager.getInstance();
        if(sessionManager!=null)
        {
            HashMap<String, String> sessionFlags = sessionManager.flags;
            if(sessionFlags!=null)
            {
                String stateHandleKey = Utils.getStringResource(R.string.intuit_ifs_statehandle);
                stateHandle = sessionFlags.get(stateHandleKey);
            }
        }    
        return stateHandle;
    }

    public final void showExitDialog()
    {
        // The confirmation event is built with 2, the value that onDialogConfirmation's cancel
        // case checks; the negative button passes null, and the dialog is tagged with this class's
        // name.
        ConfirmationDialog.newInstance(
            Utils.getStringResource(R.string.p2p_on_hold_title),
            Utils.getStringResource(R.string.p2p_on_hold_msg), 
            Utils.getStringResource(R.string.AlertButton_OK), 
            new OOBDialogConfirmationEvent(2),
            Utils.getStringResource(R.string.dialog_fragment_negative_button), null).
        show(getSupportFragmentManager(), getClass().getName());
    }
    
    @Override
    public final boolean onHeaderAction(int action)
    {
        // Up does not leave directly; like the back key, it asks for confirmation first.
        if (android.R.id.home == action)
        {
            showExitDialog();
            return true;
        }
        else
        {
            return super.onHeaderAction(action);
        }
    }

    @Subscribe
    public void cannotAccessNumbers(CannotAccessNumbersEvent event)
    {
        // The same exit dialog is offered when the numbers cannot be reached.
        showExitDialog();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setHomeUpEnabled(true);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.p2p_oob_init));
        actionBarWrapper.setHomeIcon(0);

        setupContentLayout(R.layout.p2p_oob_activity, false, new int[] { R.id.fragment_P2POOBHeader,
        R.id.fragment_P2POOBFragment });

        // On a first start, the ids come from the extras set by the P2P screen. After recreation
        // they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null)
        {
            Intent intent = getIntent();

            if (intent != null)
            {
                paymentId = intent.getStringExtra("p2p_paymentid_entry_key");
                trnxId = intent.getStringExtra("p2p_trnxid_entry_key");
            }
        }
        else
        {
            paymentId = savedInstanceState.getString("p2p_oob_payment_id_key");
            trnxId = savedInstanceState.getString("p2p_oob_trnx_id_key");
        }
    }

    @Subscribe
    public void onDialogConfirmation(OOBDialogConfirmationEvent confEvent)
    {
        // Value 1 resets navigation through the base class; value 2 finishes with RESULT_CANCELED,
        // which the P2P screen answers by returning to account detail. Any other value is ignored.
        switch (confEvent.value2)
        {
        case 1:
            super.resetNavSelection();
            break;

        case 2:
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is intercepted, and its code is read from the event rather than from
        // keyCode.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with RESULT_OK, the event's success flag and the no-destinations error type. When
     * that flag is false, the P2P screen hands the intent to its current tab fragment.
     */
    @Subscribe
    public void onOOBNoDestinations(OOBNoDestinationsEvent event)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("oob_success_key", event.isSuccess());
        resultIntent.putExtra("oob_payment_id_key", paymentId);
        resultIntent.putExtra("trnxid_key", trnxId);
        resultIntent.putExtra("state_handle_key", getStateHandle());
        
        resultIntent.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Same result as onOOBNoDestinations except that the error type is the service error.
     */
    @Subscribe
    public void onOOBRequestError(OOBRequestErrorEvent event)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("oob_success_key", event.isSuccess());
        resultIntent.putExtra("oob_payment_id_key", paymentId);
        resultIntent.putExtra("trnxid_key", trnxId);
        resultIntent.putExtra("state_handle_key", getStateHandle());
        resultIntent.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public final void onPause()
    {
        // Unregistering here pairs with the registration near the end of onResume.
        Utils.getFeatureStore().unregister(this);
        super.onPause();
        // Track app state.
        AnalyticsTracker.onActivityPaused();
    }

    @Override
    public final void onResume()
    {
        //determine how we should load depending on if the destination data already exists.
        OOBInitiateFragment fragment = (OOBInitiateFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_P2POOBFragment);
        if (fragment != null)
        {
            // A fresh destinations request with the session's product id replaces the fragment's
            // request object on every resume.
            OOBDestinationsInfoObj info = new OOBDestinationsInfoObj();
            info.setFICustomerId(SessionManager.getInstance().productGuid);
            fragment.baseInfoObj = info;
            
            OOBDestinationDataContainer domain = fragment.getDestinationContainer();
            // Without destination data, the request type becomes the fragment's current request id
            // and the request is sent with a loading display. Once the data exists, the saved
            // choice is restored and the numbers are shown instead.
            if (domain == null)
            {
                //no destination container yet, so request the destinations.
                BaseInfoObj requestInfo = fragment.baseInfoObj;
                if(requestInfo!=null)
                {
                    int requestId = requestInfo.getRequestType();
                    fragment.currentRequestId = requestId;
                    fragment.sendRequestWithLoading(fragment.baseInfoObj);
                }
                else
                {
                     //no destnations info object exists, so log for now.
                     Utils.logIfEnabled();
                }
            }
            else
            {
                //restore the selected contact from a saved authorization state, if any.
                if(TextUtils.isEmpty(fragment.selectedDestination)==false)
                {    
                    // The first contact whose id type equals the saved choice wins, searched first
                    // among call destinations and then among SMS ones. Each loop stops once
                    // selectedContact is non-null, so a contact already selected here is kept and
                    // no search runs.
                    String state = fragment.selectedDestination;
                    OOBDestinationDataContainer destinations = fragment.getDestinationContainer();
                    
                    if (destinations != null && !TextUtils.isEmpty(state))
                    {
                        Collection<ContactInfo> contacts = destinations.getCallMap().values();
                        Iterator<ContactInfo> iterator = contacts.iterator();

                        while (fragment.selectedContact == null && iterator.hasNext())
                        {
                            ContactInfo c = iterator.next();
                            if (TextUtils.equals(state, c.getIDType()) == false)
                            {
                                // A non-matching entry becomes null, so the assignment below
                                // leaves selectedContact null and the search goes on.
                                c = null;
                            }
                            fragment.selectedContact = c;
                        }

                        // The SMS destinations are searched only when no call destination matched.
                        if (fragment.selectedContact == null)
                        {
                            contacts = destinations.getSmsMap().values();
                            iterator = contacts.iterator();

                            while (fragment.selectedContact == null && iterator.hasNext())
                            {
                                ContactInfo c = iterator.next();
                                if (TextUtils.equals(state, c.getIDType()) == false)
                                {
                                    c = null;
                                }
                                fragment.selectedContact = c;
                            }
                        }
                    }
                    
                    //always reset the saved authorization state.
                    fragment.selectedDestination = null;
                }
                
                fragment.showDestinationNumbers();
            }
            
            //add on the fragment data fields for the init polling request.
            InitOOBHighRiskInfoObj pollInfo = new InitOOBHighRiskInfoObj();
            pollInfo.setPaymentId(paymentId);
            pollInfo.setTrnxId(trnxId);
            pollInfo.setFICustomerId(SessionManager.getInstance().productGuid);

            // Replaced on every resume with the ids this activity holds and the session's product
            // id.
            fragment.initOobInfoObj = pollInfo;
        }

        // Registered only after the fragment has been prepared, and before the base resume.
        Utils.getFeatureStore().register(this);
        super.onResume();

        // Track app state.
        AnalyticsTracker.onActivityResumed(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_INITIATE_OOB_ACTIVITY);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written under the keys that onCreate reads after recreation.
        outState.putString("p2p_oob_payment_id_key", paymentId);
        outState.putString("p2p_oob_trnx_id_key", trnxId);
    }
}
