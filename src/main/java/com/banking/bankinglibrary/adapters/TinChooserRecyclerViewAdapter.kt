/*
 * Lists TIN accounts by location name and puts a checkmark on the one equal to selectedAccount. A
 * tap on a row's name gives its position to the holder's callback. The callback maps that position
 * back to an account and passes it to onAccountSelected.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

/**
 * [RecyclerView.Adapter] that can display an account model
 */
class TinChooserRecyclerViewAdapter(
  val tinAccounts: List<TINAccount>,
  val selectedAccount: TINAccount?,
  internal val onAccountSelected: (TINAccount) -> Unit
) : RecyclerView.Adapter<TinAccountViewHolder>() {

  override fun onCreateViewHolder(
    parent: ViewGroup, viewType: Int
  ): TinAccountViewHolder {
    return TinAccountViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(
          R.layout.tin_account_list_row,
          parent,
          false
        )
    ) {
      // The position comes from ItemClickListener when the click happens, so it indexes the list
      // as it stands at click time.
      onAccountSelected(tinAccounts[it])
    }
  }

  override fun onBindViewHolder(holder: TinAccountViewHolder, position: Int) {
    val item  = tinAccounts[position]

    // The match uses TINAccount's equals. A null selectedAccount checks no row. The checkmark goes
    // at the end edge, and 0 clears any drawable left by a recycled row.
    val checked = item == selectedAccount
    val name = item.locationName
    holder.nameView.apply{
      text = name
      setCompoundDrawablesRelativeWithIntrinsicBounds(
        0,
        0,
        if (checked) R.drawable.ic_blue_checkmark else 0,
        0
      )

    }

  }

  override fun getItemCount(): Int = tinAccounts.size
}
