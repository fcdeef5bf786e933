/*
 * Shows a list of accounts in a RecyclerView, one row per account. onCreateViewHolder inflates the
 * row layout and wraps it in an AccountSelectViewHolder. onBindViewHolder casts the holder back to
 * that type and wraps the row's account in AccountDetails for the title view. It then attaches an
 * ActionClickListener that carries this adapter and the account, so the two methods must stay
 * paired on the same holder type.
 */
package com.banking.bankinglibrary.adapters

import app.accounts.details.AccountDetails
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account

public class AccountSelectAdapter(
    val accounts: List<Account>,
    val clickListener: ((account: Account?) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    public override fun getItemCount(): Int {
        return accounts.size
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder always returns an
        // AccountSelectViewHolder; a holder of any other type would throw ClassCastException here.
        val viewHolder = holder as AccountSelectViewHolder
        val account = accounts[position]
        val details = AccountDetails(account)
        viewHolder.titleView.setAccountViewModel(details)
        // A new listener is set on every bind, replacing the one left on a recycled row by the
        // account it showed before.
        viewHolder.itemView.setOnClickListener(
            ActionClickListener(this, account, 0)
        )
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.getContext()
        val inflater = LayoutInflater.from(context)
        // Passing parent with attachToRoot false applies the layout's own params while leaving
        // RecyclerView to add the view itself.
        val v = inflater.inflate(R.layout.mobile_cash_select_account_item_view, parent, false)
        return AccountSelectViewHolder(v)
    }
}
