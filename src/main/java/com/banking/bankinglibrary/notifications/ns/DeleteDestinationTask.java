/*
 * Deletes one notification destination in two steps driven by the DestinationTask loop: first a
 * signed delete request to the server, then clearing the locally stored push tracking. prepare()
 * picks step 11 or ends the task at state 99. step() dispatches the request for the current state
 * and blocks in wait(). onEvent() or onError(), called back through the request's listener, then
 * sets the next state and wakes it with notifyAll(). A successful delete also drops the
 * destination from the coordinator's list and clears the identifier on the static coordinator
 * instance.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.notifications.events.NSEvent;

import app.notifications.sender.DeleteDestinationSender;
import app.notifications.sender.RemoveTrackingSender;

import java.net.UnknownHostException;
import java.util.HashMap;

public final class DeleteDestinationTask extends DestinationTask {
    /**
     * Server id of the destination to delete; prepare() ends the task at once when it is null or
     * empty.
     */
    public final String destinationId;
    
    public DeleteDestinationTask(String destinationId, NSCoordinator coordinator) {
        super(coordinator);
        this.destinationId = destinationId;
    }
    
    @Override
    public final synchronized void onEvent(NSEvent event) {
        event.toString();
        Utils.logIfEnabled();
        // Only a DELETE_DESTINATION event advances to step 12; any other event type sets 99, which
        // ends the run loop.
        if (NSEventEnum.DELETE_DESTINATION == event.mType) {
            NSCoordinator coordinator = coordinatorRef.get();
            if (null != coordinator) {
                String id = destinationId;
                DestinationList destinations = coordinator.destinations;
                if (null != destinations) {
                    destinations.removeById(id);
                }
                NSCoordinator.getInstance();
                NSCoordinator instance = NSCoordinator.instance;
                // A null static instance is skipped, so only the destination removal above takes
                // effect.
                if (null != instance) {
                    instance.identifier = null;
                }
            }
            // Moves on to step 12, so the run loop's next step() sends RemoveTrackingSender.
            state = 12;
        } else {
            state = 99;
        }
        notifyAll();
    }
    
    @Override
    public final synchronized void onError(NSErrorEvent errorEvent) {
        errorEvent.toString();
        Utils.logIfEnabled();
        // Recording the error under DELETE also makes run() skip its success notification once the
        // loop ends.
        publishEvent(NSCoordinator.NSEnum.DELETE, errorEvent);
        state = 99;
        notifyAll();
    }
    
    @Override
    public final NSCoordinator.NSEnum getOperation() {
        return NSCoordinator.NSEnum.DELETE;
    }
    
    @Override
    public final void prepare() {
        NSCoordinator coordinator = coordinatorRef.get();
        // Both a live coordinator and a non-empty id are needed; otherwise state 99 makes run()
        // skip the step loop entirely.
        if (null != coordinator && !TextUtils.isEmpty(destinationId)) {
            state = 11;
        } else {
            state = 99;
        }
    }
    
    // 11: send the delete request, 12: remove the local tracking afterwards
    @Override
    public final synchronized void step() {
        switch (state) {
            case 11:
                try {
                    // getFiId() and getCustomerId() run before the request is built; a missing
                    // customer id throws NSProcessException, which is reported the same way as a
                    // failure to build or sign the request.
                    dispatchRequest(buildDeleteRequest(getFiId(), getCustomerId(), destinationId));
                } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                    Utils.logDebugIfEnabled();
                    reportError(NSCoordinator.NSEnum.DELETE, NSEventEnum.DELETE_DESTINATION, e);
                    state = 99;
                }
                break;
            case 12:
                dispatchRequest(new RemoveTrackingSender(this));
                break;
            default:
                state = 99;
        }
        // step() holds this object's monitor from dispatch until wait() releases it, so a
        // synchronized callback cannot set the state and notify before this thread waits. After a
        // failure in step 11 or the default branch the state is already 99, so no wait happens.
        if (99 != state && 0 != state) {
            try {
                wait();
            } catch (InterruptedException e) {
                Utils.logIfEnabled();
                // Restores the interrupt flag and ends the loop instead of waiting again.
                Thread.currentThread().interrupt();
                state = 99;
            }
        }
    }
    
    public final DeleteDestinationSender buildDeleteRequest(String fiId, String customerId,
            String destinationId)
            throws SecureVaultException, UnknownHostException, GWSecurityException {
        // The formatted reference built from the three ids feeds both the URL and the signed
        // headers, so both come from the same path string.
        String ref = Utils.getFormattedString(R.string.delete_notification_destination, fiId,
                customerId, destinationId);
        String url = RequestHeaders.buildUrl(ref);
        HashMap<String, String> headers = RequestHeaders.buildSignedHeaders(3, ref);
        return new DeleteDestinationSender(url, headers,
                this, destinationId);
    }
}
