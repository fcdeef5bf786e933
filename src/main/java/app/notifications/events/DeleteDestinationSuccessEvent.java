/*
 * Carries the ID of a deleted destination under the DELETE_DESTINATION type with kind 0, and
 * prints both fields in its own toString.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class DeleteDestinationSuccessEvent extends NSEvent {
    public final String mDestinationId;

    public DeleteDestinationSuccessEvent(String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, 0);
        mDestinationId = destinationId;
    }

    @Override
    public final String toString() {
        // A null destination ID prints as 'null' inside the quotes; the cast always succeeds
        // because the constructor fixes the type.
        return "NSDeleteDestinationSuccessEvent{" +
            "mDestinationId='" + mDestinationId + '\'' +
            ", mType=" + (NSEventEnum) mType +
            '}';
    }
}
