/*
 * Holds the account name view and attaches a click listener once, at creation, that passes the
 * row's adapter position, read at click time, to onClick.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R

class TinAccountViewHolder(
    view: View,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.tin_account_name)

    init {
        nameView.setOnClickListener(ItemClickListener(onClick, this))
    }
}
