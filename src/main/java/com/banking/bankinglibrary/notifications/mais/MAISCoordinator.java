package com.banking.bankinglibrary.notifications.mais;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.message.Message;
import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.utils.Utils;

import results.MAISResponse;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Singleton holding the locally cached subscriptions, event types and messages. Requests run one
 * at a time on mExecutor, and results reach listeners through ListenerTask.
 */
public class MAISCoordinator {

    private static final String TAG = "MAISCoordinator";

    private static MAISCoordinator sMAISCoordinator = null;

    /*
    Lists local to the device
     */
    private Subscriptions mSubscriptions = null; // list of the client's subscriptions
    private MessageEventTypes mEventTypes = null; // list of valid event types for subscriptions
    private Messages mMessages = null; // list of all messages for the user

    /*
    Error handling
     */
    private final Map<MAISEnum,MAISResponse> mErrorMap = Collections.synchronizedMap(new HashMap<MAISEnum, MAISResponse>()); // map of the errors for each request

    /*
    processing
     */
    private final ProcessExecutor mExecutor = new ProcessExecutor();

    /**
     * Weak references let listeners be collected without removeListener; cleared entries stay in
     * the list and are skipped when notifying.
     */
    private final List<WeakReference<MAISCoordinatorListener>> mListeners = new LinkedList<WeakReference<MAISCoordinatorListener>>();


    /**
     * Keys for mErrorMap and the request value passed to listeners; each processor reports under
     * its own tag.
     */
    public enum MAISEnum {
        SUBSCRIPTIONS,
        UPDATE,
        SUBSCRIBE,
        UNSUBSCRIBE,
        MESSAGES,
        RESET
    }

    /**
     * Serial executor: every runnable gets a fresh thread, but the next one starts only after the
     * previous finishes. A non-null mActiveRunnable means one is running.
     */
    public static final class ProcessExecutor implements Executor {

        private final Queue<Runnable> mProcessQueue = new LinkedList<Runnable>();
        private Runnable mActiveRunnable = null;

        private ProcessExecutor() {
        }

        private void scheduleNext() {
            synchronized (mProcessQueue) {
                // An empty queue leaves mActiveRunnable null, so the next execute starts at once.
                if ((mActiveRunnable = mProcessQueue.poll()) != null)
                    new Thread(mActiveRunnable).start();
            }
        }

        @Override
        public void execute(Runnable runnable) {
            synchronized (mProcessQueue) {
                mProcessQueue.add(() -> {
                    try {
                        runnable.run();
                    } finally {
                        // Chaining in finally keeps the queue moving even if the runnable throws.
                        scheduleNext();
                    }
                });
                // When busy, the running wrapper's finally picks this one up; starting it here too
                // would run two at once.
                if (mActiveRunnable == null)
                    scheduleNext();
            }
        }

        /**
         * Queued plus the active one, e.g. two waiting and one running gives 3.
         */
        public int getProcessCount() {
            synchronized (mProcessQueue) {
                int count = mProcessQueue.size();
                if (mActiveRunnable != null)
                    ++count;
                return count;
            }
        }

        /**
         * Pending runnables are dropped without running; the active thread is not interrupted,
         * only asked to stop when it wraps a MAISProcessor.
         */
        public void stop() {
            synchronized (mProcessQueue) {
                mProcessQueue.clear();
                if (mActiveRunnable != null) {
                    // the active runnable wraps the processor; find it among the wrapper's fields and stop it
                    for (Field field : mActiveRunnable.getClass().getDeclaredFields()) {
                        try {
                            field.setAccessible(true);
                            Object fieldValue = field.get(mActiveRunnable);
                            if (fieldValue instanceof MAISProcessor)
                                ((MAISProcessor)fieldValue).stop();
                        } catch (Exception ignore) {
                            // Fields that can't be read are skipped.
                            Utils.logDebugIfEnabled();
                        }
                    }
                }
            }
        }
    }


    /**
     * Carries either a subscription id for a completion or an error; a null mErrorEvent selects
     * onMAISComplete. Delivers nothing if the coordinator was shut down before it runs.
     */
    public static class ListenerTask  extends AsyncTask<MAISEnum, Void, Void> {

        private final String mSubscriptionId;
        private final MAISResponse mErrorEvent;

        public ListenerTask(String subscriptionId) {
            mErrorEvent = null;
            mSubscriptionId = subscriptionId;
        }

        public ListenerTask(MAISResponse errorEvent) {
            mErrorEvent = errorEvent;
            mSubscriptionId = null;
        }

        @Override
        public Void doInBackground(MAISEnum... requests) {
            // Exactly one MAISEnum is expected; extras are ignored.
            MAISEnum request = requests[0];
            MAISCoordinator coordinator = sMAISCoordinator;
            if (coordinator != null) {
                if (mErrorEvent == null)
                    coordinator.notifyListeners(request, mSubscriptionId);
                else
                    coordinator.notifyListeners(request, mErrorEvent);
            }
            return null;
        }
    }

    private MAISCoordinator() {
    }

    private void addProcessor(MAISProcessor processor) {
        // Clearing the last error for this tag first means getError reports only the newest run,
        // which postComplete relies on.
        mErrorMap.remove(processor.getTag());
        mExecutor.execute(processor);
    }

    /**
     * Created lazily; after shutdown the next call makes a fresh instance with empty caches.
     */
    public static MAISCoordinator getInstance() {
        if (sMAISCoordinator == null)
            sMAISCoordinator = new MAISCoordinator();
        return sMAISCoordinator;
    }

    public static void shutdown() {
        if (sMAISCoordinator != null) {
            sMAISCoordinator.stop();
            sMAISCoordinator = null;
        }
    }

    private void stop() {
        Utils.logIfEnabled();
        mExecutor.stop();
        mErrorMap.clear();
    }

    /**
     * Listener must be non-null; one already registered (by equals) is not added twice.
     */
    public void addListener(MAISCoordinatorListener listener) {
        synchronized (mListeners) {
            boolean found = false;
            for (WeakReference<MAISCoordinatorListener> element : mListeners) {
                if (listener.equals(element.get())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                WeakReference<MAISCoordinatorListener> weakListener = new WeakReference<MAISCoordinatorListener>(listener);
                mListeners.add(weakListener);
            }
        }
    }

    public MAISResponse getError(MAISEnum request) {
        return mErrorMap.get(request);
    }

    public Set<MAISEnum> getErrorTags() {
        // Iterating a synchronizedMap view needs its lock, so the key set is copied under it.
        synchronized (mErrorMap) {
            return new HashSet<MAISEnum>(mErrorMap.keySet());
        }
    }

    /**
     * Retrieve a list of all messages received for the customer.
     *
     * @return The list of all user messages
     */
    public List<Message> getMessages() {
        // Returns a new empty list when nothing is loaded; use hasMessages to tell that apart from
        // an empty result.
        if (mMessages != null)
            return mMessages.getMessages();
        return new ArrayList<Message>();
    }

    /**
     * Determine how many processes are actively running or scheduled to run.
     *
     * @return Total process count
     */
    public int getProcessCount() {
        return mExecutor.getProcessCount();
    }

    /**
     * Retrieve a client subscription.
     *
     * @param destinationId Address of device
     * @param eventType Subscribed topic
     * @return Subscription or null if not found
     */
    public Subscription getSubscription(String destinationId, EventTypeEnum eventType) {
        if (mSubscriptions != null)
            return mSubscriptions.getSubscription(destinationId, eventType);
        return null;
    }

    /**
     * Retrieve a client subscription.
     *
     * @param subId Client's subscription id
     * @return Subscription or null if not found
     */
    public Subscription getSubscriptionById(String subId) {
        if (mSubscriptions != null)
            return mSubscriptions.getSubscriptionById(subId);
        return null;
    }

    /**
     * Return the number of subscriptions for a device.
     *
     * @param destinationId Device's destination address
     * @return The total number of subscriptions
     */
    public int getSubscriptionCountForDestination(String destinationId) {
        // Counts only PUSH destinations; returns 0 for an empty id or before subscriptions load.
        if (!TextUtils.isEmpty(destinationId) && hasLoadedSubscriptions()) {
            return mSubscriptions.getSubscriptionCountForDestination(Destination.Protocol.PUSH, destinationId);
        }
        return 0;
    }

    /**
     * Get the client's subscription ids.
     *
     * @return List of subscription ids
     */
    public String[] getSubscriptionIds() {
        if (mSubscriptions != null)
            return mSubscriptions.getSubscriptionIds();
        return new String[0];
    }

    /**
     * True only with at least one subscription, unlike hasLoadedSubscriptions, which is also true
     * for an empty list.
     */
    public boolean hasAssignedSubscriptions() {
        return mSubscriptions != null && mSubscriptions.size() > 0;
    }

    public boolean hasLoadedEventTypes() {
        return mEventTypes != null;
    }

    public boolean hasLoadedSubscriptions() {
        return mSubscriptions != null;
    }

    /**
     * Check if the messages have been loaded.
     *
     * @return True if the messages are loaded
     */
    public boolean hasMessages() {
        return mMessages != null;
    }

    /**
     * Determine if the event type is listed within the valid event types.
     *
     * @param eventType Event type to check
     * @return True if event type is valid
     */
    public boolean isEventTypeListed(EventTypeEnum eventType) {
        return mEventTypes != null && mEventTypes.contains(eventType);
    }

    public void loadSubscriptions() {
        addProcessor(new MAISGetSubscriptionsProcessor(this));
    }

    /**
     * Request historical messages.
     *
     * @param encodedDateStr encoded start date for the query
     * @param clearLocalCache clear existing data
     */
    public void messageHistory(String encodedDateStr, boolean clearLocalCache) {
        // Dropping the cache is what lets MAISHistoryProcessor fetch again; with messages cached,
        // its start skips the request.
        if (clearLocalCache)
            mMessages = null;
        addProcessor(new MAISHistoryProcessor(encodedDateStr, this));
    }

    /**
     * Post to listeners that a process completed.
     *
     * @param request MAISEnum value
     * @param subscriptionId If request is for a specific subscription id
     */
    public void postComplete(MAISEnum request, String subscriptionId) {
        // Suppressed when an error was posted for this request after it was queued, so listeners
        // get either completion or error. Also skipped when no listener is registered.
        if (getError(request) == null && !mListeners.isEmpty())
            new ListenerTask(subscriptionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Post to listeners an error occurred.
     *
     * @param request MAISEnum value
     * @param error The error that occurred
     */
    public void postError(MAISEnum request, MAISResponse error) {
        // Recorded even with no listeners, so getError can be polled later.
        mErrorMap.put(request, error);
        if (!mListeners.isEmpty())
            new ListenerTask(error).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    private void notifyListeners(MAISEnum request, String subscriptionId) {
        // Callbacks run on a thread-pool thread while holding mListeners; addListener and
        // removeListener from other threads block until they return.
        synchronized (mListeners) {
            for (WeakReference<MAISCoordinatorListener> element : new ArrayList<WeakReference<MAISCoordinatorListener>>(mListeners)) {
                MAISCoordinatorListener listener = element.get();
                if (listener != null)
                    listener.onMAISComplete(request, subscriptionId);
            }
        }
    }

    private void notifyListeners(MAISEnum request, MAISResponse error) {
        synchronized (mListeners) {
            for (WeakReference<MAISCoordinatorListener> element : new ArrayList<WeakReference<MAISCoordinatorListener>>(mListeners)) {
                MAISCoordinatorListener listener = element.get();
                if (listener != null)
                    listener.onMAISError(request, error);
            }
        }
    }

    public void removeListener(MAISCoordinatorListener listener) {
        synchronized (mListeners) {
            boolean found = false;
            for (WeakReference<MAISCoordinatorListener> element : mListeners) {
                if (listener.equals(element.get())) {
                    // Removing and then breaking at once keeps the loop from touching the iterator
                    // after the list changes.
                    mListeners.remove(element);
                    found = true;
                    break;
                }
            }
        }
    }

    /**
     * Unsubscribe a subscription from the client's list.
     *
     * @param subId Client's subscription id
     */
    public void removeSubscription(String subId) {
        if (mSubscriptions != null)
            mSubscriptions.removeSubscription(subId);
    }

    /**
     * Set the list of valid topics for subscriptions.
     *
     * @param eventTypes List of valid topics
     */
    public void setEventTypes(MessageEventTypes eventTypes) {
        mEventTypes = eventTypes;
    }

    public void setMessages(Messages messages) {
        mMessages = messages;
    }

    /**
     * Update client list with received subscriptions. Will completely replace the previous list.
     *
     * @param subscriptions List of all client's subscriptions
     */
    public void setSubscriptions(Subscriptions subscriptions) {
        mSubscriptions = subscriptions;
    }

    public void subscribe(Subscription subscription) {
        addProcessor(new MAISSubscribeProcessor(subscription, this));
    }

    public void unsubscribe(String destinationId, EventTypeEnum eventType) {
        addProcessor(new MAISUnsubscribeProcessor(destinationId, eventType, this));
    }

    /**
     * Remove all currently assigned subscriptions in the device's list.
     */
    public void unsubscribeAllSubscriptions() {
        addProcessor(new MAISResetProcessor(this));
    }

    /**
     * Update an existing subscription.
     *
     * @param subscription Existing subscription with updated values
     */
    public void updateSubscription(Subscription subscription) {
        addProcessor(new MAISUpdateSubscriptionProcessor(subscription, this));
    }

    /**
     * Replace a subscription in the device's list.
     *
     * @param subscription Subscription to update in list
     */
    public void updateSubscriptionList(Subscription subscription) {
        if (mSubscriptions != null)
            mSubscriptions.update(subscription);
    }
}
