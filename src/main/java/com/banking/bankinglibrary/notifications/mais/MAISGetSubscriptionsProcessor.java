/*
 * Loads the customer's subscriptions and, when still missing, the valid event types into the
 * coordinator, one request per state (1 subscriptions, 2 event types, 99 done). start picks the
 * first state from what the coordinator already holds. process sends that state's request and
 * blocks in wait(), which frees this object's lock. That lets onSuccess or onError store the
 * result or report the error, advance mState and call notifyAll.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import results.MessageEventTypesResult;
import results.MAISResponse;
import results.SubscriptionsResult;
import results.MAISResult;

import java.net.UnknownHostException;

class MAISGetSubscriptionsProcessor extends MAISProcessor {

    private static final String TAG = "MAISGetSubscriptionsProcessor";


    public MAISGetSubscriptionsProcessor(MAISCoordinator parent) {
        super(parent);
    }


    @Override
    public String getSubscriptionId() {
        return null;
    }

    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.SUBSCRIPTIONS;
    }

    @Override
    public synchronized void onError(MAISResponse error) {
        error.toString();
        Utils.logIfEnabled();
        postError(getTag(), error);
        // Any failure leaves no step pending, so event types are not fetched after it.
        mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(MAISResult response) {
        response.toString();
        Utils.logIfEnabled();
        switch (response.type) {
            case GET_SUBSCRIPTIONS: {
                MAISCoordinator parent = mParent.get();
                if (parent != null) {
                    parent.setSubscriptions(((SubscriptionsResult) response).subscriptions);
                    mState = 99;
                    // State 2 is left only when event types are still missing, e.g. on a first run
                    // with neither list loaded; otherwise the processor is done.
                    if (!parent.hasLoadedEventTypes()) // load event types unless we already did
                        mState = 2;
                }
                break;
            }
            case GET_EVENT_TYPES: {
                MAISCoordinator parent = mParent.get();
                if (parent != null) {
                    parent.setEventTypes(((MessageEventTypesResult) response).eventTypes);
                    mState = 99;
                }
                break;
            }
            // Other response types end processing too.
            default:
                mState = 99;
        }
        notifyAll();
    }

    @Override
    public synchronized void process() {
        // state 1: load subscriptions, state 2: load event types, 99: done
        switch (mState) {
            // A failure while building or sending the request is reported at once and sets state
            // 99, so process returns without waiting.
            case 1:
                try {
                    executeBackgroundTask(makeSubscriptionsSender(getFIId(), getCustomerId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                    Utils.logDebugIfEnabled();
                    MAISResponse response = new MAISResponse(MAISEventEnum.GET_SUBSCRIPTIONS, e);
                    postError(getTag(), response);
                    mState = 99;
                }
                break;
            case 2:
                try {
                    executeBackgroundTask(makeGetEventTypesSender(getFIId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException e) {
                    Utils.logDebugIfEnabled();
                    MAISResponse response = new MAISResponse(MAISEventEnum.GET_EVENT_TYPES, e);
                    postError(getTag(), response);
                    mState = 99;
                }
                break;
        }
        // A single wake-up returns from process, whatever the state then is.
        if (99 != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException ignore) {
                // Interruption counts as completion, with the thread's interrupt flag restored.
                Utils.logIfEnabled();
                Thread.currentThread().interrupt();
                mState = 99;
            }
        }
    }

    /**
     * For example, subscriptions loaded but event types not gives state 2; a collected coordinator
     * or both lists loaded gives 99.
     */
    @Override
    public void start() {
        MAISCoordinator parent = mParent.get();
        mState = 99;
        if (parent != null) {
            if (!parent.hasLoadedSubscriptions())
                mState = 1;
            else if (!parent.hasLoadedEventTypes())
                mState = 2;
        }
    }

}
