package events;

/** Posted when the cardless withdrawal terminal screen ends the session. */
public class McwLogoutEvent {
}
