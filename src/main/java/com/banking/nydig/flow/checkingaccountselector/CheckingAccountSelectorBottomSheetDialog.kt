/*
 * Bottom sheet that lists checking accounts and hands the tapped one back to a listener.
 * newInstance wires up a CheckingAccountAdapter whose tap callback notifies listenerObject and
 * then dismisses the sheet. onCreateView then places that adapter in the layout's recycler view.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R
import com.banking.obsarix.network.models.response.CheckingAccountsModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import theme.ThemeColors

class CheckingAccountSelectorBottomSheetDialog : BottomSheetDialogFragment() {

    interface OnAccountSelectedListener {
        fun onAccountSelected(selectedAccount: CheckingAccountsModel)
    }

    companion object {
        /**
         * Only this factory sets adapter and listenerObject, so instances must be built here: a
         * sheet the system recreates (rotation, process restore) has neither and closes itself in
         * onCreateView.
         */
        fun newInstance(
            accounts: List<CheckingAccountsModel>,
            selectedAccount: CheckingAccountsModel,
            selectionListener: OnAccountSelectedListener
        ): CheckingAccountSelectorBottomSheetDialog {
            return CheckingAccountSelectorBottomSheetDialog().apply {
                adapter = CheckingAccountAdapter(accounts, selectedAccount) {
                    // listenerObject is read when a row is tapped, not when this lambda is built,
                    // so assigning it a line later still works; the listener runs before the sheet
                    // closes.
                    listenerObject.onAccountSelected(it)
                    dismiss()
                }
                listenerObject = selectionListener
            }
        }
    }

    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CheckingAccountAdapter
    private lateinit var listenerObject: OnAccountSelectedListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null leaves no content view, and dismiss closes the empty sheet.
        if (!::adapter.isInitialized) return null.also { dismiss() }
        val view = inflater.inflate(R.layout.checking_account_selector_bottom_sheet_dialog, container, false).also {
            recyclerView = it.findViewById(R.id.checking_accounts_recycler_view)
            recyclerView.adapter = adapter
            // Draws vertical-list dividers between account rows, styled from the activity's theme.
            recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

            // The header takes the theme's background and text colors each time the view is
            // created.
            it.findViewById<TextView>(R.id.dialog_header).run {
                setBackgroundColor(ThemeColors.backgroundColor())
                setTextColor(ThemeColors.textColor())
            }
        }

        return view
    }
}
