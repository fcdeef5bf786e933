/*
 * Fills a title bar with a TIN account's location name and its place in a list, and hides the bar
 * when the name is missing. The child views are looked up once from rootView at construction, so
 * bind can be called again for each new account.
 */
package com.banking.bankinglibrary.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import app.banking.IndexedAccount

/**
 * Responsible for a tin title bar view.
 */
class TinTitleBar (val rootView: View) {
    val nameText = rootView.findViewById<TextView>(R.id.tin_title_bar_name)
    val subtitleText = rootView.findViewById<TextView>(R.id.tin_title_bar_subtitle)

    val moreImage = rootView.findViewById<ImageView>(R.id.tin_title_bar_more_img)

    fun bind(indexedTin: IndexedAccount<TINAccount>) {
            // A null account value leaves the bar unchanged.
            indexedTin.indexedAccountPair.value?.run {
                val locationName: String? = locationName
                val position = indexedTin.indexedAccountPair.index
                val size = indexedTin.totalCount
                var displayPosition = ""
                // Position is shown 1-based. For example, index 0 with totalCount 3 passes 1 and 3
                // to the format string. A negative index or a zero count leaves the text empty.
                if ((position > -1) && (size > 0)) {
                    displayPosition = rootView.context.getString(R.string.tin_position_in_list, position + 1, size)
                }
                if (locationName == null) {
                    rootView.visibility = View.GONE
                } else {
                    rootView.visibility = View.VISIBLE
                    nameText.text = locationName
                    subtitleText.text = displayPosition
                    moreImage.visibility = if (size <= 1) View.GONE else View.VISIBLE
                }
            }
    }
}
