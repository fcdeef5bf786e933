/*
 * Scrolls the pager to each index the view model publishes and records it as the holder's current
 * position.
 */
package deposit.ui2;

import androidx.lifecycle.Observer;

public final class PageIndexObserver implements Observer<Integer> {
	public final DepositPagerViewHolder holder;

	public PageIndexObserver (DepositPagerViewHolder holder) {
		this.holder = holder;
	}

	// ------------------------------------------------------------------------------------------

	@Override
	public final void onChanged (Integer index) {
		int currentPosition = holder.currentPosition;
		// A new index animates, while an unchanged one snaps instantly. Recording it keeps
		// PageScrollListener from sending it back.
		if (index != currentPosition) {
			holder.pager.smoothScrollToPosition(index);
		} else {
			holder.pager.scrollToPosition(index);
		}
		holder.currentPosition = index;
	}
}
