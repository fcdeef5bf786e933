/*
 * Holds one shared index constant whose value is zero.
 */
package com.banking.bankinglibrary.activities.fragment;

public final class FragmentConstants
{
    public static final int DEFAULT_INDEX = 0;
}
