package com.banking.bankinglibrary.adapters

import android.view.View

/**
 * Reports a click with the holder's adapter position, read when the click happens rather than when the listener is
 * built.
 */
class ItemClickListener(
  private val onItemClicked: (Int) -> Unit,
  private val holder: TinAccountViewHolder,
) : View.OnClickListener {
  override fun onClick(v: View) {
    onItemClicked(holder.bindingAdapterPosition)
  }
}
