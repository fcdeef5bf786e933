/*
 * Sends a row click to one of three handlers chosen by the onClick code, casting owner and payload
 * to the types that handler expects. Code 0 passes an Account to an AccountSelectAdapter's
 * clickListener. Code 1 applies an Account picked in a TinTransferAdapter to a
 * BusinessTransferFragment. Any other code hands an ActionModel to owner called as a function. If
 * the code does not match the owner and payload types, the click fails with a ClassCastException.
 */
package com.banking.bankinglibrary.adapters

import android.os.Parcelable
import android.view.View
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChooserDialogFragment
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.core.models.response.ActionModel
import transfer.adapters.TinTransferAdapter

class ActionClickListener(
	private val owner: Any,
	private val payload: Parcelable,
	private val onClick: Int
) : View.OnClickListener {

	override fun onClick(v: View) {

		when(onClick) {
			0 -> {
				val parent = owner as AccountSelectAdapter
				val account = payload as Account
				parent.clickListener?.invoke(account)
			}
			1 -> {

				val parent = owner as TinTransferAdapter
				val account = payload as Account

				// The adapter's fragment target must be a BusinessTransferFragment; a null
				// fragment or target makes this cast throw.
				val fragment = parent.fragment?.target as BusinessTransferFragment

				// The chooser sheet is found by its tag and dismissed only while it is showing.
				val dataFragment = fragment.requireActivity()
					.supportFragmentManager.findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG") as TinChooserDialogFragment?

				if (dataFragment != null && dataFragment.isVisible) {
					dataFragment.dismiss()
				}

				// Direction 101 sets the destination account and resets the amount and overpayment
				// option, and 100 sets the source. Any other value only dismisses the sheet.
				when(parent.direction) {
					101 -> {
						fragment.toAccount = account
						fragment.populateToAccountRow()

						// default amount
						fragment.transferAmount = "0.00"
						fragment.amountInput.setAmount("0.00")
						fragment.amountRow.visibility = View.VISIBLE

						// default option
						fragment.overpaymentOption = TransferUtils.LoanOverpaymentDisplayOption.REGULAR
						// The transfer type row is shown only for accounts eligible for loan
						// overpayment.
						if (TransferUtils.isLoanOverpaymentEligible(account)) {
							fragment.transferTypeRow.visibility = View.VISIBLE
						} else {
							fragment.transferTypeRow.visibility = View.GONE
						}
					}

					100 -> {
						fragment.fromAccount = account
						fragment.populateFromAccountRow()
					}
				}
			}
			else -> {
				@Suppress("UNCHECKED_CAST")
				val parent = owner as Function1<ActionModel, Unit>
				val action = payload as ActionModel
				parent.invoke(action)
			}
		}
	}
}
