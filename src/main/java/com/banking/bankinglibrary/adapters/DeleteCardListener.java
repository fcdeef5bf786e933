/*
 * Removes a card from the adapter's list when its delete button is clicked, refreshes the pager,
 * and tells the adapter's listener which page to show next.
 */
package com.banking.bankinglibrary.adapters;

import android.database.DataSetObserver;
import android.view.View;

import java.util.List;

public final class DeleteCardListener implements View.OnClickListener {
    public final XSellPagerAdapter adapter;
    public final int position;

    public DeleteCardListener(XSellPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        List<?> items = adapter.items;
        items.remove(position);
        int cardsLeft = items.size();

        // This fires before notifyDataSetChanged, while the list already holds just the one
        // remaining card.
        if (cardsLeft == 1) {
            adapter.listener.onSingleCardRemaining();
        }

        // Tells the pager's own observer (read under the adapter's lock) and then the registered
        // observers that the pages changed.
        adapter.notifyDataSetChanged();

        if (position == 0 && items.isEmpty()) {
            adapter.listener.onAllCardsRemoved();
        } else {
            int pageToLoad;
            // Three cards with the second (index 1) deleted leave two, so page 1 is shown. Index 1
            // with any other count left goes to 0, index 2 goes to 1, and every other index goes
            // to 0.
            switch (this.position) {
                case 1:
                    pageToLoad = items.size() == 2 ? 1 : 0;
                    break;
                case 2:
                    pageToLoad = 1;
                    break;
                default:
                    pageToLoad = 0;
                    break;
            }
            adapter.listener.setCurrentPage(pageToLoad);
        }

        // Runs last on every path, after the pager refresh and the page callbacks.
        adapter.listener.onCardsUpdated();
    }
}
