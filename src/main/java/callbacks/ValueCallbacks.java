package callbacks;

/**
 * Callbacks that hand a picked value on to the screen that asked for it.
 */
public final class ValueCallbacks {

    private ValueCallbacks() {
    }

    /** Receives the value the user picked (a contact's phone number or e-mail, for example). */
    public interface ValueListener {
        void onValue(String value);
    }
}
