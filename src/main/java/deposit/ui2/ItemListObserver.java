/*
 * Applies each new item list from the view model to the scrubber, then reapplies the current
 * selection. The first list is swapped in with a full refresh. Later lists are diffed against the
 * old one with ItemDiffCallback, so only changed rows are notified.
 */
package deposit.ui2;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.deposit.ItemDiffCallback;

import com.alvetec.rdcframework.model.DepositItem;

import java.util.List;

public final class ItemListObserver implements Observer<List<DepositItem>> {
    public final DepositScrubber scrubber;
    public ItemListObserver(final DepositScrubber scrubber) {
        this.scrubber = scrubber;
    }
    @Override
    public final void onChanged(final List<DepositItem> newItems) {
        // A null list is ignored, and the last list stays shown.
        if (newItems != null) {
            List<DepositItem> oldItems = scrubber.items;
            DepositScrubber.ScrubberAdapter adapter = scrubber.adapter;
            if (oldItems == null) {
                scrubber.items = newItems;
                adapter.notifyDataSetChanged();
            }
            else {
                // The diff is computed before scrubber.items is replaced and dispatched after, so
                // the adapter reads the new list when it rebinds.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, newItems));
                scrubber.items = newItems;
                diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
            }
            DepositScrubber.ScrubberAdapter.selectPosition(adapter, scrubber.viewModel
                    .getCurrentIndex().getValue());
        }
    }
}
