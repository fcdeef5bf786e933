/*
 * Wraps a DestinationList under the GET_DESTINATIONS type with kind 0, and replaces the base
 * toString so the list is printed too.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class GetDestinationsSuccessEvent extends NSEvent {
    public final DestinationList mDestinations;

    public GetDestinationsSuccessEvent(DestinationList destinations) {
        super(NSEventEnum.GET_DESTINATIONS, 0);
        mDestinations = destinations;
    }

    @Override
    public final String toString() {
        // The list appears through its own toString, or as null when none was given.
        return "NSGetDestinationsSuccessEvent{" +
            "mDestinations=" + mDestinations +
            ", mType=" + (NSEventEnum) mType +
            '}';
    }
}
