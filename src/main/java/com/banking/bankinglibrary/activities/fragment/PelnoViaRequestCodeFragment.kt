/*
 * Drives the screen for requesting a PelnoVia access code for one account, with all data coming
 * from PelnoViaRequestCodeViewModel. The fragment observes three LiveData streams: the current
 * order, eligible accounts for changing account, and the remaining time on the code. Two
 * ResultCallback2 objects turn each Resource state into view changes through the shared nullable
 * binding. onResume asks the view model for the open order unless a cached order is still open and
 * unexpired. The request button creates a new order, and "change account" loads eligible accounts
 * and opens the selection screen.
 */
package com.banking.bankinglibrary.activities.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import app.session.SessionManager
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.b1_2
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.accounts.details.AccountDetails
import tracking.AnalyticsTracker
import bindings.MobileCashViewBinding

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.PelnoViaActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.EventObserver
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResultCallback2
import com.banking.bankinglibrary.business.PelnoViaRequestCodeViewModel
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrder
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaOrderStatus
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator

internal class PelnoViaRequestCodeFragment : BankingFragment() {

    companion object Factory {

        const val DEFAULT_FLAGS: Int = 0

        /**
         * Builds the fragment with the required "account" argument that onCreate reads back;
         * "existing_order_id" is always stored as null here.
         */
        fun newInstance(account: PelnoViaAccount): PelnoViaRequestCodeFragment {

            val fragment = PelnoViaRequestCodeFragment()
            fragment.arguments = Bundle().apply {

                putParcelable("account", account)
                putString("existing_order_id", null)
            }

            return fragment
        }
    }

    internal lateinit var viewModel: PelnoViaRequestCodeViewModel
    internal lateinit var account: PelnoViaAccount
    /**
     * Set in onCreateView and cleared in onDestroy; every callback dereferences it with !!, so it
     * must only run while the view exists.
     */
    internal var binding: MobileCashViewBinding? = null

    /**
     * Maps the order Resource onto the code panel: loading, error, failure and success each
     * rewrite the lock, progress, code and button views.
     */
    private val accessCodeObserver = object : ResultCallback2<PelnoViaOrder> {

        // While a request is in flight the progress bar replaces the lock image, the old code is
        // hidden and the button is disabled to block repeat requests.
        override fun onResult(isActive: Boolean) {

            binding!!.lockImage.visibility = if (isActive) View.GONE else View.VISIBLE
            binding!!.progressBar.visibility = if (isActive) View.VISIBLE else View.GONE
            binding!!.codeContainer.visibility = View.GONE
            binding!!.requestButton.isEnabled = !isActive
        }

        override fun onError(error: Throwable) {

            val fragment = this@PelnoViaRequestCodeFragment
            // check throws IllegalStateException when detached; the cast expects the host to be
            // PelnoViaActivity.
            check(fragment.activity != null) { "activity is null when it was not expected to be." }
            (fragment.activity as PelnoViaActivity).showError(error, R.string.mobile_cash_request_code_generic_error)
        }

        // Restores the initial state with the "get code" label so the user can try again.
        override fun onFailure(error: Throwable) {

            binding!!.progressBar.visibility = View.GONE
            binding!!.requestButton.setText(R.string.mobile_cash_request_code_btn_get_code)
            binding!!.requestButton.isEnabled = true
            binding!!.requestButton.visibility = View.VISIBLE
            binding!!.lockImage.visibility = View.VISIBLE
            binding!!.codeContainer.visibility = View.GONE
        }

        // A received order shows the code and relabels the button "get new code", but leaves it
        // disabled.
        override fun onSuccess(data: PelnoViaOrder) {

            binding!!.requestButton.setText(R.string.mobile_cash_request_code_btn_get_new_code)
            binding!!.requestButton.isEnabled = false
            binding!!.lockImage.visibility = View.GONE
            binding!!.codeContainer.visibility = View.VISIBLE

            val accessCode = data.accessCode
            // Each character is followed by a zero width no-break space
            val interleavedAccessCode = accessCode.fold("", {c, s -> c + s.toString() + "\uFEFF"})
            // For example, "12" becomes '1', U+FEFF, '2', U+FEFF. Because fold starts from an
            // empty string, an empty code gives empty text.
            binding!!.codeText.text = interleavedAccessCode
        }
    }

    /**
     * Handles the eligible-account lookup started by the change-account link; loading is shown as
     * a dialog instead of in the layout.
     */
    private val accountsObserver = object : ResultCallback2<List<PelnoViaEligibleAccount>> {

        override fun onResult(isActive: Boolean) {
            if (isActive) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        override fun onError(error: Throwable) {
            val fragment = this@PelnoViaRequestCodeFragment
            check(fragment.activity != null) { "activity is null when it was not expected to be." }
            (fragment.activity as PelnoViaActivity).showError(error, R.string.mobile_cash_request_code_error_loading_accounts)
        }

        override fun onFailure(error: Throwable) {
        }

        override fun onSuccess(data: List<PelnoViaEligibleAccount>) {

            // With no eligible accounts the user only sees a snackbar, and the overridden
            // showSnackbar re-enables the request button.
            if (data.isEmpty()) {

                showSnackbar(R.string.mobile_cash_request_code_no_eligible_accounts)
            } else {

                val fragment = PelnoViaSelectAccountFragment()
                fragment.arguments = Bundle().apply {

                    putParcelableArrayList("eligibleCheckingAccounts", ArrayList(data))
                }

                // The selection fragment goes into the same container that holds this fragment's
                // view, found through the view's parent id.
                requireIFSActivity().addFragmentWithBack(fragment, (requireView().parent as ViewGroup).id, false)
            }
        }
    }

    /**
     * Every snackbar shown from this fragment also re-enables the request button, so the view must
     * still exist when it is called.
     */
    override fun showSnackbar(messageRes: Int) {
        super.showSnackbar(messageRes)

        binding!!.requestButton.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        b1_2.checkRequiredArgument(arguments, "account")

        // The account is required; a missing value fails here through !! instead of later in the
        // view code.
        account = requireArguments().getParcelable("account")!!
        val existingOrderId = requireArguments().getString("existing_order_id")

        setHasOptionsMenu(true)

        viewModel = ViewModelProviders.of(this).get(PelnoViaRequestCodeViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val ifsIcon = b1_2.tintedDrawable(resources, requireContext(), R.drawable.icon_info_svg, R.color.action_bar_text_color)
        val titleText = getString(R.string.mobile_cash_welcome_info_icon)
        // Item id 1 must match the branch in onOptionsItemSelected that opens the FAQ.
        val menuItem = menu.add(0, 1, 0, titleText)
                .setIcon(ifsIcon)

        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        MenuItemCompat.setContentDescription(menuItem, titleText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return MobileCashViewBinding.inflate(layoutInflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Id 1 is the info icon added in onCreateOptionsMenu.
            1 -> {
                requireIFSActivity().addFragmentWithBack(PelnoViaFaqFragment(), (requireView().parent as ViewGroup).id, true)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        val activity = requireIFSActivity()
        val actionBar = activity.actionBarWrapper

        actionBar.setColorEnabled(!activityIntent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
        actionBar.setTitle(activity.title.toString())

        // Only a cached successful order counts; loading or error states give null.
        val order = (viewModel.orderLiveData.value as? Resource.Success<PelnoViaOrder>)?.data

        // Active means time left and OPEN status. For example, 60000 ms before expiry with OPEN
        // skips the reload, while 0 ms left or any other status fetches the open order again.
        val isOrderActive = order
            ?.run { accessCodeExpiresTimeUtc.time - System.currentTimeMillis() > 0L && orderStatus == PelnoViaOrderStatus.OPEN }
            ?: false

        if (!isOrderActive) {

            viewModel.getOpenOrder(this.account.institutionUserId)
        }

        AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_REQUEST_A_CODE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.orderLiveData.observe(viewLifecycleOwner, ResourceObserver(accessCodeObserver))
        viewModel.eligibleAccountsLiveData.observe(viewLifecycleOwner, EventObserver(accountsObserver))
        // Milliseconds are converted to whole seconds before formatting, so 125000 ms shows as
        // 02:05.
        viewModel.expirationTimeLiveData.observe(viewLifecycleOwner, Observer { timeRemainingText -> binding!!.expiresText.text = DateUtils.formatElapsedTime(timeRemainingText / 1000) })

        binding!!.timerImage.setColorFilter(ContextCompat.getColor(binding!!.timerImage.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)

        binding!!.requestButton.setOnClickListener {

            viewModel.createOrderForAccount(this.account)
        }

        binding!!.changeAccountText.setOnClickListener {

            viewModel.getEligibleAccountsForPelnoVia()
        }

        // Add the account title and subtitle to the content
        val rawAcctNum = account.accountNumber

        // Reads the session's cached account details, which may be absent, giving a null list.
        val allAccounts = (SessionManager.getDataStore()
            .getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?)
            ?.list

        // Use the raw account number to compare
        val matchedAccount = allAccounts?.find { acct ->
            acct.accountNumber.hostValue == rawAcctNum
        }

        // If no cached account matches the number, or the cache is missing, the account title view
        // is left unset.
        matchedAccount?.apply {
            binding!!.accountTitle.setAccountViewModel(AccountDetails(this))
        }
    }
}
