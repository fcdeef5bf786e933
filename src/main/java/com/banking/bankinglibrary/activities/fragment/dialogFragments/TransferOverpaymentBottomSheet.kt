/*
 * Offers the loan overpayment options for an account type in a bottom-sheet list and closes once
 * one is picked. The caller sets accountType and, optionally, itemClickListener before the view is
 * created. onCreateView builds the list from TransferUtils.getOverpaymentOptions and wraps the
 * listener in ItemClickDismissListener, which runs it and then dismisses this sheet.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.ThemeColors

class TransferOverpaymentBottomSheet : BottomSheetDialogFragment()
{
	/**
	 * Read once in onCreateView, so a change made after the view exists does not reach the list.
	 */
	var itemClickListener: AdapterView.OnItemClickListener? = null

	/**
	 * Passed to TransferUtils.getOverpaymentOptions when the view is built, which decides which
	 * options are listed.
	 */
	var accountType: String? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		val view: View = inflater.inflate(R.layout.transfer_overpayment_layout, container, false)

		val overpaymentListView = view.findViewById<ListView>(R.id.list)

		// Nullable lookup: if the layout lacks this view, the title setup is skipped.
		val title: TextView? = view.findViewById(R.id.title)
		title?.apply {
			val title = Utils.getStringResource(R.string.overpayment_selection_popup_title)
			text = title
			// The same string serves as the spoken description.
			contentDescription = title
			setBackgroundColor(ThemeColors.getTitleBackgroundColor())
		}

		// ArrayAdapter's default getView expects transfer_overpayment_row to be a TextView and
		// shows each option's toString text.
		val listAdapter = OverpaymentOptionAdapter(requireActivity(), R.layout.transfer_overpayment_row,
		 TransferUtils.getOverpaymentOptions(accountType))
		overpaymentListView.apply {
			adapter = listAdapter

			onItemClickListener = ItemClickDismissListener(this@TransferOverpaymentBottomSheet.itemClickListener, this@TransferOverpaymentBottomSheet)
		}

		return view
	}

	 class OverpaymentOptionAdapter( activity: FragmentActivity, resource: Int, list: java.util.ArrayList<TransferUtils.LoanOverpaymentDisplayOption>) : ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(activity, resource, list)
	{
		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
		{
			return super.getView(position, convertView, parent).apply {
				// Set on every bind, so a recycled row takes the description of its new option
				// instead of keeping its old one.
				contentDescription = getItem(position)?.toString()
			}
		}
	}

	companion object
}
