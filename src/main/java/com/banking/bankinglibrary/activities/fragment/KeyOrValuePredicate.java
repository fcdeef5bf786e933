/*
 * Predicate with two modes chosen by kind. Kind 0 tests whether a String contains
 * "updatedUsername" and ignores the payload. Every other kind tests whether a Map.Entry's String
 * value equals the payload.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.Map;
import java.util.function.Predicate;

public final class KeyOrValuePredicate implements Predicate {
    public final int kind;
    public final Object payload;

    public KeyOrValuePredicate(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object item) {
        switch (this.kind) {
            case 0:
                // Matches substrings too, so "x_updatedUsername_y" passes.
                return ((String) item).contains("updatedUsername");
            default:
                // A null entry value throws NullPointerException; the payload may be null.
                return ((String) ((Map.Entry) item).getValue()).equals((String) this.payload);
        }
    }
}
