/*
 * Marker event with no payload, typed CREATE_DESTINATION with kind 0.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class CreateDestinationEvent extends NSEvent {

    public CreateDestinationEvent() {
        super(NSEventEnum.CREATE_DESTINATION, 0);
    }
}
