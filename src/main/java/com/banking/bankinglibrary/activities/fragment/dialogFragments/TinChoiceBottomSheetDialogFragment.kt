/*
 * Shows a list of TIN accounts in a bottom sheet, reports the tapped one to a caller-supplied
 * listener, then closes itself. newInstance builds the adapter from the accounts and the current
 * selection and stores the listener. onCreateView only attaches that prebuilt adapter to the
 * recycler view.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TinChoiceBottomSheetDialogFragment : BottomSheetDialogFragment()
{
	lateinit var adapter: TinChooserRecyclerViewAdapter
	lateinit var listener: TinSelectionListener
	private fun setupAdapter(tinAccounts: MutableList<TINAccount>,  selectedTin: TINAccount?)
	{
		// The callback reads listener when an item is tapped, not when the adapter is built.
		// Assigning listener after setupAdapter in newInstance therefore works.
		adapter = TinChooserRecyclerViewAdapter(tinAccounts, selectedTin) {
			listener.onTinSelected(it)
			dismiss()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		val rootView: View = inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)
		val tinRecyclerView = rootView.findViewById<RecyclerView>(R.id.tin_choice_recycler_view)
		// Requires newInstance to have run first, because reading an unset lateinit adapter throws
		// UninitializedPropertyAccessException.
		tinRecyclerView.setAdapter(adapter)
		return rootView
	}

	/**
	 * Implemented by the caller. onTinSelected receives whatever the adapter passes for the tapped
	 * row, which is declared nullable.
	 */
	interface TinSelectionListener
	{
		fun onTinSelected(tin: TINAccount?)
	}

	companion object
	{


		fun newInstance(tinAccounts: MutableList<TINAccount>,
                          selectedTin: TINAccount?,
                          listener: TinSelectionListener): TinChoiceBottomSheetDialogFragment
		{
			val fragment = TinChoiceBottomSheetDialogFragment()
			fragment.setupAdapter(tinAccounts, selectedTin)
			fragment.listener = listener
			return fragment
		}
	}
}
