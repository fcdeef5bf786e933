/*
 * Base for notification-destination jobs that run as a small state machine on a background thread.
 * run() calls the subclass's prepare() to choose a first state, then calls step() repeatedly until
 * the state is 0 or 99. When the loop ends, it notifies the coordinator's listeners if no error
 * was recorded for the task's operation. Steps build signed requests with the build methods and
 * pass them to dispatchRequest(), which hands each one to a fresh NSRequestExecutor. The task
 * passes itself as the request's listener, so results come back through its SenderListener
 * callbacks, and failures go through reportError() and publishEvent() into the coordinator's error
 * map.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.os.AsyncTask;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.notifications.listener.SenderListener;

import app.notifications.sender.ConvertGcmTrackingSender;
import app.notifications.sender.CreateDestinationSender;
import app.notifications.sender.DeleteDestinationSender;
import app.notifications.sender.DestinationRequest;
import app.notifications.sender.FindGcmDestinationSender;
import app.notifications.sender.GetDestinationsSender;
import app.notifications.sender.Sender;
import app.notifications.sender.RemoveTrackingSender;
import app.notifications.sender.TrackingSyncRequest;
import app.notifications.sender.UpdateDestinationSender;

import app.session.SessionManager;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.HashMap;

public abstract class DestinationTask implements Runnable, SenderListener {
    /**
     * Held weakly so a pending task does not keep the coordinator alive; every use checks for null
     * and skips the coordinator work once it has been collected.
     */
    public final WeakReference<NSCoordinator> coordinatorRef;
    
    /**
     * Cached after the first successful getCustomerId(); null means it has not been found yet.
     */
    public String customerId;
    
    public String fiId;
    /**
     * Executor of the request in flight; replaced on each dispatch and cleared by
     * cancelRequests().
     */
    public NSRequestExecutor currentRequest = null;
    // 0 and 99 end the run loop; other values are steps of the subclass
    public int state;
    
    public DestinationTask(NSCoordinator coordinator) {
        super();
        coordinatorRef = new WeakReference<>(coordinator);
        state = 0;
    }
    
    @Override
    public final void run() {
        prepare();
        // The loop ends only when prepare(), a step or a callback sets 0 or 99.
        while (99 != state && 0 != state) {
            step();
        }
        NSCoordinator coordinator = coordinatorRef.get();
        if (null != coordinator) {
            NSCoordinator.NSEnum op = getOperation();
            // An error stored by publishEvent() for this operation suppresses the completion
            // notice; this path passes true, where publishEvent() passes false.
            Object err = coordinator.errors.get(op);
            if (null == err && !coordinator.listeners.isEmpty()) {
                new NSCoordinator.NotifyListenersTask(true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NSCoordinator.NSEnum[]{op});
            }
        }
    }
    
    public abstract NSCoordinator.NSEnum getOperation();
    
    public abstract void prepare();
    
    public abstract void step();
    
    public final String getCustomerId() throws NSProcessException {
        // Looked up lazily from the session's productGuid; a missing session or a null guid throws
        // NO_CUSTOMER_ID and caches nothing, so a later call tries again.
        if (null == customerId) {
            SessionManager sessionManager = SessionManager.getInstance();
            if (null != sessionManager) {
                customerId = sessionManager.productGuid;
            }
            if (null == customerId) {
                throw new NSProcessException(NSProcessException.ErrorEnum.NO_CUSTOMER_ID,
                        "Missing FI customer Id. Is data store loaded?");
            }
        }
        return customerId;
    }
    
    public final String getFiId() {
        // Built once from the fiid resource and normalized; later calls return the cached value.
        if (null == fiId) {
            fiId = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
        }
        return fiId;
    }
    
    public final void cancelRequests() {
        // A second call does nothing, because the field is cleared after cancelling.
        if (null != currentRequest) {
            Utils.logIfEnabled();
            currentRequest.cancelRequest();
            currentRequest = null;
        }
    }
    
    public final CreateDestinationSender buildAddRequest(String fiId, String customerId,
            String namespace)
            throws SecureVaultException, UnknownHostException, GWSecurityException {
        // Only fiId and customerId fill the reference; the device key, phone details, namespace
        // and platform string go into the request object itself.
        String ref = Utils.getFormattedString(R.string.add_notification_destination, fiId, customerId);
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(1, ref);
        String url = RequestHeaders.buildUrl(ref);
        String phoneDetails = NSCoordinator.getPhoneDetails();
        String deviceKey = NSCoordinator.buildDeviceKey();
        return new CreateDestinationSender(url, headers, this,
                deviceKey, phoneDetails,
                namespace, Utils.getStringResource(R.string.ns_platform_string));
    }
    
    @SuppressWarnings("unused")
    public final GetDestinationsSender buildGetRequest(String fiId, String customerId)
            throws SecureVaultException, UnknownHostException, GWSecurityException {
        String ref = Utils.getFormattedString(R.string.get_notification_destinations, fiId, customerId);
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(2, ref);
        String url = RequestHeaders.buildUrl(ref);
        return new GetDestinationsSender(url, headers, this);
    }
    
    @SuppressWarnings("unused")
    public final UpdateDestinationSender buildUpdateRequest(String fiId, String customerId,
            Destination destination)
            throws SecureVaultException, UnknownHostException, GWSecurityException {
        String ref = Utils.getFormattedString(R.string.update_notification_destination, fiId, customerId);
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(4, ref);
        String url = RequestHeaders.buildUrl(ref);
        return new UpdateDestinationSender(url, headers, this, destination);
    }
    
    public final void dispatchRequest(Sender request) {
        // The new executor is created before the old one is cancelled, and then becomes current.
        // Each type tag maps to its own executor method, and the cast requires the request's class
        // to match its tag, or a ClassCastException is thrown.
        NSRequestExecutor executor = new NSRequestExecutor(request, this);
        cancelRequests();
        currentRequest = executor;
        switch (request.type) {
            case CREATE_DESTINATION:
                executor.create((CreateDestinationSender) request);
                break;
            case GET_DESTINATIONS:
                executor.get((GetDestinationsSender) request);
                break;
            case FIND_DESTINATION:
                executor.find((DestinationRequest) request);
                break;
            case UPDATE_DESTINATION:
                executor.update((UpdateDestinationSender) request);
                break;
            case SYNC_TRACKING:
                executor.sync((TrackingSyncRequest) request);
                break;
            case DELETE_DESTINATION:
                executor.delete((DeleteDestinationSender) request);
                break;
            case FIND_GCM_DESTINATION:
                executor.findOrCreate((FindGcmDestinationSender) request);
                break;
            case CONVERT_GCM_TRACKING:
                executor.convert((ConvertGcmTrackingSender) request);
                break;
            case REMOVE_TRACKING:
                executor.remove((RemoveTrackingSender) request);
                break;
            // An unlisted type starts no work, although the new executor still becomes
            // currentRequest.
            default:
        }
    }
    
    public final void reportError(NSCoordinator.NSEnum op, NSEventEnum type, Exception err) {
        // Wraps the exception in an error event tagged with the step's event type, so listeners
        // can tell which request failed.
        NSErrorEvent errEvent = new NSErrorEvent(type, err);
        publishEvent(op, errEvent);
    }
    
    public final void publishEvent(NSCoordinator.NSEnum op, NSErrorEvent errEvent) {
        NSCoordinator coordinator = coordinatorRef.get();
        if (null != coordinator) {
            // Stored before any listener is notified, so the listener task and run()'s final check
            // both see it; a later error for the same operation replaces the earlier entry.
            coordinator.errors.put(op, errEvent);
            if (!coordinator.listeners.isEmpty()) {
                new NSCoordinator.NotifyListenersTask(false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NSCoordinator.NSEnum[]{op});
            }
        }
    }
}
