package listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Dialog callback for a screen that only cares about a dialog's buttons and its closing: button
 * actions arrive in onButtonClicked, the dialog's removal in onDialogClosed. The other dialog
 * duties of host.DialogActionListener are left to DialogFactory's defaults.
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

    @Override
    default boolean requestSelection() {
        return false;
    }

    @Override
    default Dialog onCreateDialog(int id) {
        return null;
    }

    @Override
    default void onPrepareDialog(int id, Dialog dialog) {
    }

    @Override
    default boolean onKeyDown(int id, KeyEvent event) {
        return false;
    }

    @Override
    default boolean isNavigationBlocked(Intent intent) {
        return false;
    }
}
