/*
 * Marker event with no payload, typed UPDATE_DESTINATION with kind 0.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class UpdateDestinationEvent extends NSEvent {

    public UpdateDestinationEvent() {
        super(NSEventEnum.UPDATE_DESTINATION, 0);
    }
}
