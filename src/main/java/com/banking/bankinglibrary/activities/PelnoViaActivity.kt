/*
 * Runs the mobile cash flow in a single fragment container and decides from server results which
 * screen comes first. onCreate asks the view model for enrolled accounts, and an enabled account
 * opens the request-code screen. A missing account leads to the open checking accounts and then to
 * the eligible ones. From there the flow either opens a selection screen or creates an account
 * from the only eligible one, whose result also opens the request-code screen. A missing customer
 * opens the welcome screen, and each callback routes loading to setLoading and errors to
 * showError.
 */
package com.banking.bankinglibrary.activities

import tracking.AnalyticsTracker
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.PelnoViaFaqFragment
import com.banking.bankinglibrary.activities.fragment.PelnoViaRequestCodeFragment
import com.banking.bankinglibrary.activities.fragment.PelnoViaSelectAccountFragment
import com.banking.bankinglibrary.activities.fragment.PelnoViaWelcomeFragment
import com.banking.bankinglibrary.analytics.IfsAppSection
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.EventObserver
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResultCallback2
import com.banking.bankinglibrary.business.PelnoViaViewModel
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccountStatus
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaBadAuthException
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaErrorCode
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaRecordNotFoundException
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import databinding.MobileCashBinding
import app.banking.DialogFactory

class PelnoViaActivity : NestedFragmentActivity() {

    private lateinit var binding: MobileCashBinding
    private lateinit var progress: AlertDialog
    private lateinit var viewModel: PelnoViaViewModel

    override fun getNavigationItem() = StaticNavigationItem.MOBILE_CASH

    override fun isBillPayScreen(): Boolean = true

    override fun getFragmentContainerId() = R.id.pelnoViaFragmentContainer

    /** Back from the flow's first screen leaves mobile cash rather than showing an empty screen. */
    override fun onStackChanged() {
        if (supportFragmentManager.backStackEntryCount == 0 && !isLocked) finish()
    }

    /**
     * Every screen of the flow shares one container, so each restorable fragment maps to
     * pelnoViaFragmentContainer.
     */
    override fun getFragmentRestoreMap(): Map<Class<out BaseFragment>, Int> {
        return mapOf(
            PelnoViaWelcomeFragment::class.java to R.id.pelnoViaFragmentContainer,
            PelnoViaRequestCodeFragment::class.java to R.id.pelnoViaFragmentContainer,
            PelnoViaFaqFragment::class.java to R.id.pelnoViaFragmentContainer,
            PelnoViaSelectAccountFragment::class.java to R.id.pelnoViaFragmentContainer,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(MobileCashBinding.inflate(layoutInflater)) {
            binding = this
            setContentLayout(root)
        }

        progress = DialogFactory.buildProgressDialog(AlertDialog.Builder(this), Utils.getStringResource(R.string.Please_wait), this)

        actionBarWrapper.setUpIconResource(0)
        // The extra marks the activity as opened from the bottom navigation. Locked screens get no
        // up arrow, back then offers logout in the parent class, and onStackChanged keeps them
        // open on an empty stack.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setDisplayHomeAsUpEnabled(!isLocked)

        // Observers are attached only after binding and progress are set, because each callback
        // reaches both through setLoading.
        viewModel = ViewModelProviders.of(this).get(PelnoViaViewModel::class.java)
        viewModel.enrolledAccounts.observe(this, EventObserver(requestCallback))
        viewModel.newPelnoViaAccount.observe(this, ResourceObserver(newAccountCallback))
        viewModel.eligibleAccounts.observe(this, ResourceObserver(eligibleAccountsCallback))

        // Only the first creation starts the request; after a recreation the parent's onCreate
        // registers the restored fragments again, so the flow is not restarted.
        if (savedInstanceState == null) {
            viewModel.getEnrolledAccounts()
        }
    }

    private val requestCallback = object : ResultCallback2<List<PelnoViaAccount>> {
        override fun onSuccess(data: List<PelnoViaAccount>) {
            // The first ENABLED account wins. With none, a new account has to be set up from the
            // checking accounts; for example, a list holding only a disabled account goes to
            // loadCheckingAccounts.
            val enabledAccount = data.firstOrNull { it.status == PelnoViaAccountStatus.ENABLED }
            if (enabledAccount != null) {
                showAccountDetail(enabledAccount)
            } else {
                loadCheckingAccounts()
            }
        }

        override fun onFailure(error: Throwable) {
            if (error is PelnoViaRecordNotFoundException) {
                // CUSTOMER_NOT_FOUND opens the welcome screen, and ACCOUNT_NOT_FOUND continues as
                // if no account were enabled. Any other code, and any other failure type, ends in
                // the generic error.
                when (error.error.code) {
                    PelnoViaErrorCode.CUSTOMER_NOT_FOUND -> {
                        binding.fragmentContainer.visibility = View.VISIBLE
                        addFragmentWithBack(PelnoViaWelcomeFragment(), R.id.pelnoViaFragmentContainer, false)
                    }
                    PelnoViaErrorCode.ACCOUNT_NOT_FOUND -> {
                        loadCheckingAccounts()
                    }
                    else -> showError(error, R.string.mobile_cash_request_code_generic_error)
                }
            } else {
                showError(error, R.string.mobile_cash_request_code_generic_error)
            }
        }

        override fun onError(error: Throwable) {
            showError(error, R.string.mobile_cash_request_code_generic_error)
        }

        override fun onResult(loading: Boolean) {
            setLoading(loading)
        }
    }

    private val newAccountCallback = object : ResultCallback2<List<PelnoViaAccount>> {
        override fun onSuccess(data: List<PelnoViaAccount>) {
            // Expects at least one account in the response, since first() throws
            // NoSuchElementException on an empty list.
            showAccountDetail(data.first())
        }

        override fun onFailure(error: Throwable) {
            // setLoading(true) hides the container, so it is shown again here before the message.
            binding.fragmentContainer.visibility = View.VISIBLE
            showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        override fun onError(error: Throwable) {
            showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        override fun onResult(loading: Boolean) {
            setLoading(loading)
        }
    }

    private val eligibleAccountsCallback = object : ResultCallback2<List<PelnoViaEligibleAccount>> {
        override fun onSuccess(data: List<PelnoViaEligibleAccount>) {
            showEligibleAccounts(data)
        }

        override fun onFailure(error: Throwable) {
            // A failed eligibility lookup is treated as zero eligible accounts and ends in the
            // no-eligible-account snackbar; only onError shows the loading error.
            showEligibleAccounts(emptyList())
        }

        override fun onError(error: Throwable) {
            showError(error, R.string.mobile_cash_welcome_error_loading_eligible_accounts)
        }

        override fun onResult(loading: Boolean) {
            setLoading(loading)
        }
    }

    /**
     * Hiding the container keeps the screen out of view behind the progress dialog. Finishing only
     * dismisses the dialog, so the container comes back only where a path sets it VISIBLE, such as
     * showAccountDetail.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.fragmentContainer.visibility = View.GONE
            progress.show()
        } else {
            progress.dismiss()
        }
    }

    private fun showAccountDetail(account: PelnoViaAccount) {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentWithBack(PelnoViaRequestCodeFragment.newInstance(account), R.id.pelnoViaFragmentContainer, false)
    }

    private fun showEligibleAccounts(accounts: List<PelnoViaEligibleAccount>) {
        AnalyticsTracker.setAppSection(IfsAppSection.MOBILE_CASH)
        AnalyticsTracker.setAppState(IfsAppState.MOBILE_CASH_OPENED)
        // Two eligible accounts open the selection screen, exactly one is used to create the
        // account without asking, and none shows a snackbar and leaves the current screen.
        when {
            accounts.size > 1 -> {
                binding.fragmentContainer.visibility = View.VISIBLE
                addFragmentWithBack(PelnoViaSelectAccountFragment.newInstance(accounts), R.id.pelnoViaFragmentContainer, false)
            }
            accounts.isNotEmpty() -> {
                viewModel.createNewPelnoViaAccountAccount(accounts.first())
            }
            else -> {
                showSnackbar(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
            }
        }
    }

    internal fun showError(throwable: Throwable, @StringRes messageResId: Int) {
        if (throwable is PelnoViaBadAuthException) {
            progress.hide()

            // A bad-auth error logs the user out and shows a network error toast instead of the
            // message passed in.
            performLogout()
            Toast.makeText(this, R.string.Network_Error, Toast.LENGTH_LONG).show()
        } else {
            val fragments = supportFragmentManager.fragments
            // A snackbar needs a screen behind it. With no fragment added yet, the message goes to
            // a toast and the activity closes, since nothing else would be shown.
            if (fragments.isNotEmpty()) {
                showSnackbar(messageResId)
            } else {
                Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    private fun loadCheckingAccounts() {
        // Checking accounts come from the session rather than the server, and with none open no
        // eligibility request is made.
        val checkingAccounts = viewModel.sessionRepo.getOpenAccountsOfType(Account.AccountTypeEnum.CHECKING)
        if (checkingAccounts.isEmpty()) {
            showSnackbar(R.string.mobile_cash_welcome_error_no_checking_account)
            return
        }

        viewModel.getAccountsThatCanBeUsedForPelnoVia(checkingAccounts)
    }

}
