package app.events;

/**
 * Implemented by anything that reacts when a destination list arrives.
 */
public interface EventListener {
    void onEventReceived(DestinationList list);
}
