package events;

/**
 * Marker of the events of the notification services (NS destinations, MAIS subscriptions).
 */
public interface NotificationEvent {
}
