/*
 * Lifecycle observer that writes each new summary string into the holder's label view; a value
 * that isn't a String throws ClassCastException.
 */
package deposit.ui;

import androidx.lifecycle.Observer;

import deposit.ui2.LabelViewHolder;

public final class SummaryTextObserver implements Observer {
    public final LabelViewHolder holder;

    public SummaryTextObserver(LabelViewHolder holder) {
        this.holder = holder;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        String summary = (String) value;
        this.holder.labelView.setText(summary);
    }
}
