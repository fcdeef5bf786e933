/*
 * Pairs a caller-chosen NSEventEnum type with a Destination, always with kind 0, so one class
 * serves several destination event types.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class DestinationEvent extends NSEvent {
    public final Destination destination;

    public DestinationEvent(NSEventEnum event, Destination destination) {
        super(event, 0);
        this.destination = destination;
    }
}
