package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.subscription.ResponseListener;

import results.MAISResponse;
import results.MAISResult;

import g4.CreateSubscriptionSender;
import g4.DeleteSubscriptionSender;
import g4.EventTypesSender;
import g4.MAISSender;
import g4.MessagesSender;
import g4.SubscriptionsSender;
import g4.UpdateSubscriptionSender;

import app.session.SessionManager;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Abstract class for sending MAIS requests to the MAIS services.
 */
public abstract class MAISProcessor implements Runnable, ResponseListener {
    /* package */ final static int STATE_NOT_STARTED = 0;
    /* package */ final static int STATE_GET_SUBSCRIPTIONS = 1;
    /* package */ final static int STATE_GET_EVENT_TYPES = 2;
    /* package */ final static int STATE_UPDATE_SUBSCRIPTION = 3;
    /* package */ final static int STATE_CREATE_SUBSCRIPTION = 4;
    /* package */ final static int STATE_REMOVE_SUBSCRIPTION = 5;
    /* package */ final static int STATE_GET_MESSAGES = 6;
    /* package */ final static int STATE_PROCESS_RESET = 100;
    /* package */ final static int STATE_PROCESS_DONE = 99;
    private static final String TAG = "MAISProcessor";
    // Get the parent for posting notifications.
    protected final WeakReference<MAISCoordinator> mParent;
    // The current state of the service.
    protected int mState;
    // The service handler for processing MAIS requests.
    private MAISRequestHandler mBackgroundTask = null;
    private String mCustomerId;
    private String mFIId;

    /**
     * The MAISProcessor for dealing with REST communication.
     *
     * @param parent The parent process for posting notifications.
     */
    public MAISProcessor(MAISCoordinator parent) {
        // Held weakly so a running processor does not keep the coordinator alive; every use must
        // handle get() returning null.
        mParent = new WeakReference<>(parent);
        // A state of 0 also ends the run loop, so a processor whose start() leaves it here
        // finishes without calling process().
        mState = STATE_NOT_STARTED;
    }

    /**
     * Method for cancelling a current background task.
     */
    private void stopBackgroundTask() {
        if (null != mBackgroundTask) {
            // Nulled after stop() so that a late removeTask() or a second stop() has nothing left
            // to cancel.
            Utils.logIfEnabled();
            mBackgroundTask.stop();
            mBackgroundTask = null;
        }
    }

    /**
     * Method for running a sender's request in a new background task, stopping any previous one.
     *
     * @param sender The sender to execute.
     */
    public void executeBackgroundTask(MAISSender sender) {
        // The handler is built before the old task is stopped, so a failing constructor leaves the
        // previous task running.
        MAISRequestHandler task = new MAISRequestHandler(sender, this);

        // First, stop any and all old tasks.
        stopBackgroundTask();

        // Hang on to this task.
        mBackgroundTask = task;

        // Then run this one.
        task.executeTask();
    }

    /**
     * Accessor for the customer id.
     *
     * @return The id of the customer.
     * @throws MAISProcessException If no customer id is available.
     */
    public String getCustomerId() throws MAISProcessException {
        // Check to see if we've looked for this already.
        if (null == mCustomerId) {
            // The id is cached only once found; if the session is missing or has no product guid,
            // each call looks again and throws again.
            SessionManager session = SessionManager.getInstance();
            if (null != session)
                mCustomerId = session.productGuid;

            // And have we found this?
            if (null == mCustomerId) {
                // Callers in process() catch this and turn it into a posted error that ends the
                // run.
                throw new MAISProcessException();
            }
        }

        return mCustomerId;
    }

    /**
     * Accessor for the FIID.
     *
     * @return The FIID.
     */
    public String getFIId() {
        if (null == mFIId) {
            // Computed once from the resource and cached for the life of the processor.
            mFIId = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
        }
        return mFIId;
    }

    /**
     * Accessor for the current state.
     *
     * @return The current state.
     */
    public int getState() {
        return mState;
    }

    /**
     * Accessor for the id of the subscription handled by this process.
     *
     * @return The subscription id.
     */
    public abstract String getSubscriptionId();

    /**
     * Accessor for the tag identifying this process.
     *
     * @return The process tag.
     */
    public abstract MAISCoordinator.MAISEnum getTag();

    /**
     * Method for making a create subscription sender.
     *
     * @param fiId     The user's fiId.
     * @param customerId     The user's customer id.
     * @param subscription The subscription to create.
     * @return The created sender
     * @throws SecureVaultException
     * @throws UnknownHostException Thrown from build headers
     * @throws GWSecurityException  Thrown from build headers.
     */
    public CreateSubscriptionSender makeCreateSubscriptionSender(String fiId, String customerId, Subscription subscription) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // We need the FIID and customer id to formulate the request.
        String reqUrl = Utils.getFormattedString(R.string.add_notification_subscription, fiId, customerId);
        // The signed headers are built from reqUrl, the relative path, not from the full uri.
        String uri = RequestHeaders.buildUrl(reqUrl);

        // Build the request.
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(1, reqUrl);
        // The first argument to buildSignedHeaders varies by request: 1 for create, 2 for reads, 3
        // for delete and 4 for update.
        return new CreateSubscriptionSender(
                uri,
                headers,
                this,
                subscription);
    }

    /**
     * Method for making a delete subscription sender.
     *
     * @param fiId     The user's fiId.
     * @param customerId     The user's customer id.
     * @param subscriptionId The id of the subscription to remove.
     * @param eventType      The event type of the subscription to remove.
     * @return The created sender
     * @throws SecureVaultException
     * @throws UnknownHostException Thrown from build headers
     * @throws GWSecurityException  Thrown from build headers.
     */
    public DeleteSubscriptionSender makeDeleteSubscriptionSender(String fiId, String customerId, String subscriptionId, EventTypeEnum eventType) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // We need the FIID and customer id to formulate the request.
        String reqUrl = Utils.getFormattedString(R.string.remove_notification_subscription, fiId, customerId, subscriptionId);
        // The subscription id is formatted into the path, so the delete targets a single
        // subscription.
        String uri = RequestHeaders.buildUrl(reqUrl);

        // Build the request.
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(3, reqUrl);
        return new DeleteSubscriptionSender(
                uri,
                headers,
                this,
                subscriptionId,
                eventType);
    }

    /**
     * Method for making an event types sender.
     *
     * @param fiId     The user's fiId.
     * @return The created sender
     * @throws SecureVaultException
     * @throws UnknownHostException Thrown from build headers
     * @throws GWSecurityException  Thrown from build headers.
     */
    public EventTypesSender makeGetEventTypesSender(String fiId) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // We need the FIID to formulate the request.
        String reqUrl = Utils.getFormattedString(R.string.get_notification_event_types, fiId);
        String uri = RequestHeaders.buildUrl(reqUrl);

        // Build the request.
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(2, reqUrl);
        return new EventTypesSender(
                uri,
                headers,
                this);
    }

    /**
     * Method for making a get messages sender.
     *
     * @param customerId     The user's customer id.
     * @param fiId         The user's fiId.
     * @param subscriptionId The user's subscriptionId.
     * @return The created sender
     * @throws SecureVaultException
     * @throws UnknownHostException Thrown from build headers
     * @throws GWSecurityException  Thrown from build headers.
     */
    public MessagesSender makeGetMessagesSender(String customerId, String fiId, String subscriptionId) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // We need the FIID and customer id to formulate the request.
        String reqUrl = Utils.getFormattedString(R.string.get_notification_message_history, customerId, fiId, subscriptionId);
        String uri = RequestHeaders.buildUrl(reqUrl);

        // Build the request.
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(2, reqUrl);
        // Event types are per FIID only, so no customer id is needed in this path.
        MessagesSender messagesSender = new MessagesSender(
                uri,
                headers,
                this);
        return messagesSender;
    }

    /**
     * Method for making a subscriptions sender.
     *
     * @param fiId     The user's fiId.
     * @param customerId     The user's customer id.
     * @return The created sender
     * @throws SecureVaultException
     * @throws UnknownHostException Thrown from build headers
     * @throws GWSecurityException  Thrown from build headers.
     */
    public SubscriptionsSender makeSubscriptionsSender(String fiId, String customerId) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // We need the FIID and customer id to formulate the request.
        String reqUrl = Utils.getFormattedString(R.string.get_notification_subscriptions, fiId, customerId);
        String uri = RequestHeaders.buildUrl(reqUrl);

        // Build the request.
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(2, reqUrl);
        return new SubscriptionsSender(
                uri,
                headers,
                this);
    }

    /**
     * Method for making an update subscription sender.
     *
     * @param fiId     The user's fiId.
     * @param customerId     The user's customer id.
     * @param subscription The subscription to update.
     * @return The created sender, or null if there is no subscription.
     * @throws SecureVaultException
     * @throws UnknownHostException Thrown from build headers
     * @throws GWSecurityException  Thrown from build headers.
     */
    public UpdateSubscriptionSender makeUpdateSubscriptionSender(String fiId, String customerId, Subscription subscription) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // Returns null for a null subscription, so callers must check before passing it to
        // executeBackgroundTask.
        UpdateSubscriptionSender sender = null;

        // Update uses the same path resource as create and differs only in the signing argument
        // and the sender type.
        if (null != subscription) {
            // We need the FIID and customer id to formulate the request.
            String reqUrl = Utils.getFormattedString(R.string.add_notification_subscription, fiId, customerId);
            String uri = RequestHeaders.buildUrl(reqUrl);

            // Build the request.
            HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(4, reqUrl);
            sender = new UpdateSubscriptionSender(
                    uri,
                    headers,
                    this,
                    subscription);
        }

        return sender;
    }

    /**
     * Interface method for receiving a Subscription Error notification.
     *
     * @param error The MAIS error occurred during processing.
     */
    @Override
    public abstract void onError(MAISResponse error);

    /**
     * Interface method for receiving a Subscription notification.
     *
     * @param result The MAIS specific data.
     */
    @Override
    public abstract void onSuccess(MAISResult result);

    /**
     * Method called when the parent is required to post a MAIS error.
     *
     * @param type  The type of error.
     * @param error The error data.
     */
    public void postError(MAISCoordinator.MAISEnum type, MAISResponse error) {
        // The coordinator may already be collected; the error is then dropped without any report.
        MAISCoordinator parent = mParent.get();
        if (null != parent)
            parent.postError(type, error);
    }

    /**
     * Method implemented by the different creator classes for processing their calls.
     */
    public abstract void process();

    /**
     * Method for forgetting the current background task.
     */
    public void removeTask() {
        // Clears the reference without stopping the task, for use once the task has finished by
        // itself.
        mBackgroundTask = null;
    }

    /**
     * Implementation of the Runnable interface.
     */
    @Override
    public void run() {
        // Start processing and wait for notifications.
        start();

        // process() is expected to block in wait() until onSuccess or onError changes the state;
        // otherwise this loop spins. Either STATE_PROCESS_DONE or 0 ends it.
        while (MAISProcessor.STATE_PROCESS_DONE != mState && 0 != mState) {
            process();
        }

        // Completion is posted on every exit from the loop, including after an error has been
        // posted.
        MAISCoordinator parent = mParent.get();
        if (null != parent) {
            parent.postComplete(getTag(), getSubscriptionId());
        }
    }

    /**
     * Method to trigger a start to processing of this class's duties.
     */
    public abstract void start();

    /**
     * Method to stop this process.
     */
    public void stop() {
        // The state is set before the task is stopped so the run loop sees DONE when it wakes.
        // Nothing here calls notifyAll, so a thread waiting in process() stays blocked until a
        // callback or an interrupt wakes it.
        mState = STATE_PROCESS_DONE;
        stopBackgroundTask();
    }
}
