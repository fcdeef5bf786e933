package adapters;

import android.database.DataSetObserver;

/**
 * {@link DataSetObserver} that handles notification propagation for a {@link CompositeAdapter}.
 */
public final class AdapterObserver extends DataSetObserver {

    /**
     * The composite adapter whose listeners receive every change forwarded from its child
     * adapters.
     */
    public final CompositeAdapter adapter;

    /**
     * Constructs a new {@code DataSetObserver} that propagates notification events to the given
     * adapter.
     *
     * @param adapter The {@link CompositeAdapter} to use.
     */
    public AdapterObserver(final CompositeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // A change in any child means the combined positions may shift, so the whole composite
        // reports a change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
