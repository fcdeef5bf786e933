/*
 * Presents an ordered list of SectionHeaderProvider adapters as one continuous list. Each
 * position-based method walks the children in order, subtracting each child's count from the
 * position until the position falls inside a child, then passes that local position on. Counts and
 * view-type counts are summed. View types are offset by the type counts of earlier children so
 * that types from different children never share a number. The composite registers no observers on
 * its children here, so whoever edits the list or its children must trigger the notifications.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import app.headers.SectionHeaderProvider;

import java.util.ArrayList;

/**
 * An {@link Adapter} that composites other {@link Adapter}s together.
 */
public final class CompositeAdapter extends BaseAdapter implements SectionHeaderProvider {

    /**
     * The order of this list is the row order; a child's rows start after the summed counts of the
     * children before it.
     */
    public final ArrayList<SectionHeaderProvider> adapters;

    /**
     * Constructs a new {@code CompositeAdapter} initially containing no Adapters.
     */
    public CompositeAdapter() {
        adapters = new ArrayList<>();
    }

    @Override
    public long getHeaderId(int position) {
        // Example: children with counts 3 and 4, position 5. The first child fails 5 < 3, so the
        // position becomes 2, and the second child answers for its local position 2.
        for (SectionHeaderProvider adapter : adapters) {
            final int count = adapter.getCount();

            if (position < count) {
                return adapter.getHeaderId(position);
            } else {
                position -= count;
            }
        }

        // Reached when the list is empty or the position is at or past the total count.
        return -1;
    }

    @Override
    public View getHeaderView(int position, final View convertView, final ViewGroup parent) {
        for (SectionHeaderProvider adapter : adapters) {
            final int itemSize = adapter.getCount();

            if (position < itemSize) {
                return adapter.getHeaderView(position, convertView, parent);
            } else {
                position -= itemSize;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (SectionHeaderProvider adapter : adapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        for (SectionHeaderProvider adapter : adapters) {
            final int itemSize = adapter.getCount();

            if (position < itemSize) {
                return adapter.getItem(position);
            } else {
                position -= itemSize;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {

        for (SectionHeaderProvider adapter : adapters) {
            final int itemSize = adapter.getCount();

            if (position < itemSize) {
                return adapter.getItemId(position);
            } else {
                position -= itemSize;
            }
        }

        return -1;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: the first child has 2 view types and the second has 3. A row in the second
        // child whose local type is 1 returns 2 + 1 = 3, inside the range 0 to 4.
        int viewType = 0;
        for (SectionHeaderProvider adapter : adapters) {
            final int itemSize = adapter.getCount();

            if (position < itemSize) {
                return viewType + adapter.getItemViewType(position);
            } else {
                position -= itemSize;
                viewType += adapter.getViewTypeCount();
            }
        }

        // this should never happen; the view type should lie in range [0,getViewTypeCount[
        return -1;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        for (SectionHeaderProvider adapter : adapters) {
            final int itemSize = adapter.getCount();

            if (position < itemSize) {
                return adapter.getView(position, convertView, parent);
            } else {
                position -= itemSize;
            }
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        int viewTypeCount = 0;
        for (SectionHeaderProvider adapter : adapters) {
            viewTypeCount += adapter.getViewTypeCount();
        }
        // An empty list still reports 1, because ListView rejects a view-type count below one.
        return Math.max(viewTypeCount, 1);
    }
}
