/*
 * Callback interface that hands a DestinationList to the implementer per event.
 */
package app.events;

import com.banking.bankinglibrary.notifications.ns.DestinationList;

public interface EventListener {
    void onEventReceived(DestinationList list);
}
