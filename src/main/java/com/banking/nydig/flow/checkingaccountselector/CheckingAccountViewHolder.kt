/*
 * Holds one account row's views, looked up once per holder, and reports taps by position.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R

class CheckingAccountViewHolder(
    view: View,
    onClick: (position: Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    val accountNameView: AppCompatTextView = view.findViewById(R.id.tv_checking_account_name)
    val accountNumberView: AppCompatTextView = view.findViewById(R.id.tv_checking_account_number)
    val selectedIconView: AppCompatImageView = view.findViewById(R.id.img_is_selected)

    init {
        itemView.setOnClickListener {
            // layoutPosition is read at tap time, so a recycled holder reports the row it
            // currently shows rather than the one it was first bound to.
            onClick(layoutPosition)
        }
    }
}
