package events;

/** Posted when the user cancels a dialog of the cardless withdrawal flow. */
public class DialogCancelledEvent {
}
