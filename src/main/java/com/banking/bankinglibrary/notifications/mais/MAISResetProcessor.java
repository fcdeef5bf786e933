/*
 * Resets notification subscriptions as a state machine on the thread that calls run. start picks
 * the first step, and each process call sends one request through executeBackgroundTask, then
 * blocks in wait until onSuccess or onError changes mState and calls notifyAll. Subscriptions and
 * then event types are fetched into the coordinator only if it has not loaded them yet. After
 * that, subscriptions are deleted one request at a time until none matches or a step fails. Errors
 * are posted to the coordinator and end the run.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import results.MAISResponse;
import results.MAISResult;
import results.MessageEventTypesResult;
import results.SubscriptionsResult;
import e4.SubscriptionDetail;
import results.UnsubscribeResult;

import java.net.UnknownHostException;

public class MAISResetProcessor extends MAISProcessor {
    private static final String TAG = "MAISResetProcessor";

    public MAISResetProcessor(MAISCoordinator parent) {
        super(parent);
    }

    /**
     * A reset covers no single subscription, so the completion that run posts carries a null id.
     */
    @Override
    public String getSubscriptionId() {
        return null;
    }

    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.RESET;
    }

    /**
     * Any failed request ends the whole reset; notifyAll wakes the thread blocked in process so
     * run sees STATE_PROCESS_DONE and posts completion.
     */
    @Override
    public synchronized void onError(MAISResponse error) {
        error.toString();
        Utils.logIfEnabled();

        // Post the error and end processing.
        postError(getTag(), error);
        mState = STATE_PROCESS_DONE;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(MAISResult result) {
        // Log the return value.
        result.toString();
        Utils.logIfEnabled();

        // Update the parent's data for the subscription if necessary.
        MAISCoordinator parent;
        switch (result.type) {
            case GET_EVENT_TYPES:
                parent = mParent.get();
                if (null != parent) {
                    parent.setEventTypes(((MessageEventTypesResult) result).eventTypes);
                    // Event types are the last data to load, so the next process call moves on to
                    // deleting subscriptions.
                    mState = STATE_PROCESS_RESET;
                }
                break;

            case GET_SUBSCRIPTIONS:
                parent = mParent.get();
                if (null != parent) {
                    parent.setSubscriptions(((SubscriptionsResult) result).subscriptions);
                    // On a first reset neither list is loaded, so the steps run GET_SUBSCRIPTIONS,
                    // then GET_EVENT_TYPES, then STATE_PROCESS_RESET.
                    mState = STATE_PROCESS_RESET;
                    if (!parent.hasLoadedEventTypes())
                        mState = STATE_GET_EVENT_TYPES;
                }
                break;

            case UNSUBSCRIBE:
                parent = mParent.get();
                if (null != parent) {
                    UnsubscribeResult uResult = (UnsubscribeResult) result;
                    // Removing the id from the coordinator lets the next reset pass move past this
                    // subscription, and the state returns to reset so another match is searched
                    // for.
                    parent.removeSubscription(uResult.subscriptionId);
                    mState = STATE_PROCESS_RESET;
                }
                break;

            default:
                mState = STATE_PROCESS_DONE;
                break;
        }

        notifyAll();
    }

    /**
     * Method for processing the reset request.
     */
    @Override
    public synchronized void process() {
        switch (mState) {
            // Get the subscriptions.
            case STATE_GET_SUBSCRIPTIONS:
                try {
                    executeBackgroundTask(makeSubscriptionsSender(getFIId(), getCustomerId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                    Utils.logDebugIfEnabled();
                    postError(getTag(), new MAISResponse(MAISEventEnum.GET_SUBSCRIPTIONS, e));
                    mState = STATE_PROCESS_DONE;
                }
                break;

            // Get the event types after getting subscriptions.
            case STATE_GET_EVENT_TYPES:
                try {
                    executeBackgroundTask(makeGetEventTypesSender(getFIId()));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException e) {
                    Utils.logDebugIfEnabled();
                    postError(getTag(), new MAISResponse(MAISEventEnum.GET_EVENT_TYPES, e));
                    mState = STATE_PROCESS_DONE;
                }
                break;

            // Remove subscriptions as necessary.
            case STATE_PROCESS_RESET:
                MAISCoordinator parent = mParent.get();
                // Done is set first so that a pass with no coordinator, no ids or no match falls
                // through without waiting and run exits.
                mState = STATE_PROCESS_DONE;
                if (null != parent) {
                    String[] ids = parent.getSubscriptionIds();
                    if (ids.length > 0) {
                        // Find the first subscription whose event type is listed.
                        Subscription rem = null;
                        // Stops at the first subscription whose event type isEventTypeListed
                        // reports as listed, and ids are read again on each pass. Example: with
                        // ids a and b where only a's type is listed, this pass deletes a; once
                        // UNSUBSCRIBE removes it, the next pass sees only b, finds no match and
                        // ends.
                        for (int i = 0; i < ids.length && null == rem; i++) {
                            rem = parent.getSubscriptionById(ids[i]);
                            if (!parent.isEventTypeListed(rem.getEventType()))
                                rem = null;
                        }

                        // If there are any to be removed, do so.
                        if (null != rem) {
                            try {
                                executeBackgroundTask(makeDeleteSubscriptionSender(getFIId(), getCustomerId(), rem.getId(), rem.getEventType()));
                                // process holds the monitor, so a result delivered on another
                                // thread cannot run onSuccess until wait releases it; setting the
                                // state here still comes before that result.
                                mState = STATE_PROCESS_RESET;
                            }
                            catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                                Utils.logDebugIfEnabled();
                                MAISResponse response = new MAISResponse(MAISEventEnum.UNSUBSCRIBE, e);
                                response.detail = new SubscriptionDetail(rem.getId(), rem.getEventType(), rem.getAccount());
                                postError(getTag(), response);
                                mState = STATE_PROCESS_DONE;
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Wait if necessary.
        if (MAISProcessor.STATE_PROCESS_DONE != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException e) {
                Utils.logIfEnabled();
                // Restores the interrupt flag and ends the run instead of looping again.
                Thread.currentThread().interrupt();
                mState = STATE_PROCESS_DONE;
            }
        }
    }


    @Override
    public void start() {
        MAISCoordinator parent = mParent.get();
        // Reset is the default; with no coordinator, the first process call sets done and run
        // exits.
        mState = STATE_PROCESS_RESET;
        if (null != parent) {
            // If the subscriptions haven't been loaded, start with those.
            if (!parent.hasLoadedSubscriptions())
                mState = STATE_GET_SUBSCRIPTIONS;

                // If the event types haven't been loaded.
            else if (!parent.hasLoadedEventTypes())
                mState = STATE_GET_EVENT_TYPES;
        }
    }
}
