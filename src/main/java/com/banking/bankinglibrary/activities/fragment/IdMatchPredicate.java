/*
 * Predicate that matches a ScheduleTransferItem whose getId equals the stored id. Any other item
 * type throws ClassCastException.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.function.Predicate;

import app.accounts.details.ScheduleTransferItem;

public final class IdMatchPredicate implements Predicate {
    public final String targetId;

    public IdMatchPredicate(String targetId) {
        this.targetId = targetId;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object item) {
        // Calls equals on the item's id, so an item with a null id throws instead of returning
        // false.
        return ((ScheduleTransferItem) item).getId().equals(this.targetId);
    }
}
