package com.banking.bankinglibrary.adapters

import kotlin.jvm.internal.Lambda

internal class TinChooserRecyclerViewAdapterOnCreateViewHolderClosure(
	private val adapter: TinChooserRecyclerViewAdapter
) : Lambda<Unit>(1), Function1<Int, Unit> {
	/**
	 * p1 is the clicked row position and must be within adapter.tinAccounts.
	 */
	override fun invoke(p1: Int) {
		adapter.onAccountSelected.invoke(adapter.tinAccounts[p1])
	}
}
