/*
 * Binds a fixed list of checking accounts into selector rows, and marks the row equal to the
 * chosen account with an icon. Each holder reports a tapped position, which the adapter turns back
 * into an account from the same list and passes to onAccountSelected.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.s_2
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R
import com.banking.obsarix.network.models.response.CheckingAccountsModel

class CheckingAccountAdapter(
    private val accounts: List<CheckingAccountsModel>,
    private val selectedAccount: CheckingAccountsModel,
    private val onAccountSelected: (CheckingAccountsModel) -> Unit
) : RecyclerView.Adapter<CheckingAccountViewHolder>() {

    override fun getItemCount(): Int = accounts.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckingAccountViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_checking_account, parent, false)
            .run {
                val viewHolder = CheckingAccountViewHolder(this) {
                    // The holder only knows positions, so indexing accounts here maps a tap back
                    // to its account.
                    onAccountSelected(accounts[it])
                }
                viewHolder
            }
    }

    override fun onBindViewHolder(holder: CheckingAccountViewHolder, position: Int) {
        val account = accounts[position]
        // Matched with equals, so if no account equals selectedAccount then no row shows the icon,
        // and duplicates of it each show one.
        val isCurrentlySelectedAccount = account == selectedAccount

        holder.run {
            accountNameView.text = account.accountName
            // formatted label built from the account name and number
            accountNumberView.text = s_2.accountLabel(account.accountName, account.accountNumber)
            selectedIconView.visibility = if (isCurrentlySelectedAccount) View.VISIBLE else View.GONE
        }
    }

}
