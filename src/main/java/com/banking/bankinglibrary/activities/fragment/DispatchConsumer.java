/*
 * Consumer that takes its behaviour from a kind code. Kind 0 removes a scheduled transfer from a
 * ScheduledTransferFragment's list and its adapter. Every other kind accepts the item and does
 * nothing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.ComponentCallbacks;

import java.util.function.Consumer;

import app.accounts.details.ScheduleTransferItem;

public final class DispatchConsumer implements Consumer {
    /**
     * Selects the branch in accept; only 0 has an effect.
     */
    public final int kind;
    public final ComponentCallbacks target;

    public DispatchConsumer(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        switch (this.kind) {
            case 0:
                ScheduledTransferFragment scheduledTransferFragment = (ScheduledTransferFragment) this.target;
                // The item must be in the list: indexOf returns -1 for an absent item, and
                // remove(-1) throws.
                int indexOf = scheduledTransferFragment.items.indexOf((ScheduleTransferItem) item);
                scheduledTransferFragment.items.remove(indexOf);
                // Signals a single-row removal at that position, so only that row is updated
                // instead of the whole list.
                scheduledTransferFragment.adapter.notifyItemRangeRemoved(indexOf, 1);
                return;
            default:
                // GliaService callbacks need no further handling
                return;
        }
    }
}
