/*
 * Receives each deposit list from the view model and applies it to the pager holder. The first
 * list replaces the placeholder page with a full refresh, and later lists are diffed against the
 * previous one. After each update it scrolls to the view model's current index and records it as
 * the holder's position. It then shows the visible page's spinner only while that page's item is
 * pending in the network queue.
 */
package deposit.ui2;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.deposit.ItemDiffCallback;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.views.DepositItemViewHolder;

import java.util.List;

public final class DepositListObserver implements Observer<List<DepositItem>> {
	public final DepositPagerViewHolder holder;

	public DepositListObserver (DepositPagerViewHolder holder) {
		this.holder = holder;
	}

	final public void onChanged (List<DepositItem> value) {
		if (value != null) {
			List<DepositItem> oldItems = holder.items;
			DepositPagerViewHolder.PagerAdapter a = holder.adapter;
			if (oldItems == null) {
				holder.items = value;
				a.notifyDataSetChanged();
			} else {
				DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, value));
				// The new list is stored before updates are dispatched, because the adapter reads
				// holder.items for counts and binding while it handles those notifications.
				holder.items = value;
				diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(holder.adapter));
			}

			int index = holder.viewModel.getCurrentIndex().getValue();
			int currentPosition = holder.currentPosition;
			if (index != currentPosition) {
				holder.pager.smoothScrollToPosition(index);
			} else {
				holder.pager.scrollToPosition(index);
			}
			holder.currentPosition = index;

			DepositItemViewHolder currentView = holder.getCurrentView();
			if (currentView != null) {
				DepositItem currentItem = holder.items.get(index);
				if (NetworkQueue.getInstance().isPending(currentItem)) {
					currentView.loadingSpinner.setVisibility(View.VISIBLE);
				} else {
					currentView.loadingSpinner.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
