package listeners;

/**
 * Dialog callback for a screen that only cares about a dialog's buttons and its closing: button
 * actions arrive in onButtonClicked, the dialog's removal in onDialogClosed.
 */
public interface DialogActionListener extends host.DialogActionListener {

    void onButtonClicked(int buttonId);

    void onDialogClosed();

    @Override
    default void onDialogAction(int id) {
        onButtonClicked(id);
    }

    @Override
    default void clearDialogState() {
        onDialogClosed();
    }
}
