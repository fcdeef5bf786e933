/*
 * Answers whether the adapter item at a position is pending. Every tested position must hold a
 * HistoryItem, since the item is cast before isPending is called.
 */
package com.banking.bankinglibrary.adapters;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.util.function.IntPredicate;

/**
 * Tests whether the history item at a position is pending.
 */
public final class PendingItemPredicate implements IntPredicate {
  public final AccountHistoryAdapter adapter;

  public PendingItemPredicate(final AccountHistoryAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean test(final int position) {
    return ((HistoryItem) adapter.items.get(position)).isPending();
  }
}
