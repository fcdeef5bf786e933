package com.banking.bankinglibrary.adapters;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;

import java.util.function.IntPredicate;

/**
 * Tests whether the history item at a position is neither a header nor pending.
 */
public final class SelectableItemPredicate implements IntPredicate {
  public final AccountHistoryAdapter adapter;

  public SelectableItemPredicate(final AccountHistoryAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean test(final int position) {
    // The header test runs first, so headers never reach the HistoryItem cast.
    return !(adapter.items.get(position) instanceof HistoryRowHeader) && !((HistoryItem) adapter.items.get(position)).isPending();
  }
}
