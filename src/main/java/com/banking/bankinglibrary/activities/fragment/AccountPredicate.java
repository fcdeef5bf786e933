package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Predicate whose test depends on the mode it was built with.
 */
public final class AccountPredicate implements Predicate
{
    // 0 tests for a non-null string, any other value tests for a summary account.
    public final int mode;


    public AccountPredicate(final int mode)
    {
        this.mode = mode;
    }


    @Override
    public final boolean test(final Object o)
    {
        switch (mode) {
            case 0:
                // Casts to String only in this mode; other types throw ClassCastException.
                return Objects.nonNull((String) o);

            default:
                // Non-Account input throws ClassCastException in this mode.
                return ((Account) o).isSummary();
        }
    }
}
