package listeners;

/**
 * Told when the soft keyboard of an amount field is dismissed.
 */
public interface KeyboardDismissListener {

    void onKeyboardDismissed();
}
