/*
 * Predicate that is true when SsoBrowserFragment's current requestUrl contains the given string,
 * ignoring case under the root locale. A null requestUrl always gives false.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.Locale;
import java.util.function.Predicate;

public final class StringContainsPredicate implements Predicate
{
    public final SsoBrowserFragment target;


    public StringContainsPredicate(final SsoBrowserFragment target)
    {
        this.target = target;
    }


    @Override
    public final boolean test(final Object o)
    {
        final String requestUrl = target.requestUrl;
        // The root locale keeps the lowercasing the same on every device locale, whether or not it
        // has special casing rules.
        return requestUrl != null && requestUrl.toLowerCase(Locale.ROOT).contains(((String) o).toLowerCase(Locale.ROOT));
    }
}
