/*
 * Forwards each change of the view model's current index to the scrubber adapter, which scrolls to
 * that thumbnail and highlights it.
 */
package deposit.ui2;

import androidx.lifecycle.Observer;

public final class SelectionObserver implements Observer<Integer> {
    public final DepositScrubber scrubber;
    public SelectionObserver(final DepositScrubber scrubber) {
        this.scrubber = scrubber;
    }
    @Override
    public final void onChanged(final Integer index) {
        DepositScrubber.ScrubberAdapter.selectPosition(scrubber.adapter, index);
    }
}
