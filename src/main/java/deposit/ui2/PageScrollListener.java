/*
 * When a scroll comes to rest, reads the page the snap helper settled on. If that page differs
 * from the holder's current position, it stores it there and pushes it to the view model.
 */
package deposit.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageScrollListener extends RecyclerView.OnScrollListener {
	public final DepositPagerViewHolder holder;

	public PageScrollListener (DepositPagerViewHolder holder) {
		this.holder = holder;
	}

	// ------------------------------------------------------------------------------------------

	@Override
	public final void onScrollStateChanged (RecyclerView recyclerView, int newState) {
		// When scrolling stops, store the position of the page the snap helper settled on
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			DepositPagerViewHolder holder = this.holder;

			View snappedView = holder.snapHelper.findSnapView(holder.layoutManager);
			// -1 when the snap helper finds no view to settle on.
			int newIndex = (snappedView == null) ? -1 : holder.layoutManager.getPosition(snappedView);

			// Skipping unchanged indices avoids pushing back an index that PageIndexObserver or
			// DepositListObserver has already recorded.
			if (holder.currentPosition != newIndex) {
				holder.currentPosition = newIndex;
				holder.viewModel.setCurrentIndex(newIndex);
			}
		}
	}
}
