/*
 * Runs the welcome screen that starts creating a PelnoVia account. onCreate gets the view model,
 * onCreateView inflates the layout and checks it, and onViewCreated subscribes two callbacks to
 * the view model's eligibleAccounts and newPelnoViaAccount streams and sets the button's click
 * listener. Loaded eligible accounts go through showEligibleAccounts, which opens an account
 * picker, asks the view model to create an account, or shows a snackbar. A created account opens
 * the request-code screen, and the info menu item opens the FAQ in the same container. onCreate
 * must set viewModel before onViewCreated reads it.
 */
package com.banking.bankinglibrary.activities.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProviders
import bindings.MobileCashWelcomeBinding
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.PelnoViaActivity
import com.banking.bankinglibrary.arch.EventObserver
import com.banking.bankinglibrary.arch.ResultCallback2
import com.banking.bankinglibrary.business.PelnoViaWelcomeViewModel
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.components.IconWithHeaderAndSubHeaderView
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaAccount
import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaEligibleAccount
import com.banking.bankinglibrary.tab.components.TextView
import views.ViewFinder as ViewLookup

class PelnoViaWelcomeFragment : BankingFragment() {

    /**
     * Set in onCreate and scoped to this fragment by ViewModelProviders.of(this); reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PelnoViaWelcomeViewModel
    /**
     * Holds the root ScrollView and the next button. It is null until onCreateView runs and again
     * after onDestroy, so the !! in onViewCreated depends on onCreateView having run first.
     */
    @JvmField
    var binding: MobileCashWelcomeBinding? = null
    /**
     * Each callback is created once per fragment instance and reused whenever the view is
     * recreated and onViewCreated registers its observers again.
     */
    @JvmField
    val eligibleAccountsCallback = EligibleAccountsCallback()
    @JvmField
    val createAccountCallback = CreateAccountCallback()

    /**
     * The account count decides the path. With more than one account the choice moves to
     * PelnoViaSelectAccountFragment, with exactly one the account is created directly, and with
     * none a snackbar is shown. A failed load arrives here as an empty list, so it shows that same
     * message.
     */
    fun showEligibleAccounts(accounts: List<PelnoViaEligibleAccount>) {
        if (accounts.size > 1) {
            val creator = PelnoViaSelectAccountFragment()
            // putParcelableArrayList takes an ArrayList, so the accounts are copied into one under
            // the key eligibleCheckingAccounts.
            creator.arguments = Bundle().apply {
                putParcelableArrayList("eligibleCheckingAccounts", ArrayList(accounts))
            }
            // The container id is read from this fragment's parent view, so the picker goes into
            // the same container; requireView throws if the view no longer exists.
            requireIFSActivity().addFragmentWithBack(creator, (requireView().parent as ViewGroup).id, false)
            return
        }
        if (accounts.size == 1) {
            val pelnoViaEligibleAccount = accounts.first()
            viewModel.createNewPelnoViaAccount(pelnoViaEligibleAccount)
        } else {
            showSnackbar(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this).get(PelnoViaWelcomeViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The info icon is tinted with the action bar text color before it is attached to the menu
        // item.
        val icon: Drawable = androidx.core.view.b1_2.tintedDrawable(resources, requireContext(), R.drawable.icon_info_svg, R.color.action_bar_text_color)
        // Item id 1 is the value that onOptionsItemSelected checks to open the FAQ.
        val icon2 = menu.add(0, 1, 0, getString(R.string.mobile_cash_welcome_info_icon)).setIcon(icon)
        icon2.setShowAsAction(2)
        // The same string serves as both the item title and its accessibility description.
        androidx.core.view.MenuItemCompat.setContentDescription(icon2, getString(R.string.mobile_cash_welcome_info_icon))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates into container without attaching to it; the returned root is the one the
        // fragment uses.
        val inflate = layoutInflater.inflate(R.layout.mobile_cash_welcome_fragment, container, false)
        val idButton = R.id.pelnoViaWelcomeBtnNext
        // Required views are checked in order: button, step 2, step 3, step container, then
        // header. The first one missing throws NullPointerException with its resource name, and
        // the later ones are not checked.
        val iFSButton = ViewLookup.findChildViewById(idButton, inflate) as IFSButton?
        if (iFSButton != null) {
            val idPelnoViaWelcomeStep2Container = R.id.pelnoViaWelcomeStep2Container
            val iconWithHeaderAndSubHeaderView = ViewLookup.findChildViewById(idPelnoViaWelcomeStep2Container, inflate) as IconWithHeaderAndSubHeaderView?
            if (iconWithHeaderAndSubHeaderView != null) {
                val idPelnoViaWelcomeStep3Container = R.id.pelnoViaWelcomeStep3Container
                val iconWithHeaderAndSubHeaderView2 = ViewLookup.findChildViewById(idPelnoViaWelcomeStep3Container, inflate) as IconWithHeaderAndSubHeaderView?
                if (iconWithHeaderAndSubHeaderView2 != null) {
                    val idPelnoViaWelcomeStepContainer = R.id.pelnoViaWelcomeStepContainer
                    val iconWithHeaderAndSubHeaderView3 = ViewLookup.findChildViewById(idPelnoViaWelcomeStepContainer, inflate) as IconWithHeaderAndSubHeaderView?
                    if (iconWithHeaderAndSubHeaderView3 != null) {
                        val idPelnoViaWelcomeTxtHeader = R.id.pelnoViaWelcomeTxtHeader
                        val textView = ViewLookup.findChildViewById(idPelnoViaWelcomeTxtHeader, inflate) as TextView?
                        if (textView != null) {
                            // The layout root must be a ScrollView or this cast throws
                            // ClassCastException. Only the root and the button go into the
                            // binding; the other views are only checked to be present.
                            val scrollView = inflate as ScrollView
                            binding = MobileCashWelcomeBinding(scrollView, iFSButton)
                            return scrollView
                        }
                        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(idPelnoViaWelcomeTxtHeader))
                    }
                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(idPelnoViaWelcomeStepContainer))
                }
                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(idPelnoViaWelcomeStep3Container))
            }
            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(idPelnoViaWelcomeStep2Container))
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(idButton))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matches the id given to the info item in onCreateOptionsMenu; any other item goes to the
        // superclass.
        if (item.itemId == 1) {
            val requireIFSActivity = requireIFSActivity()
            val fragment = PelnoViaFaqFragment()
            requireIFSActivity.addFragmentWithBack(fragment, (requireView().parent as ViewGroup).id, true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val controller = requireIFSActivity()
        // Up navigation is shown unless the activity's intent marks this screen as a
        // bottom-navigation item. A missing extra defaults to false, so up is enabled.
        controller.actionBarWrapper.setHomeUpEnabled(!getActivityIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
        controller.actionBarWrapper.setTitle(controller.getTitleLabel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again on the next onViewCreated.
        viewModel.eligibleAccounts.observe(viewLifecycleOwner, EventObserver(eligibleAccountsCallback))
        // Results of account creation reach createAccountCallback through this stream.
        viewModel.newPelnoViaAccount.observe(viewLifecycleOwner, EventObserver(createAccountCallback))
        binding!!.button.setOnClickListener(ViewActionListener(this, 4))
    }

    /**
     * Handles the result of creating an account. The busy state toggles the loading dialog,
     * success opens the request-code screen, errors go to the host activity and failures are
     * ignored.
     */
    inner class CreateAccountCallback : ResultCallback2<List<PelnoViaAccount>> {

        override fun onError(throwable: Throwable) {
            // Throws IllegalStateException if the fragment is detached. The cast also requires the
            // host to be a PelnoViaActivity.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as PelnoViaActivity).showError(throwable, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        /**
         * true shows the loading dialog and false dismisses it; EligibleAccountsCallback does the
         * same.
         */
        override fun onResult(isBusy: Boolean) {
            if (isBusy) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        override fun onSuccess(result: List<PelnoViaAccount>) {
            // first() throws NoSuchElementException on an empty list, and only the first account
            // is used if several arrive.
            val pelnoViaAccount = result.first()
            val fragment = PelnoViaRequestCodeFragment.Factory.newInstance(pelnoViaAccount)
            requireIFSActivity().addFragmentWithBack(fragment, (requireView().parent as ViewGroup).id, false)
        }

        override fun onFailure(throwable: Throwable) {
            // Ignored.
        }
    }

    /**
     * Passes loaded eligible accounts to showEligibleAccounts, and drives the loading dialog the
     * same way CreateAccountCallback does.
     */
    inner class EligibleAccountsCallback : ResultCallback2<List<PelnoViaEligibleAccount>> {

        override fun onError(throwable: Throwable) {
            // Has the same host requirements as CreateAccountCallback.onError, but shows the
            // message for failing to load eligible accounts.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as PelnoViaActivity).showError(throwable, R.string.mobile_cash_welcome_error_loading_eligible_accounts)
        }

        override fun onResult(isBusy: Boolean) {
            if (isBusy) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        override fun onSuccess(result: List<PelnoViaEligibleAccount>) {
            showEligibleAccounts(result)
        }

        override fun onFailure(throwable: Throwable) {
            showEligibleAccounts(emptyList())
        }
    }
}
