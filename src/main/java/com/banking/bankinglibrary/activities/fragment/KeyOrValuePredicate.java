package com.banking.bankinglibrary.activities.fragment;

import java.util.Map;
import java.util.function.Predicate;

/**
 * kind 0 tests a String for "updatedUsername"; any other kind tests a Map entry's value against
 * payload.
 */
public final class KeyOrValuePredicate implements Predicate {
    public final int kind;
    public final Object payload;

    public KeyOrValuePredicate(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                return ((String) obj).contains("updatedUsername");
            default:
                // Entry values must be Strings, or the cast throws.
                return ((String) ((Map.Entry) obj).getValue()).equals((String) obj2);
        }
    }
}
