/*
 * Fetches the customer's message history from an encoded start date and stores it in the
 * coordinator as its messages. start decides whether a request is needed. process sends it and
 * waits on this object until onSuccess or onError moves mState to 99 and calls notifyAll. State 6
 * means messages are due and 99 means done.
 */
package com.banking.bankinglibrary.notifications.mais;

import android.text.TextUtils;

import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import results.MessagesResult;
import results.MAISResponse;
import results.MAISResult;

import java.net.UnknownHostException;

class MAISHistoryProcessor extends MAISProcessor {

    private static final String TAG = "MAISHistoryProcessor";

    private final String mEncodedDateStr;


    public MAISHistoryProcessor(String encodedDateStr, MAISCoordinator parent) {
        super(parent);
        mEncodedDateStr = encodedDateStr;
    }


    @Override
    public String getSubscriptionId() {
        return null;
    }

    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.MESSAGES;
    }

    @Override
    public synchronized void onError(MAISResponse error) {
        error.toString();
        Utils.logIfEnabled();
        postError(getTag(), error);
        // An error ends the request and leaves the stored messages as they were.
        mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void onSuccess(MAISResult response) {
        response.toString();
        Utils.logIfEnabled();
        // Responses of any other type also end the wait, without touching the stored messages.
        if (response.type == MAISEventEnum.GET_MESSAGES) {
            MAISCoordinator parent = mParent.get();
            if (parent != null) {
                parent.setMessages(((MessagesResult) response).messages);
                mState = 99;
            }
        } else
            mState = 99;
        notifyAll();
    }

    @Override
    public synchronized void process() {
        // state 6: load messages, 99: done
        if (mState == 6) {
            try {
                executeBackgroundTask(makeGetMessagesSender(getFIId(), getCustomerId(), mEncodedDateStr));
            } catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                Utils.logDebugIfEnabled();
                MAISResponse response = new MAISResponse(MAISEventEnum.GET_MESSAGES, e);
                postError(getTag(), response);
                mState = 99;
            }
        }
        // The loop waits again after any wake-up that left state 6, so only a callback or an
        // interruption ends it.
        while (99 != mState && 0 != mState) {
            try {
                wait();
            } catch (InterruptedException ignore) {
                Utils.logIfEnabled();
                Thread.currentThread().interrupt();
                mState = 99;
            }
        }
    }

    @Override
    public void start() {
        MAISCoordinator parent = mParent.get();
        mState = 99;
        if (parent != null) {
            // Nothing is requested for an empty date or when messages are already held;
            // messageHistory with clearLocalCache nulls them beforehand so a reload runs.
            if (!TextUtils.isEmpty(mEncodedDateStr) && !parent.hasMessages())
                mState = 6;
        }
    }

}
