/*
 * Compares the history adapter's current deposits (the old list) with a new list for DiffUtil. Two
 * rows are the same item when their deposit ids match, and unchanged when the fields a row shows
 * match.
 */
package com.alvetec.rdcframework.activities;

import androidx.recyclerview.widget.DiffUtil;

import app.deposit.DepositHistory;

import java.util.List;
import java.util.Objects;

public final class HistoryDiffCallback extends DiffUtil.Callback
{
    public final List newItems;
    public final DepositHistoryActivity.DepositAdapter historyAdapter;

    public HistoryDiffCallback(DepositHistoryActivity.DepositAdapter historyAdapter, List newItems)
    {
        this.historyAdapter = historyAdapter;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize()
    {
        // The old list is read live from the adapter, so the diff must be computed before the
        // adapter's deposits are replaced, or old and new sizes would agree wrongly.
        return historyAdapter.deposits.size();
    }

    @Override
    public int getNewListSize()
    {
        return newItems.size();
    }

    /**
     * Contents are judged by what a row shows (id, status, submit time, amount and item count), so
     * a deposit whose status or details change under the same id is reported as changed.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        // newItems is a raw List, so each element is cast, and an element that is not a
        // DepositHistory throws ClassCastException.
        DepositHistory newHistory = (DepositHistory)newItems.get(newItemPosition);
        DepositHistory oldHistory = historyAdapter.deposits.get(oldItemPosition);
        return newHistory.depositId == oldHistory.depositId
                && Objects.equals(newHistory.depositStatus, oldHistory.depositStatus)
                && Objects.equals(newHistory.releaseTimestamp, oldHistory.releaseTimestamp)
                && newHistory.amount == oldHistory.amount
                && newHistory.items == oldHistory.items;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        DepositHistory oldHistory = historyAdapter.deposits.get(oldItemPosition);
        DepositHistory newHistory = (DepositHistory)newItems.get(newItemPosition);
        // Identity rests on depositId alone, so a deposit whose id appears at a different position
        // is reported as a move, not a removal plus an insert.
        return oldHistory.depositId == newHistory.depositId;
    }
}
