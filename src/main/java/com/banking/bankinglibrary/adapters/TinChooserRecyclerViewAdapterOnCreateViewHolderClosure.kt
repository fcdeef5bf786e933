package com.banking.bankinglibrary.adapters

import kotlin.jvm.internal.Lambda

internal class TinChooserRecyclerViewAdapterOnCreateViewHolderClosure(
	private val adapter: TinChooserRecyclerViewAdapter
) : Lambda<Unit>(1), Function1<Int, Unit> {
	/**
	 * position is the clicked row and must be within adapter.tinAccounts.
	 */
	override fun invoke(position: Int) {
		adapter.onAccountSelected.invoke(adapter.tinAccounts[position])
	}
}
