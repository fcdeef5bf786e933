/*
 * Runs a single unsubscribe (delete subscription) request as a small state machine whose state
 * lives in mState from MAISProcessor. Calls go in this order: start sets state 5 when there is a
 * subscription id, or 99 when there is none; process then sends the delete request in the
 * background and blocks until a callback finishes. onSuccess and onError each set state 99 and
 * call notifyAll to wake process. On success the parent coordinator, when one is still available,
 * removes the subscription. On failure an error tagged UNSUBSCRIBE is posted.
 */
package com.banking.bankinglibrary.notifications.mais;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import results.UnsubscribeResult;
import results.MAISResponse;
import results.MAISResult;
import e4.SubscriptionDetail;

import java.net.UnknownHostException;

public class MAISUnsubscribeProcessor extends MAISProcessor {

    private static final String TAG = "MAISUnsubscribeProcessor";
    private final String mSubscriptionId;
    private final EventTypeEnum mEventType;

    public MAISUnsubscribeProcessor(String subscriptionId, EventTypeEnum eventType,MAISCoordinator parent) {
        super(parent);
        mSubscriptionId = subscriptionId;
        mEventType = eventType;
    }

    @Override
    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.UNSUBSCRIBE;
    }

    @Override
    public synchronized void onError(MAISResponse errorResponse) {
        errorResponse.toString();
        Utils.logDebugIfEnabled();
        // The error detail carries only the subscription id; the event type and account fields are
        // left null.
        errorResponse.detail = new SubscriptionDetail(mSubscriptionId,null,null);
        postError(getTag(),errorResponse);
        // State 99 marks the request as finished, and notifyAll wakes the thread blocked in
        // process().
        mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(MAISResult responseObject) {
        responseObject.toString();
        Utils.logDebugIfEnabled();
        // The state becomes 99 whatever the response type, so process is released even when
        // nothing is removed.
        mState = 99;
        // Only an UNSUBSCRIBE response carries a UnsubscribeResult; the cast below
        // depends on this check.
        if (responseObject.type == MAISEventEnum.UNSUBSCRIBE) {
            MAISCoordinator coordinator = mParent.get();
            if (coordinator != null) {
                coordinator.removeSubscription(((UnsubscribeResult) responseObject).subscriptionId);
            }
        }
        notifyAll();
    }

    @Override
    public synchronized void process() {
        // Only state 5 sends the request; after sending, the state stays 5 until a callback
        // changes it.
        if (5 == mState) {
            try {
                executeBackgroundTask(makeDeleteSubscriptionSender(getFIId(),getCustomerId(),mSubscriptionId,mEventType));
            } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                MAISResponse rsp = new MAISResponse(MAISEventEnum.UNSUBSCRIBE,e);
                rsp.detail = new SubscriptionDetail(mSubscriptionId,null,null);
                Utils.logError();
                postError(getTag(),rsp);
                // A failed send ends the request at once, so the wait below is skipped.
                mState = 99;
            }
        }
         // wait() releases this monitor so the synchronized onSuccess and onError can run and wake
         // it. It is a single wait, not a loop, so process returns after the first wakeup whatever
         // the state is.
         if (99 != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException e) {
                Utils.logDebugIfEnabled();
                // Restores the interrupt flag for the caller and marks the request done.
                Thread.currentThread().interrupt();
                mState = 99;
            }
        }
    }

    @Override
    public void start() {
        // 5: delete pending, 99: done
        if (!TextUtils.isEmpty(mSubscriptionId)) {
            mState = 5;
        } else {
            mState = 99;
        }
    }
}
