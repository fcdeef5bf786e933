package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import results.MAISResponse;
import results.MAISResult;
import results.SubscribeResult;
import e4.SubscriptionDetail;

import java.net.UnknownHostException;

/**
 * Creates one subscription and records the id the server returns, which is posted with completion.
 */
class MAISSubscribeProcessor extends MAISProcessor {

    private static final String TAG = "MAISCreateSubscriptionProcessor";

    // The subscription to create for this processor.
    private final Subscription mSubscription;

    // The id for this processor which starts out null but eventually is set to the id of the subscription.
    private String mSubscriptionId;

    /**
     * The MAISCreateSubscriptionProcessor is used for controlling the REST communication necessary
     * to perform the creation of a notification subscription.
     * @param subscription The subscription to create.
     * @param parent The parent process for posting notifications.
     */
    public MAISSubscribeProcessor(Subscription subscription, MAISCoordinator parent) {
        super(parent);
        mSubscription = subscription;

        // Initialize the id with the subscription's id, if available
        mSubscriptionId = (null != subscription) ? subscription.getId() : null;
    }

    /**
     * Accessor for the id of the subscription handled by this process.
     * @return The subscription id.
     */
    @Override
    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    /**
     * Accessor for the tag identifying this process.
     * @return The process tag.
     */
    @Override
    public MAISCoordinator.MAISEnum getTag() {
        return MAISCoordinator.MAISEnum.SUBSCRIBE;
    }

    /**
     * Interface method for receiving a Subscription Error notification.
     *
     * @param error The MAIS error occurred during processing.
     */
    @Override
    public synchronized void onError(MAISResponse error) {
        error.toString();
        Utils.logIfEnabled();

        // Add the subscription detail for this error.
        error.detail = new SubscriptionDetail(mSubscriptionId, mSubscription.getEventType(), mSubscription.getAccount());

        // Post the error and end processing.
        postError(getTag(), error);
        mState = STATE_PROCESS_DONE;
        notifyAll();
    }

    /**
     * Interface method for receiving a Subscription notification.
     *
     * @param result The MAIS specific data.
     */
    @Override
    public synchronized void onSuccess(MAISResult result) {
        result.toString();
        Utils.logIfEnabled();
        // DONE is set first, so any success ends the run even when the result is of another type
        // or the coordinator is gone.
        mState = STATE_PROCESS_DONE;

        // Update the parent's data for the subscription.
        if (MAISEventEnum.SUBSCRIBE == result.type) {
            MAISCoordinator parent = mParent.get();
            if (null != parent) {
                SubscribeResult cResult = ((SubscribeResult) result);
                Subscription subscription = cResult.subscription;
                // Replaces the initial id with the one in the server's response, before run()
                // posts completion.
                mSubscriptionId = subscription.getId();
                parent.updateSubscriptionList(subscription);
            }
        }
        notifyAll();
    }

    /**
     * Method for processing the subscription create request.
     */
    @Override
    public synchronized void process() {
        if (MAISProcessor.STATE_CREATE_SUBSCRIPTION == mState) {
            try {
                executeBackgroundTask(makeCreateSubscriptionSender(getFIId(), getCustomerId(), mSubscription));
            }
            catch (SecureVaultException | UnknownHostException | GWSecurityException | MAISProcessException e) {
                Utils.logDebugIfEnabled();
                MAISResponse response = new MAISResponse(MAISEventEnum.SUBSCRIBE, e);
                // The id is null because no subscription was created.
                response.detail = new SubscriptionDetail(null, mSubscription.getEventType(), mSubscription.getAccount());
                postError(getTag(), response);
                mState = STATE_PROCESS_DONE;
            }
        }

        // Wait if necessary.
        if (MAISProcessor.STATE_PROCESS_DONE != mState && 0 != mState) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                Utils.logIfEnabled();
                // The create request may already be sent, so end processing rather than sending it
                // again.
                mState = STATE_PROCESS_DONE;
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Method to trigger a start to processing of this class's duties.
     */
    @Override
    public void start() {
        // Initialize the state.
        if (null != mSubscription)
            mState = STATE_CREATE_SUBSCRIPTION;
        else
            mState = STATE_PROCESS_DONE;
    }
}
