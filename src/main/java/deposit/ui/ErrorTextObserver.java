/*
 * Lifecycle observer that writes each new error string into the holder's label view; a value that
 * isn't a String throws ClassCastException.
 */
package deposit.ui;

import androidx.lifecycle.Observer;

import deposit.ui2.LabelViewHolder;

public final class ErrorTextObserver implements Observer {
    public final LabelViewHolder holder;

    public ErrorTextObserver(LabelViewHolder holder) {
        this.holder = holder;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        String errorText = (String) value;
        this.holder.labelView.setText(errorText);
    }
}
