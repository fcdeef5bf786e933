/*
 * Locks the account spinner while the deposit has checks and unlocks it when it has none,
 * recoloring the shown selection to match.
 */
package deposit.ui2;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class SpinnerColorObserver implements Observer<Integer> {
    public final AccountHolder owner;
    public final ThemeColors theme;

    public SpinnerColorObserver(final AccountHolder owner, final ThemeColors theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public final void onChanged(final Integer checkCount) {
        // Any nonzero count, for example 1, disables the spinner and uses the primary text color.
        // Zero enables it and uses the hint color.
        if (checkCount != 0) {
            owner.accountSpinner.setEnabled(false);
            // Child 0 is the view for the shown selection. The instanceof test also skips the
            // recolor while the spinner has no child.
            if (owner.accountSpinner.getChildAt(0) instanceof TextView) {
                ((TextView) owner.accountSpinner.getChildAt(0)).setTextColor(
                        theme.resolveTextColor(owner.accountSpinner.getContext()));
            }
        } else {
            owner.accountSpinner.setEnabled(true);
            if (owner.accountSpinner.getChildAt(0) instanceof TextView) {
                ((TextView) owner.accountSpinner.getChildAt(0)).setTextColor(
                        theme.resolveHintColor(owner.accountSpinner.getContext()));
            }
        }
    }
}
