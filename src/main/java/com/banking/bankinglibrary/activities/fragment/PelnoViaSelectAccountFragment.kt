/*
 * Lets the user pick one of the eligible accounts passed in by newInstance, then asks the view
 * model to create an account for it and, on success, shows the request-code screen. onCreate reads
 * the eligible list and gets the view model, so both exist before onViewCreated uses them.
 * onViewCreated matches the eligible accounts against the session's account details to build the
 * shown list, and routes view model results to resultCallback. A tap goes through
 * onAccountSelected to viewModel.createAccount, and resultCallback drives the loading dialog,
 * navigation and errors.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.b1_2
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import tracking.AnalyticsTracker
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.PelnoViaActivity
import com.banking.bankinglibrary.adapters.AccountSelectAdapter
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.EventObserver
import com.banking.bankinglibrary.arch.ResultCallback2
import com.banking.bankinglibrary.business.PelnoViaAccountsViewModel
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import l3.PelnoViaSelectAccountBinding

class PelnoViaSelectAccountFragment : BankingFragment() {
    companion object {
        const val NO_ARG_INDEX = 0

        /** The fragment for choosing one of the eligible checking accounts, passed as its arguments. */
        @JvmStatic
        fun newInstance(accounts: List<PelnoViaEligibleAccount>): PelnoViaSelectAccountFragment =
            PelnoViaSelectAccountFragment().apply {
                // putParcelableArrayList takes an ArrayList, so the list is copied into one; the
                // key must match the one read in onCreate.
                arguments = Bundle().apply { putParcelableArrayList("eligibleCheckingAccounts", ArrayList(accounts)) }
            }
    }

    private lateinit var viewModel: PelnoViaAccountsViewModel
    private lateinit var pelnoViaAccounts:ArrayList<PelnoViaEligibleAccount>
    private var binding: PelnoViaSelectAccountBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments bundle must carry the key before the list is read.
        b1_2.checkRequiredArgument(arguments, "eligibleCheckingAccounts")

        // The key was checked just above, so a missing list would already have been caught before
        // this non-null assertion.
        pelnoViaAccounts = requireArguments().getParcelableArrayList("eligibleCheckingAccounts")!!
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment lives.
        viewModel = ViewModelProviders.of(this).get(PelnoViaAccountsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PelnoViaSelectAccountBinding.inflate(layoutInflater, container, false)
        // Kept in a field so onViewCreated can reach the recycler view; it is set back to null
        // when the view is destroyed.
        this.binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back when the user returns from a screen that
        // changed it.
        requireIFSActivity().actionBarWrapper.setTitle(getString(R.string.mobile_cash_select_account_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view's lifecycle owner stops delivery once the view is destroyed, so
        // the callback never touches a dead view.
        viewModel.accountsLiveData.observe(viewLifecycleOwner, EventObserver(resultCallback))

        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        // Keeps only eligible accounts found in the session, in eligible order, taking the first
        // session match for each; e.g. eligible A and B with only A in session gives [A]. A
        // missing container gives an empty list.
        val accountsList: List<Account> = (SessionManager.getDataStore().getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?)?.let { accountsDataContainer ->
            pelnoViaAccounts.mapNotNull { pelnoViaAccount -> accountsDataContainer.list.firstOrNull { it.accountNumber.hostValue == pelnoViaAccount.accountNumber } }
        } ?: emptyList()

        binding!!.recyclerView.setAdapter(AccountSelectAdapter(accountsList, ::onAccountSelected))
        // The adapter is still set with the empty list, and the snackbar tells the user why
        // nothing is shown.
        if (accountsList.isEmpty()) {
            showSnackbar(R.string.mobile_cash_select_account_no_eligible_accounts)
        }
    }

    private fun onAccountSelected(account: Account?) {
        // Maps the tapped session account back to its eligible entry by host account number; first
        // throws if no eligible entry matches.
        viewModel.createAccount(pelnoViaAccounts.first { it.accountNumber == account?.accountNumber?.hostValue })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared when the view is destroyed, and again when the fragment is.
        binding = null
    }
    /**
     * Receives the view model's results: loading state, the created accounts, and errors.
     */
    private val resultCallback : ResultCallback2<List<PelnoViaAccount>> = object : ResultCallback2<List<PelnoViaAccount>> {
        // Shows the loading dialog while a request is running and dismisses it when it ends.
        override fun onResult(isLoading: Boolean) {
            if (isLoading) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        override fun onSuccess(data: List<PelnoViaAccount>) {
            // Only the first created account is used; an empty list would make first throw.
            val pelnoViaAccount: PelnoViaAccount = data.first()
            AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_USER_REGISTERED)
            // The next screen is added into the same container that holds this fragment's view,
            // with a back entry.
            requireIFSActivity().addFragmentWithBack(PelnoViaRequestCodeFragment.newInstance(pelnoViaAccount), (requireView().parent as ViewGroup).id, false)

        }

        override fun onFailure(error: Throwable) {

        }

        override fun onError(error: Throwable) {
            // The cast assumes this fragment is hosted by PelnoViaActivity.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as PelnoViaActivity).showError(error, R.string.mobile_cash_select_account_error_creating_account)
        }
    }

}
