/*
 * Holds one account-selection row's title view, looked up once when the holder is built so each
 * bind can reach it without searching the view tree.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.AccountTitleView

public class AccountSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    public val titleView: AccountTitleView

    init {
        // The cast throws if the id is missing or names a view that isn't an AccountTitleView.
        val titleView: AccountTitleView =
            itemView.findViewById(R.id.pelnoViaSelectAccountItemTxtTitle) as AccountTitleView

        this.titleView = titleView
    }
}
