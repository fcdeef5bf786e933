/*
 * The kind field picks one of three tests: kind 0 keeps navigation items whose feature id is
 * "More", kind 1 keeps non-null strings, and any other kind defers to
 * TransactionHistoryHandler.matchesAll for history items.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;

import java.util.Objects;
import java.util.function.Predicate;

public final class ItemFilterPredicate implements Predicate {
    public final int kind;

    public ItemFilterPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object candidate) {
        switch(kind) {
            case 0:
                Item item = (Item) candidate;
                int defaultFlag = LoginActivity.DEFAULT_FLAG;
                // Objects.equals accepts a null feature id, which simply fails the test.
                return Objects.equals(item.getFeatureId(), "More");
            case 1:
                return Objects.nonNull((String) candidate);
            default:
                return TransactionHistoryHandler.matchesAll((HistoryItem) candidate);
        }
    }
}
