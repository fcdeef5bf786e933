/*
 * Marker event with no payload, typed REMOVE_TRACKING with kind 0.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class RemoveTrackingEvent extends NSEvent {

    public RemoveTrackingEvent() {
        super(NSEventEnum.REMOVE_TRACKING, 0);
    }
}
