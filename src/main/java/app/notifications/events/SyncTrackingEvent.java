/*
 * Marker event with no payload, typed SYNC_TRACKING with kind 0.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class SyncTrackingEvent extends NSEvent {

    public SyncTrackingEvent() {
        super(NSEventEnum.SYNC_TRACKING, 0);
    }
}
