package host;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * What the screen's dialogs (see app.banking.DialogFactory) report to: the button actions, the
 * creation and preparation of the numbered dialogs, back key presses on them, and their removal.
 */
public interface DialogActionListener {

    /** The action {@code id} (a dialog id, e.g. 101 logout confirmed) was chosen. */
    void onDialogAction(int id);

    /** Removes the dialog shown last and drops the callback. */
    void clearDialogState();

    /** The select (centre) key was pressed on a dialog; true when handled. */
    boolean requestSelection();

    Dialog onCreateDialog(int id);

    void onPrepareDialog(int id, Dialog dialog);

    boolean onKeyDown(int id, KeyEvent event);

    /** True when the screen must not be left for {@code intent}. */
    boolean isNavigationBlocked(Intent intent);
}
