/*
 * Lists the session's active tax ID accounts and, when one is tapped, replaces the deposit
 * container with RemoteDepositFragment for that account's product user id. The action bar title is
 * set when the fragment is created, through the host activity.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter as TinAccountAdapter
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.Utils
import l3.RdcTinSelectionBinding
import host.ActionBarMenuListener as ActionBarListener

class RDCTinSelectionFragment : BankingFragment() {

    companion object {
    }

    private var binding:RdcTinSelectionBinding? = null
    /**
     * The host activity must implement the action bar listener for the title to be set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as ActionBarListener).setActionBarTitle(Utils.getStringResource(R.string.select_tax_id_title))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated first and the binding attached to it; mParentView is set too so the
        // base class can reach the root.
        val view = inflater.inflate(R.layout.fragment_rdc_alvetec_tin_selection, container, false)
        binding = RdcTinSelectionBinding.bind(view)
        mParentView = binding?.root


        val tinAccountsContainer = SessionManager.getDataStore().tinAccounts
        // Only active accounts are listed; the currently selected account is passed to the adapter
        // with them.
        val activeTINAccounts = tinAccountsContainer.getActiveTINAccounts()
        // The replace transaction is not added to the back stack, so Back does not return to this
        // list after a tax ID is chosen.
        binding?.recyclerView?.setAdapter(
            TinAccountAdapter(activeTINAccounts, tinAccountsContainer.getSelectedTINAccount()) { tinAccount: TINAccount ->
                parentFragmentManager.beginTransaction()
                    .replace(R.id.rdc_alvetec_fragment_container, RemoteDepositFragment::class.java, Bundle().apply { putString("PRODUCT_USERID_KEY", tinAccount.productUserGuid) })
                    .commit()
            }
        )

        return mParentView

    }
}
