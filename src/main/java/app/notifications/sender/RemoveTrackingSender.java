/*
 * Marks a REMOVE_TRACKING event that carries only a listener; headers and apiCall stay null.
 */
package app.notifications.sender;

import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class RemoveTrackingSender extends Sender {

    public RemoveTrackingSender(SenderListener listener) {
        super(NSEventEnum.REMOVE_TRACKING, null, listener);
    }
}
