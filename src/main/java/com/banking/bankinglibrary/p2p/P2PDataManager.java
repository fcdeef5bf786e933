/*
 * Turns the P2P data containers held by the SessionManager into a single P2PDataStatus and hands
 * it to the P2P fragment of the listener activity, asking P2PService for whatever is missing along
 * the way. registerAndRefresh subscribes this manager to the SessionManager, drains queued
 * messages through onMessage, then runs computeStatus; later general updates arrive through
 * onRequestResult, which recomputes the status. computeStatus walks a chain of user, then FI, then
 * accounts and contacts, and while hasError is false each missing container triggers a service
 * request, so the fragment sees a LOADING status until the next callback. The fields hasError,
 * retryCount, isReloading and onHoldInOob steer that chain and are written out by saveState, while
 * releaseData drains pending messages, stops the service and drops every P2P container.
 */
package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangeContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangesContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEntityEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationOptionsEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserRegistrationStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserStatusEnum;
import com.banking.bankinglibrary.services.P2PService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.p2p.contact.ContactUtils;
import app.p2p.contact.DelayTask;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import s3.DataRequestListener;
import listeners.P2PDataListener;

import app.session.SessionManager;

/**
 * P2PDataManager is a wrapper around P2P data sources, data listener and data feeder service.
 */
public final class P2PDataManager implements DataRequestListener, NetworkEventListener
{

    /**
     * Outcome of the status chain in computeStatus, plus EXTERNAL_P2P_REQUEST, which
     * onRequestResult and registerAndRefresh substitute before passing a status to the fragment.
     */
    public enum P2PDataStatus
    {
        NONE,
        VALID_P2P_USER,
        LOADING_P2P_USER,
        INVALID_P2P_USER,
        UNREGISTERED_P2P_USER,
        UNREGISTERED_P2P_USER_REGISTRATION_INCOMPLETE,
        REGISTERED_P2P_USER_TC_INCOMPLETE,
        ON_HOLD_P2P_USER,
        ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS,
        ON_HOLD_MOBILE_P2P_USER,
        ON_HOLD_MOBILE_P2P_USER_IN_OOB,
        ON_HOLD_WEB_P2P_USER,
        ON_HOLD_CUSTOMER_SERVICE_P2P_USER,
        SUSPENDED_P2P_USER,
        ACTIVE_P2P_USER_AND_FI,
        LOADING_P2P_FI,
        INVALID_P2P_FI,
        LOADING_P2P_DATA_REFRESH,
        LOADING_P2P_ACCOUNTS_AND_CONTACTS,
        INVALID_P2P_ACCOUNTS,
        NO_P2P_ACCOUNTS,
        LOW_BALANCE_P2P_ACCOUNTS,
        VALID_P2P_ACCOUNTS,
        INVALID_P2P_CONTACTS,
        VALID_P2P_CONTACTS,
        VALID_P2P_ACCOUNTS_AND_CONTACTS,
        EXTERNAL_P2P_REQUEST
    };



    public final Context                        	context;
    public final P2PDataListener                        	listener;
    /**
     * Counts delayed refresh retries in computeStatus; once it reaches maxRetries the freshness
     * check is skipped and missing accounts and contacts are requested directly.
     */
    public int                  					retryCount          = 0;
    /**
     * Read once from the P2PRetryMax integer resource in the constructor, so saveState does not
     * store it.
     */
    public final int                        		maxRetries;
    /**
     * Set when a failed request reaches onMessage and cleared when onRequestResult gets a specific
     * request id; while true, computeStatus issues no requests and reports INVALID statuses for
     * missing containers instead of LOADING ones.
     */
    public boolean                  				hasError            = false;
    /**
     * One-shot switch: the next time the user container is missing, computeStatus sends request
     * 1056 instead of 1032 and then clears this flag.
     */
    public boolean                 					isReloading         = false;
    /**
     * Carried through saveState together with the other flags.
     */
    public boolean              					clearOnExit         = false;
    /**
     * Chooses ON_HOLD_MOBILE_P2P_USER_IN_OOB over ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS for a user
     * with mobile mitigation; releaseData resets it.
     */
    public boolean              					onHoldInOob         = false;

	/**
	 * Creates a P2PDataManager.
	 * @param context The context.
	 * @param listener The P2PDataListener listener from where we receive the requests.
	 */
   	public P2PDataManager(
   		Context context,
   		P2PDataListener listener)
   	{
    	this.context		= context;
    	this.listener		= listener;
        this.maxRetries 	= Utils.getIntegerResource(R.integer.P2PRetryMax);
   	}



   /**
    * The NetworkEventListener callback handler.
    * This method forwards the message to the controller of the P2P fragment.
    *
    * @param msg The message to forward.
    */
    @Override
    public final void onMessage(Message msg)
    {
    	// arg1 selects the path: 2001 goes to the event branch below with arg2 as the response
    	// type, 2002 is a failed request whose bundle names the request type, and any other value
    	// is dropped.
    	int messageType = msg.arg1;
        if (2001 != messageType)
        {
            if (2002 == messageType)
            {
                int requestType = msg.getData().getInt("p2p_key_request_type");
                Utils.logIfEnabled();
                if (BaseRequestCreator.REQUEST_P2P_DATA_CHANGE == requestType)
                {
                    // A failed data changes request stops any further refresh retries.
                    retryCount = maxRetries;
                }
                else if (listener != null)
                {
                    // Set before forwarding so that the next computeStatus stops requesting and
                    // reports an invalid state for the missing data.
                    hasError = true;
                    int errorCode = msg.getData().getInt("p2p_key_request_error");
                    Bundle data = msg.getData();

					// The listener is assumed to be a P2PActivity; any other P2PDataListener throws
					// ClassCastException here.
					P2PActivity p2pActivity = (P2PActivity) listener;
					// A failure is silently dropped when the activity has no P2P fragment yet or
					// the fragment has no current tab.
					P2PFragment p2pFragment = p2pActivity.getP2PFragment();
					if(p2pFragment != null) {
						P2PBaseActivity p2pBaseActivity = p2pFragment.getCurrentTabFragment();
						if(p2pBaseActivity != null) {
							p2pBaseActivity.onP2PResult(requestType, data);
						}
					}


                }
            }
            // Leaving here keeps the event path below limited to messages of kind 2001.
            return;
        }

        Utils.logIfEnabled();
        if (listener != null)
        {
            // arg2 carries the response type, which the current tab receives together with the
            // whole message bundle.
            int responseType = msg.arg2;
            Bundle data = msg.getData();

			P2PActivity p2pActivity = (P2PActivity) listener;
			P2PFragment p2pFragment = p2pActivity.getP2PFragment();
			if(p2pFragment != null) {
				P2PBaseActivity p2pBaseActivity = p2pFragment.getCurrentTabFragment();
				if(p2pBaseActivity != null) {
					p2pBaseActivity.onP2PEvent(responseType, data);
				}
			}
        }
    }


    /**
     * DataRequestListener callback implementation.
     * This method forwards the call to the application's P2P fragment.
     *
     * @param requestId The specific ID to report back to, or zero for a general request.
     */
    @Override
    public final void onRequestResult(long requestId)
    {
        P2PDataStatus status;
        // A zero id recomputes the whole chain, which may itself send new service requests; a
        // non-zero id skips that and clears hasError so later computeStatus calls may request
        // again.
        if (0L == requestId) {
            // We are reporting a general update.  Ensure our data is processed.
            status = computeStatus();
            Utils.logIfEnabled();
        } else {
            // We are reporting a specific requst id.
            status = P2PDataStatus.EXTERNAL_P2P_REQUEST;
            hasError = false;
            Utils.logIfEnabled();
        }


        // Unlike onMessage, the listener is cast here without a null check.
        P2PActivity p2pActivity = (P2PActivity) listener;
        P2PFragment p2pFragment = p2pActivity.getP2PFragment();
        if(p2pFragment != null){
            p2pFragment.handleDataStatus(status);
        } else {
            // no fragment yet (the contacts question is up): P2PActivity.initView hands it on
            pendingStatus = status;
        }

    }


	/** A status that came while the activity had no P2P fragment yet. */
	public P2PDataStatus pendingStatus;

	/**
	 * Releases all of the P2PDataManager's stored data.
	 */
	public final void releaseData()
	{
        // Release any undelivered messages to their listener immediately to ensure all callbacks are received.
        ConcurrentLinkedQueue<Message> deliveredMessages = SessionManager.getInstance().deliveredMessages;
        // Queued messages are replayed through onMessage before the service stops, so the current
        // tab still gets them; this can set hasError or retryCount first.
        if(deliveredMessages.size() > 0)
        {
            while (!deliveredMessages.isEmpty())
            {
                Message msg = deliveredMessages.poll();
                onMessage(msg);
            }
        }

        Utils.logIfEnabled();

        // Release and data feed service and any listeners
        context.stopService(new Intent(context, P2PService.class));

        // Release all containers
        SessionManager.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
        // With the containers gone, the next computeStatus finds no user and, while hasError is
        // false, starts the request chain again from request 1032 or 1056.
        SessionManager.getInstance().removeDataContainer(P2PFIDataContainer.class.getName());
        SessionManager.getInstance().removeDataContainer(P2PDataChangesContainer.class.getName());
        SessionManager.getInstance().removeDataContainer(P2PAccountsDataContainer.class.getName());
        SessionManager.getInstance().removeDataContainer(P2PContactsDataContainer.class.getName());
        SessionManager.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
        // Cleared so that a later session starts in the load-contacts variant of the mobile
        // on-hold status.
        onHoldInOob = false;
	}

   /**
     * Accessor for the P2PContactsDataContainer stored in the SessionManager
     *
     * @return P2PContactsDataContainer or null if not available.
     */
    public final P2PContactsDataContainer getContactsContainer()
    {
        // Returns null when the SessionManager holds no contacts container; computeStatus uses
        // that null to decide whether contacts must be requested.
        P2PContactsDataContainer contacts = (P2PContactsDataContainer) SessionManager.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
        return contacts;
    }

	/**
	 * Registers the P2PDataManager as a SessionManager listener, processes delivered messages, computes
     * overall status and forwards the resulting status to the P2P fragment.
	 */
	public final void registerAndRefresh()
	{
        // Register this data manager as the listener to the SessionManager.
        SessionManager.getInstance().addListener(P2PService.instanceKey, this);

        // Check SessionManager to see if there are messages available to trigger initial assessment of data status.
        ConcurrentLinkedQueue<Message> deliveredMessages = SessionManager.getInstance().deliveredMessages;
        // Replaying queued messages first lets any failure they report set hasError before
        // computeStatus decides what to request.
        if(deliveredMessages.size() > 0)
        {
            while (!deliveredMessages.isEmpty())
            {
                Message msg = deliveredMessages.poll();
                onMessage(msg);
            }
        }

        P2PDataStatus status = computeStatus();
        Utils.logIfEnabled();


        // Use P2PFragment to manage the processing of it's own status.
        if (P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS == status) {
            // A fully loaded result is passed on as EXTERNAL_P2P_REQUEST, the same status
            // onRequestResult sends for a specific request id.
            status = P2PDataStatus.EXTERNAL_P2P_REQUEST;
        }


        P2PActivity p2pActivity = (P2PActivity) listener;
        P2PFragment p2pFragment = p2pActivity.getP2PFragment();
        // When there is no fragment the status is discarded here; only onRequestResult parks it in
        // pendingStatus.
        if(p2pFragment != null) {
            p2pFragment.handleDataStatus(status);
        }


	}



	/**
	 * Runs three stages in order (user, FI, then accounts and contacts), and a stage runs only
	 * when the one before ends in VALID_P2P_USER or ACTIVE_P2P_USER_AND_FI. Besides returning a
	 * status it may send service requests, remove an invalid user container, store an OOB id on
	 * the user and schedule a retry. Example: a valid ACTIVE user and a valid FI, with no accounts
	 * container, no error and no data changes container, send request 1043 and return
	 * LOADING_P2P_DATA_REFRESH.
	 */
	public final P2PDataManager.P2PDataStatus computeStatus()
	{
        P2PDataStatus status;

        // Validate P2P user status
        P2PUserDataContainer user = (P2PUserDataContainer) SessionManager.getInstance().getDataContainer(P2PUserDataContainer.class.getName());

        // Starting value only; each branch below overwrites it.
        status = P2PDataStatus.VALID_P2P_USER;
        // Without a user and without an error the user is requested, and the chain stops at
        // LOADING_P2P_USER.
        if (user == null && !hasError)
        {
        	if (isReloading)
        	{
        		requestData(1056);
        		isReloading = false;
        	}
        	else
        		requestData(1032);
            status = P2PDataStatus.LOADING_P2P_USER;
        }
        else if(user == null || !user.hasValidData())
        {
	        // Reached when the user is missing after an error or holds invalid data; once hasError
	        // is cleared, a later call finds no container and requests the user again.
	        SessionManager.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
        	status = P2PDataStatus.INVALID_P2P_USER;
        }
        else
        {
	        // A user whose status is not UNREGISTERED stays VALID_P2P_USER, and so goes on to the
	        // FI stage, unless the agreement check below applies.
	        P2PUserStatusEnum userStatus = user.getStatus();
        	if (P2PUserStatusEnum.UNREGISTERED != userStatus)
        	{
	        	// User is registered.
	        	status = P2PDataStatus.VALID_P2P_USER;
				// A registered user whose registration status includes AGREEMENT_NOT_ACCEPTED ends
				// the chain at REGISTERED_P2P_USER_TC_INCOMPLETE before the FI stage.
				if(user.getUserRegistrationStatus().isEmpty() == false && user.getUserRegistrationStatus().contains(P2PUserRegistrationStatusEnum.AGREEMENT_NOT_ACCEPTED))
					status = P2PDataStatus.REGISTERED_P2P_USER_TC_INCOMPLETE;
				else if (P2PUserStatusEnum.ON_HOLD == userStatus && TextUtils.isEmpty(user.getOOBTrnxId()))
                {
                    // Take the OOB track id from the value after '=' in the stored authorization header.
                    String oobTrackId = null;
                    SessionManager sessionManager = SessionManager.getInstance();
                    if(null != sessionManager)
                    {
                        HashMap<String, String> flags = sessionManager.flags;
                        if (null != flags)
                        {
                            String authorizationHeader = flags.get(Utils.getStringResource(R.string.di_p2p_oob_auth));
                            if (null != authorizationHeader)
                            {
                                // Example: for the value x="k1", '=' is at index 1, so the id
                                // starts at 2 and reads k1 once the quotes are stripped; with no
                                // '=' the start becomes 0, and with '=' as the last character it
                                // equals the length, and both leave the id null.
                                int trackIdIndex = authorizationHeader.indexOf('=');
                                trackIdIndex += 1;
                                if (trackIdIndex > 0 && trackIdIndex < authorizationHeader.length())
                                {
                                    oobTrackId = authorizationHeader.substring(trackIdIndex);
                                    oobTrackId = oobTrackId.replace("'", "");
                                    oobTrackId = oobTrackId.replace("\"", "");
                                }
                            }
                        }
                    }
                    // The id may be stored as null; it then still counts as empty, so the
                    // extraction runs again on the next call.
                    user.setOOBTrnxId(oobTrackId);
                }
        	}
        	else
        	{
        		// User is unregistered.
        		status = P2PDataStatus.UNREGISTERED_P2P_USER;
        	}
        }


        // validate P2P FI status
    	if (P2PDataStatus.VALID_P2P_USER == status)
    	{
            // FI stage: reached only while the user stage ends in VALID_P2P_USER.
            P2PFIDataContainer fi = (P2PFIDataContainer) SessionManager.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
            status = P2PDataStatus.LOADING_P2P_FI;
            // A missing FI with no error requests code 1033 and leaves LOADING_P2P_FI.
            if (fi == null && !hasError)
            {
    			requestData(1033);
            }
            else
            {
            	// Stays INVALID_P2P_FI unless the FI and the user both hold valid data and the
            	// user status is one of the switch cases below.
            	status = P2PDataStatus.INVALID_P2P_FI;
            	if (fi != null && fi.hasValidData() == true)
            	{
                	if(user != null && user.hasValidData())
                	{
	                	// check P2P FI specific P2P status and set additional status
	                	P2PUserStatusEnum userStatus = user.getStatus();
	                	switch (userStatus)
	                	{
	                		case SUSPENDED:
	                			status = P2PDataStatus.SUSPENDED_P2P_USER;
	                			break;
	                		case ACTIVE:
	                			status = P2PDataStatus.ACTIVE_P2P_USER_AND_FI;
	                			break;
	                		case UNREGISTERED:
	                		case ON_HOLD:
	                            // With mitigation options present, mobile mitigation wins;
	                            // otherwise WEB among the options gives the web status and
	                            // anything else gives customer service. With no options the result
	                            // is ON_HOLD_P2P_USER.
	                            List<P2PMitigationOptionsEnum> mitigationOptions = user.getMitigationOptions();
	                            if(mitigationOptions != null && mitigationOptions.isEmpty() == false)
	                            {
	                                if (ContactUtils.hasMobileMitigation(user))
	                                {
                                        if (false == onHoldInOob)
                                        {
	                                        status = P2PDataStatus.ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS;
                                        }
                                        else
                                        {
                                            status = P2PDataStatus.ON_HOLD_MOBILE_P2P_USER_IN_OOB;
                                        }
	                                }
                                    else
                                    {
                                        boolean webInOptions = false;
                                        // Status is tested again because UNREGISTERED falls into
                                        // this case too; for such a user webInOptions stays false
                                        // and the result is ON_HOLD_CUSTOMER_SERVICE_P2P_USER.
                                        if(P2PUserStatusEnum.ON_HOLD == user.getStatus())
                                        {
                                            List<P2PMitigationOptionsEnum> userOptions = user.getMitigationOptions();
                                            if(userOptions != null && userOptions.isEmpty() == false)
                                            {
                                                Iterator<P2PMitigationOptionsEnum> options = userOptions.iterator();
                                                // Stops at the first WEB entry.
                                                while (false == webInOptions && options.hasNext())
                                                {
                                                    P2PMitigationOptionsEnum option = options.next();
                                                    if(P2PMitigationOptionsEnum.WEB == option)
                                                    {
                                                        webInOptions = true;
                                                    }
                                                }
                                            }
                                        }

	                                    if (webInOptions)
	                                    {
	                                        status = P2PDataStatus.ON_HOLD_WEB_P2P_USER;
	                                    }
	                                    else
	                                    {
	                                        status = P2PDataStatus.ON_HOLD_CUSTOMER_SERVICE_P2P_USER;
	                                    }
	                                }
	                            }
	                            else
	                            	status = P2PDataStatus.ON_HOLD_P2P_USER;
	                			break;
	                	}
                	}
            	}
            }
    	}
        // Accounts and contacts are checked only for an active user with a valid FI.
        if (P2PDataStatus.ACTIVE_P2P_USER_AND_FI == status)
    	{
    		// Get user accounts and contacts into container...
            P2PAccountsDataContainer accounts = (P2PAccountsDataContainer) SessionManager.getInstance().getDataContainer(P2PAccountsDataContainer.class.getName());
            P2PContactsDataContainer contacts = getContactsContainer();

        	status = P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
        	// While either container is missing and no error is set, the refresh path runs; after
        	// an error, missing containers are reported by the validation branch instead.
        	if ((accounts == null || contacts == null) && !hasError)
        	{
	            P2PDataChangesContainer changes = (P2PDataChangesContainer) SessionManager.getInstance().getDataContainer(P2PDataChangesContainer.class.getName());
	            status = P2PDataStatus.LOADING_P2P_DATA_REFRESH;
	            boolean isRequesting = false;

	            if (changes != null)
	            {
	            	// Build refreshList of required updates...
	            	ArrayList<P2PEntityEnum> refreshList = new ArrayList<>(2);
	            	// Each entity is removed once a valid, fresh change entry names it, so
	            	// anything left here has no fresh update yet.
	            	refreshList.add(P2PEntityEnum.ACCOUNT);
	            	refreshList.add(P2PEntityEnum.CONTACT);
	            	boolean isRetrying = false;
	            	// Once retryCount reaches maxRetries, the freshness check is skipped and the
	            	// missing data is requested directly.
	            	if (maxRetries > retryCount)
	            	{
		            	// Validate that refresh updates have arrived...
		            	List<P2PDataChangeContainer> updates = changes.getDataChanges();
		            	Iterator<P2PDataChangeContainer> itList = updates.iterator();
		            	// Example: if only ACCOUNT has a fresh entry, CONTACT stays in the list
		            	// and a retry is scheduled, with the status left at
		            	// LOADING_P2P_DATA_REFRESH.
		            	while(refreshList.size() > 0 && itList.hasNext())
		            	{
		            		P2PDataChangeContainer update = itList.next();
		            		Utils.logIfEnabled();
		            		if (update.hasValidData())
		            		{
		            			if (refreshList.contains(update.getEntityName()) && update.isEntityFresh())
		            				refreshList.remove(update.getEntityName());
		            		}
		            	}
		            	if(refreshList.size() > 0)
		            	{
		            		// Updates are still missing: drop the changes and retry after a delay...
		    	            SessionManager.getInstance().removeDataContainer(P2PDataChangesContainer.class.getName());
		                	// The changes container is removed above, so the next pass that runs
		                	// without it requests code 1043 again.
		                	retryCount += 1;
		                	// The task gets this manager and the P2PRetryWait resource as its
		                	// delay.
		                	DelayTask task = new DelayTask();
		                	task.manager = this;
		                	task.delayMillis = Utils.getIntegerResource(R.integer.P2PRetryWait);
		                	task.execute(new Void[0]);
		                	isRetrying = true;
	            		}
	            	}

	            	// Reached when both entities are fresh or the retries are used up.
	            	if (!isRetrying)
	            	{
		            	// Request the accounts and contacts that are still missing...
			            ArrayList<Integer> requestList = new ArrayList<>();
			            // Each container is read again, and only the ones still absent are
			            // requested: code 1034 for accounts and 1035 for contacts.
			            if ((P2PAccountsDataContainer) SessionManager.getInstance().getDataContainer(P2PAccountsDataContainer.class.getName()) == null)
	                    	requestList.add(1034);
			            if (getContactsContainer() == null)
	                    	requestList.add(1035);

                    	if (requestList.size() > 0)
                        {
                            // Copies the boxed codes into the int array that the service intent
                            // carries; a null entry would become 0.
                            int[] requestTypes = new int[requestList.size()];
                            for(int j = 0; j < requestTypes.length; j++)
                            {
                            	requestTypes[j] = (requestList.get(j) != null)? requestList.get(j): 0;
                            }
                            // All missing codes go in one intent, with an extras array of nulls of
                            // the same length and request id 0.
                            startServiceRequests(requestTypes, new Bundle[requestList.size()], false);
                            isRequesting = true;
                        }

            			// LOADING_P2P_ACCOUNTS_AND_CONTACTS means requests are in flight; the next
            			// general update recomputes the status.
            			if (isRequesting)
            				status = P2PDataStatus.LOADING_P2P_ACCOUNTS_AND_CONTACTS;
            			else
            				status = P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
	            	}
	            }
	            else
            	{
            		// No data changes are available yet, so fetch them...
                    requestData(1043);
            	}
        	}
        	else
            {
            	// Validation: valid accounts with no active account give NO_P2P_ACCOUNTS, and
            	// accounts with a low balance give LOW_BALANCE_P2P_ACCOUNTS; either result ends
            	// the chain before contacts are checked.
            	status = P2PDataStatus.INVALID_P2P_ACCOUNTS;
            	if (accounts != null && accounts.hasValidData() == true)
            	{
            		status = P2PDataStatus.VALID_P2P_ACCOUNTS;
                    if (accounts.activeAccountCount() <= 0)
                        status = P2PDataStatus.NO_P2P_ACCOUNTS;
                    else if (accounts.hasLowBalance())
                        status = P2PDataStatus.LOW_BALANCE_P2P_ACCOUNTS;
            	}
            	// Contacts are judged only once the accounts passed.
            	if (P2PDataStatus.VALID_P2P_ACCOUNTS == status)
            	{
                	status = P2PDataStatus.INVALID_P2P_CONTACTS;
                	if (contacts != null && contacts.hasValidData() == true)
                	{
                		status = P2PDataStatus.VALID_P2P_CONTACTS;
                	}
            	}
            }
        	// Valid contacts at this point mean both checks passed, so the two are reported as one
        	// combined status.
        	if (P2PDataStatus.VALID_P2P_CONTACTS == status)
        		status = P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
    	}
        else if (P2PDataStatus.ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS == status)
        {
        	// For a mobile on-hold user only contacts are needed; a missing container after an
        	// error gives INVALID_P2P_CONTACTS.
        	P2PContactsDataContainer contacts = getContactsContainer();
            if (contacts == null && !hasError)
            {
                // Without an error, the status stays ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS until
                // the contacts container arrives.
                requestData(1035);
            }
            else if (contacts == null)
            {
                status = P2PDataStatus.INVALID_P2P_CONTACTS;
            }
            else
            {
            	// Contacts are present, so the status moves past the loading variant.
            	status = P2PDataStatus.ON_HOLD_MOBILE_P2P_USER;
            }
        }

        return status;
	}


//lifecycle methods
    /**
     * Saves the P2PDataManager's state to a bundle.
     *
     * @param bundle The bundle to store state.
     */
    public final void saveState(Bundle bundle)
    {
        // Writes the five mutable flags under fixed keys.
        bundle.putInt("p2p_datamanager_retry_count", retryCount);
        bundle.putBoolean("p2p_datamanager_is_error", hasError);
        bundle.putBoolean("p2p_datamanager_is_reload", isReloading);
        bundle.putBoolean("p2p_datamanager_do_clear_on_exit", clearOnExit);
        bundle.putBoolean("p2p_datamanager_on_hold_in_oob", onHoldInOob);
    }

    /**
     * Requests the data from the P2PDataService for a specific service request.
     *
     * @param serviceRequest A service request code.
     */
    public final void requestData(int serviceRequest)
    {
        // A single request goes out with one null extra and is not automated, so its request id is
        // 0.
        startServiceRequests(new int[]{serviceRequest}, new Bundle[]{null}, false);
    }

    /**
     * extras must have at least as many entries as serviceRequests, because each index is read. An
     * automated call stamps the intent with the current time as its request id, and any other call
     * sends 0.
     */
    public final void startServiceRequests(int[] serviceRequests, Bundle[] extras, boolean automated)
    {
    	Intent intent = new Intent(context, P2PService.class);
    	intent.putExtra("p2p_service_requesttypes", serviceRequests);
        long requestId = 0;
        if (true == automated)
        {
            requestId = System.currentTimeMillis();
        }
        intent.putExtra("p2p_service_requestid", requestId);
    	for(int i = 0; i < serviceRequests.length; i++)
    	{
    		// Extras are keyed by position: for requests {1034, 1035} they go under "0" and "1".
    		intent.putExtra(Integer.toString(i), extras[i]);
    	}
        context.startService(intent);
    }
}
