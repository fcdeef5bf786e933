package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.view.View
import android.widget.AdapterView

/**
 * This class is used to accommodate cases where we need to both call the AdapterView.OnItemClickListener and also
 * dismiss the associated DialogFragment.
 */
class ItemClickDismissListener( val delegate: AdapterView.OnItemClickListener?,  val bottomSheet: TransferOverpaymentBottomSheet) : AdapterView.OnItemClickListener
{
	override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long)
	{
		// The delegate runs before the sheet is dismissed, so it still sees the clicked position;
		// a null delegate only dismisses.
		delegate?.onItemClick(parent, view, position, id)
		bottomSheet.dismiss()
	}
}
