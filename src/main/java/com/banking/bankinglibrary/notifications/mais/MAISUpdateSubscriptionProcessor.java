/*
 * Runs a single update-subscription request as a state machine shared with MAISProcessor through
 * mState. start sets state 3 when a subscription was given, or 99 otherwise. process sends the
 * update in the background and waits on this object's monitor. onSuccess or onError sets state 99
 * and calls notifyAll to release it. A successful UPDATE_SUBSCRIPTION response hands the returned
 * subscription to the coordinator and takes its id. A failure posts an error tagged UPDATE that
 * carries the subscription's id, event type and account.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import results.MAISResponse;
import results.MAISResult;
import e4.SubscriptionDetail;
import results.UpdateSubscriptionResult;

import java.net.UnknownHostException;

class MAISUpdateSubscriptionProcessor extends MAISProcessor {

    private static final String TAG = "MAISUpdateSubscriptionProcessor";
    private final Subscription mSubscription;
    /**
     * The field is not final because onSuccess replaces it with the id from the response; it stays
     * null when the constructor got a null subscription.
     */
    private String mSubscriptionId;

    public MAISUpdateSubscriptionProcessor(Subscription subscription, MAISCoordinator coordinator) {
        super(coordinator);
        mSubscription = subscription;
        if (mSubscription != null) {
            mSubscriptionId = mSubscription.getId();
        }
    }

    @Override
    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.UPDATE;
    }

    @Override
    public synchronized void onError(MAISResponse errorResponse) {
        errorResponse.toString();
        Utils.logDebugIfEnabled();
        if (mSubscription != null) {
            // With a null subscription, the error is posted without any detail.
            errorResponse.detail = new SubscriptionDetail(mSubscription.getId(), mSubscription.getEventType(), mSubscription.getAccount());
        }
        postError(getTag(),errorResponse);
        mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(MAISResult responseObject) {
        responseObject.toString();
        Utils.logDebugIfEnabled();
        mState = 99;
        // The cast to UpdateSubscriptionResult is only valid for UPDATE_SUBSCRIPTION responses.
        if (responseObject.type == MAISEventEnum.UPDATE_SUBSCRIPTION) {
            MAISCoordinator coordinator = mParent.get();
            if (coordinator != null) {
                UpdateSubscriptionResult response = (UpdateSubscriptionResult) responseObject;
                final Subscription subscription = response.subscription;
                // The id is only replaced when the coordinator is still available; otherwise the
                // constructor's id is kept.
                mSubscriptionId = subscription.getId();
                coordinator.updateSubscriptionList(subscription);
            }
        }
        notifyAll();
    }

    @Override
    public synchronized void process() {
        // State 3 means the update has not been sent yet; once sent, the state stays 3 until a
        // callback sets 99.
        if (3 == mState) {
            try {
                executeBackgroundTask(makeUpdateSubscriptionSender(getFIId(),getCustomerId(), mSubscription));
            } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                Utils.logError();
                MAISResponse rsp = new MAISResponse(MAISEventEnum.UPDATE_SUBSCRIPTION,e);
                if (mSubscription != null) {
                    rsp.detail = new SubscriptionDetail(mSubscription.getId(), mSubscription.getEventType(), mSubscription.getAccount());
                }
                postError(getTag(),rsp);
                // A send failure finishes the request at once, so process does not wait.
                mState = 99;
            }
        }
         // wait() releases the monitor so the synchronized callbacks can run. Any single wakeup
         // ends process.
         if (99 != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException e) {
                Utils.logDebugIfEnabled();
                Thread.currentThread().interrupt();
                mState = 99;
            }
        }
    }

    @Override
    public void start() {
        // 3: update pending, 99: done
        if (mSubscription != null) {
            mState = 3;
        } else {
            mState = 99;
        }
    }
}
