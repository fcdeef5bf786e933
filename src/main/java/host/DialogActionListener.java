package host;

/**
 * What the screen's dialogs (see app.banking.DialogFactory) report their buttons to.
 */
public interface DialogActionListener {

    /** The action {@code id} (a dialog id, e.g. 101 logout confirmed) was chosen. */
    void onDialogAction(int id);

    /** Removes the dialog shown last and drops the callback. */
    void clearDialogState();
}
