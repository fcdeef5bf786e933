package events;

/**
 * Posted on the app's event bus when an account row is clicked.
 */
public final class AccountRowClickEvent {
}
