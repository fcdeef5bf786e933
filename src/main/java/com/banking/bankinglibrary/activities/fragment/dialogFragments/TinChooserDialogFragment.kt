/*
 * Shows a bottom sheet listing the session's active TIN accounts so the user can pick a source or
 * destination account. Callers must set tinListenerDelegate, acctListenerDelegate and, if needed,
 * mode before the view is created. onCreateView reads mode for the header, and onViewCreated
 * builds the TinTransferAdapter from both delegates. Picks pass through wrapTINSelected, which
 * stores the account and forwards it to tinListenerDelegate. The sheet is forced fully expanded
 * once its list is filled.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.CallbackDispatcher
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import transfer.adapters.TinAccountListener
import transfer.adapters.TinTransferAdapter

class TinChooserDialogFragment : BottomSheetDialogFragment() {

  private lateinit var recycler: RecyclerView

  lateinit var tinListenerDelegate: TinAccountListener

  lateinit var acctListenerDelegate: CallbackDispatcher

  /**
   * Stored pick, used only by the next populateTinList call, which preselects matching rows and
   * then clears it.
   */
  private var selectedTin: TINAccount? = null

  private lateinit var adapter: TinTransferAdapter

  // 100 picks the source account, any other value the destination account
  var mode: Int = 100

  /**
   * Given to the adapter as its selection callback, so every row pick is both stored here and
   * reported to tinListenerDelegate.
   */
  private fun wrapTINSelected(account: TINAccount) {
    selectedTin = account
    tinListenerDelegate.onAccountSelected(account)
  }

  private fun populateTinList() {

    val accounts = SessionManager.getInstance().tinAccounts.getActiveTINAccountsForSRT()

    adapter = TinTransferAdapter(
      accounts, mode,
      ::wrapTINSelected, acctListenerDelegate
    )
    recycler.adapter = adapter

    // Rows whose title starts with the stored account's locationName are selected and all others
    // are unselected. A null locationName becomes an empty prefix, which every title starts with,
    // so all rows end up selected.
    selectedTin?.also {
      adapter.items.forEach { account ->
        if (account.title.startsWith(it.locationName.orEmpty())) {
          if (!adapter.isSelected(account)) {
            adapter.toggleSelection(account)
          }
        }else{
          if(adapter.isSelected(account)){
            adapter.toggleSelection(account)
          }
        }
      }
      selectedTin = null
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    val contentView = inflater.inflate(
      R.layout.tin_choice_bottom_sheet_dialog,
      container, false
    )

    recycler = contentView.findViewById(R.id.tin_choice_recycler_view)

    val headerView = contentView.findViewById<TextView>(R.id.tin_choice_dialog_header)
    // The safe call tolerates a layout without the header view. Mode 100 shows the "from" title
    // and any other value shows the "to" title.
    headerView?.setText(
      if (mode == 100) R.string.transfer_sheet_title_from else R.string.transfer_sheet_title_to
    )
    return contentView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    populateTinList()

    val dialog = dialog
    var behavior: BottomSheetBehavior<FrameLayout>? = null
    // Only a BottomSheetDialog exposes a behavior. With any other dialog type the sheet keeps its
    // default state.
    if (dialog is BottomSheetDialog) {
      val bottomSheetDialog: BottomSheetDialog = dialog
      behavior = bottomSheetDialog.behavior
    }

    if (null != behavior) {
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }
}
