package events;

/** Posted when the user goes on from the cardless withdrawal form. */
public class MCWActionEvent {
}
