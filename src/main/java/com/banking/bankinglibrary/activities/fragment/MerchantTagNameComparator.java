/*
 * Compares two merchant tags by name, ignoring case, so "apple" sorts before "Banana".
 */
package com.banking.bankinglibrary.activities.fragment;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;

import java.util.Comparator;

/**
 * A comparator class that compares merchant tag names.
 */
public final class MerchantTagNameComparator implements Comparator {

	@Override
	public final int compare(Object t1, Object t2) {
		MerchantTag tag1 = (MerchantTag) t1;
		MerchantTag tag2 = (MerchantTag) t2;
		// Both arguments must be MerchantTag; names that differ only in case compare as equal (0).
		return tag1.getName().compareToIgnoreCase(tag2.getName());
	}
}
