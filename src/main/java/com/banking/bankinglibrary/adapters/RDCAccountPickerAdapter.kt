/*
 * Feeds a spinner that picks a remote deposit account. The closed view shows only the account
 * name. Each dropdown row shows the name, masked number, formatted balance and an
 * available-balance caption. Rows come from the session's remote deposit account list, read once
 * at construction. The SessionInfo list given to ArrayAdapter only sets the item count, so both
 * lists must keep the same length and order, or a position indexes the wrong account or goes out
 * of range.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.deposit.SessionInfo
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAccountDetails
import com.banking.bankinglibrary.utils.Utils
import deposit.ui2.ThemeColors.ThemeHolder

class RDCAccountPickerAdapter(context: Context, listAccounts: ArrayList<SessionInfo>) :
  ArrayAdapter<SessionInfo?>(context, 0, listAccounts) {

  private val rdcAccountsList: List<RDCAccountDetails>

  init {

    rdcAccountsList = SessionManager.getInstance().remoteDeposits.accounts
  }

  private fun accountDropdown(position: Int, convertView: View?, parent: ViewGroup): View {

    // A recycled row is reused as it is, so it must come from the same dropdown layout.
    val view: View = convertView ?: LayoutInflater.from(context).inflate(
      R.layout.spinner_dropdown_account_picker,
      parent, false
    )

    val accountData = rdcAccountsList[position]

    // Any failure while filling the row is printed and the row is still returned, possibly partly
    // filled.
    try {

      val columnLabel = view.findViewById<TextView>(R.id.textLabel)
      val accountNumber = view.findViewById<TextView>(R.id.maskedAccNo)
      val balanceView = view.findViewById<TextView>(R.id.valueLabel)
      val balanceSubView = view.findViewById<TextView>(R.id.valueSubtitle)

      columnLabel.text = accountData.name
      accountNumber.text = Utils.maskAccountNumber(accountData.number)
      // Uses the shared theme's currency format for the balance.
      balanceView.text =
        ThemeHolder.shared.currencyFormat.format(accountData.balance)
      balanceSubView.text = context.getString(R.string.rdc_available_balance)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return view
  }

  private fun accountView(position: Int, convertView: View?, parent: ViewGroup): View {

    val displayView = convertView ?: LayoutInflater.from(context).inflate(
      R.layout.rdc_picker_accounts_view, parent, false
    )

    val accountSelectLabel = displayView.findViewById<TextView>(R.id.labelDepositAccount)

    // The selected name is always drawn in black, whatever the theme.
    accountSelectLabel.setTextColor(Color.BLACK)
    accountSelectLabel.text = rdcAccountsList[position].name
    return displayView
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    return accountDropdown(position, convertView, parent)
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    return accountView(position, convertView, parent)
  }
}
