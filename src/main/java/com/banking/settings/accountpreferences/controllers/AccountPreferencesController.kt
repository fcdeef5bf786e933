/*
 * Runs the account-preferences screen. It keeps its preference service in a state manager that
 * outlives the activity, subscribes observers to that manager's live state, builds the layout from
 * the inflated view tree, and forwards account and dialog events to the service. On first creation
 * onCreate wires a presenter, the service and a listener together, then either requests
 * configuration or loads preferences. On recreation it only rebinds the listener to the new
 * activity. Every forwarding callback goes through the presenter field, which finish clears, so
 * later callbacks do nothing.
 */
package com.banking.settings.accountpreferences.controllers

import android.os.Bundle
import com.banking.bankinglibrary.controller.IFSActivityController
import dagger.hilt.android.AndroidEntryPoint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.accountpreferences.ProgressBottomSheetFragment
import app.accounts.preferences.AccountPreferencesPresenterImpl
import app.banking.AccessibilityUtils
import app.callbacks.AlertDialogFragment
import app.callbacks.ResponseCallback
import app.error.AccountItem
import app.settings.binding.SettingsFragmentBinding
import app.settings.binding.ToolbarBinding
import app.ui.clicks.MultiActionClickListener

import views.ViewFinder
import theme.ThemeColors
import compat.PermissionCompat

import com.banking.bankinglibrary.activities.fragment.ChangeObserver
import com.banking.bankinglibrary.activities.fragment.DispatchObserver
import com.banking.bankinglibrary.activities.fragment.LiveDataObserver
import com.banking.bankinglibrary.activities.fragment.SearchClickListener
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.home.controllers.ControllerObserver
import com.banking.home.controllers.ControllerUpdateObserver
import com.banking.home.controllers.ResultObserver
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import com.banking.settings.accountpreferences.views.NoAccountsView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

import accountpreferences.AccountPreferencesService
import accountpreferences.AccountPreferencesController as AccountPreferencesServiceImpl
import accountpreferences2.AccountPreferencesPresenter as ControllerListener

import java.lang.ref.WeakReference

/**
 * Hilt injects this activity through the generated Hilt_AccountPreferencesController base class,
 * which here extends IFSActivityController.
 */
@AndroidEntryPoint(IFSActivityController::class)
class AccountPreferencesController : Hilt_AccountPreferencesController(),
        AccountPreferencesContract, ResponseCallback {

    companion object {
        const val defaultFlag = 0
    }

    // region properties
    lateinit var activityBinding: SettingsFragmentBinding
    /**
     * Holds the service taken from the state manager. It is null before onCreate assigns it and
     * after finish clears it, which is why every forwarder checks it first.
     */
    var presenter: AccountPreferencesService? = null
    // End region

    // region callbacks from view
    override fun onMessage(action: String) {
    }
    // endregion

    // region Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create the state manager
        val factory = AccountPreferencesStateManagerFactory()
        // ViewModelProvider scopes the state manager to this activity, so it survives
        // configuration changes while the activity instance is replaced. A null preferencesService
        // therefore marks the first creation.
        val stateManager = ViewModelProvider(
            this, factory
        ).get(AccountPreferencesStateManager::class.java)
        
        // Initialize service if not already done
        if (stateManager.preferencesService == null) {
            val presenter = AccountPreferencesPresenterImpl()
            val service = AccountPreferencesServiceImpl()
            val listener = ControllerListener(this)

            service.presenter = presenter
            service.repository = listener
            stateManager.preferencesService = service
            // The presenter holds the state manager only through a weak reference, so the
            // presenter does not keep it alive.
            presenter.controller = WeakReference(stateManager)
            // Without a configuration yet, it is requested first; otherwise preferences load at
            // once.
            if (!presenter.hasConfig()) {
                // The configuration comes first; the service loads the preferences once it has
                // arrived (onConfigurationSuccess).
                listener.loadConfiguration(service)
            } else {
                service.loadPreferences()
            }
        } else {
            // A recreated activity takes over as the retained service's listener.
            (stateManager.preferencesService as? AccountPreferencesServiceImpl)?.repository = ControllerListener(this)
        }

        // get our presenter from the stateManager
        presenter = stateManager.preferencesService

        // Setup observers
        val loadingObserver = ResultObserver(this, 3)
        // Each observer is bound to this activity's lifecycle, so updates stop reaching an
        // instance once it is destroyed. A recreated activity registers its own set here.
        stateManager._currentLoadingState.observe(this, loadingObserver)
        val savingObserver = LiveDataObserver(this, 5)
        stateManager._currentSavingState.observe(this, savingObserver)
        // Unlike the other observers, the edit-mode and accounts observers also receive the state
        // manager.
        val editModeObserver = EditModeObserver(this, stateManager)
        stateManager._currentEditState.observe(this, editModeObserver)
        val accountsObserver = AccountsObserver(this, stateManager)
        stateManager._currentAccountsViewModel.observe(this, accountsObserver)
        val errorObserver = ChangeObserver(this, 8)
        stateManager._currentErrorViewModel.observe(this, errorObserver)
        val dispatchObserver = DispatchObserver(this, 7)
        stateManager._currentGenericErrorCode.observe(this, dispatchObserver)
        val localizationObserver = ControllerObserver(this, 6)
        stateManager._currentLocalizationViewModel.observe(this, localizationObserver)
        val updateObserver = ControllerUpdateObserver(this, 5)
        stateManager._currentUpdatePreferenceModelID.observe(this, updateObserver)

        // initialize layout
        val viewBinding = layoutInflater.inflate(R.layout.activity_account_preferences, null, false)
        // viewId always holds the id currently being looked up, so the thrown message names the
        // first lookup that failed. For example, if the toolbar is missing, viewId is
        // R.id.settings_toolbar when the exception is raised.
        var viewId = R.id.account_preferences_none_view
        val noAccountsView = ViewFinder.findChildView(viewId, viewBinding) as NoAccountsView?
        if (noAccountsView != null) {
            viewId = R.id.account_preferences_view
            val accountPreferencesView = ViewFinder.findChildView(viewId, viewBinding) as AccountPreferencesView?
            if (accountPreferencesView != null) {
                viewId = R.id.bottom_nav_include
                val bottomNavView = ViewFinder.findChildView(viewId, viewBinding)
                if (bottomNavView != null) {
                    // A view found under this id but of another type fails with ClassCastException
                    // rather than the NullPointerException below. The same holds for the casts to
                    // AppBarLayout and RelativeLayout.
                    val bottomNavigationView: BottomNavigationView = bottomNavView as BottomNavigationView
                    viewId = R.id.settings_toolbar_layout
                    val toolbarLayoutView = ViewFinder.findChildView(viewId, viewBinding)
                    if (toolbarLayoutView != null) {
                        val appBarLayout = toolbarLayoutView as AppBarLayout
                        viewId = R.id.edit_button
                        // The edit button, toolbar and title are searched only inside the toolbar
                        // layout, not the whole inflated tree.
                        val editButton = ViewFinder.findChildView(viewId, toolbarLayoutView) as TextView?
                        if (editButton != null) {
                            viewId = R.id.settings_toolbar
                            val toolbar = ViewFinder.findChildView(viewId, toolbarLayoutView) as Toolbar?
                            if (toolbar != null) {
                                viewId = R.id.toolbar_title
                                val toolbarTitle = ViewFinder.findChildView(viewId, toolbarLayoutView) as TextView?
                                if (toolbarTitle != null) {
                                    val toolbarBinding = ToolbarBinding(editButton, toolbar, toolbarTitle)
                                    val rootView: RelativeLayout = viewBinding as RelativeLayout
                                    // activityBinding is assigned only on this fully successful
                                    // path. hideKeyboard depends on it being set.
                                    this.activityBinding = SettingsFragmentBinding(rootView, noAccountsView, accountPreferencesView, toolbarBinding)
                                    setContentLayout(rootView)

                                    //region Toolbar
                                    val settingsToolbar: Toolbar = this.activityBinding.toolbarBinding.toolbar
                                    settingsToolbar.setBackgroundColor(ThemeColors.toolbarColor())
                                    val titleView: TextView = this.activityBinding.toolbarBinding.subtitleText
                                    titleView.setTextColor(ThemeColors.toolbarTextColor())
                                    settingsToolbar.setNavigationIcon(ColorConfig.tintUpIndicator(ThemeColors.toolbarTextColor()))
                                    // attach an OnClickListener to the Toolbar Up indicator
                                    settingsToolbar.setNavigationOnClickListener(SearchClickListener(this, 10))
                                    val editButtonView: TextView = this.activityBinding.toolbarBinding.titleText
                                    editButtonView.setTextColor(ThemeColors.toolbarTextColor())
                                    // The edit button starts invisible even though its click
                                    // listener is attached right away.
                                    editButtonView.setVisibility(View.INVISIBLE)
                                    // Setup the Edit button
                                    editButtonView.setOnClickListener(MultiActionClickListener(3, this, editButtonView))
                                    //endregion

                                    //region Setup views
                                    this.setToolbarVisibility(View.GONE)
                                    this.contentView.setVisibility(View.VISIBLE)
                                    activityBinding.accountPreferencesView.setup(this)
                                    activityBinding.noAccountsView.setup()
                                    //endregion

                                    // if the dialog fragment is already present, set its listener
                                    val alertDialog: Fragment? = this.supportFragmentManager.findFragmentByTag("RoundedCornerDialog")
                                    // A dialog already in the fragment manager under this tag gets
                                    // this activity as its listener. A fragment under that tag
                                    // that is not an AlertDialogFragment is left untouched.
                                    if (alertDialog is AlertDialogFragment) {
                                        alertDialog.listener = this
                                    }

                                    // The delegate is attached only if accessibility is enabled
                                    // when onCreate runs. Turning accessibility on later does not
                                    // add it.
                                    if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                                        val delegate: View.AccessibilityDelegate = AccessibilityEventDelegate()
                                        activityBinding.rootView.setAccessibilityDelegate(delegate)
                                    }

                                    // Returning here skips the throws below, which are reached
                                    // only when a lookup failed.
                                    return
                                }
                            }
                        }
                    }

                    // Reached when the toolbar layout, edit button, toolbar or title is missing.
                    // The throw below covers the first three lookups.
                    throw NullPointerException("Missing required view with ID: ".plus(viewBinding.getResources().getResourceName(viewId)))
                }
            }
        }

        throw NullPointerException("Missing required view with ID: ".plus(viewBinding.getResources().getResourceName(viewId)))
    }
    // end region

    // region other stuff
    /**
     * Hide the keyboard if its up.
     */
    override fun hideKeyboard() {
        val systemService: Any = getSystemService(INPUT_METHOD_SERVICE)
        val inputMethodManager: InputMethodManager = systemService as InputMethodManager
        // The flags value 0 hides the keyboard unconditionally, with no condition on how it was
        // opened.
        inputMethodManager.hideSoftInputFromWindow(activityBinding.rootView.getWindowToken(), 0)
    }

    /**
     * Finish the activity, then run the base exit handling.
     */
    override fun onExit() {
        // this.finish() is the override further down, so the service is reset and released before
        // the base exit handling runs.
        this.finish()
        super.onExit()
    }

    fun showSaveResult(success: Boolean) {
        // Does nothing unless the fragment tagged "Saving_Dialog" is a
        // ProgressBottomSheetFragment.
        val fragment = supportFragmentManager.findFragmentByTag("Saving_Dialog")
        if (fragment is ProgressBottomSheetFragment) {
            val bottomSheet: ProgressBottomSheetFragment = fragment
            if (success) { // was it successful?
                // save complete
                val progressView: View = bottomSheet.progressBar
                // On success the progress bar is hidden and the sheet closes after 1000 ms. On
                // failure it closes after 2500 ms and also gets the error background. In both
                // cases the delayed task checks isAdded, so a sheet already removed is left alone,
                // and dismissAllowingStateLoss avoids failing after state has been saved.
                progressView.setVisibility(View.GONE)
                val textView: TextView = bottomSheet.savingText
                textView.setText(R.string.account_preferences_save_complete)
                // Dismiss the saving sheet after a delay
                Handler(Looper.getMainLooper()).postDelayed(
                    { if (bottomSheet.isAdded) bottomSheet.dismissAllowingStateLoss() }, 1000L
                )
            } else {
                // save failed
                val bottomSheetView: View? = bottomSheet.view
                // The error tint is applied only if the sheet has a view. The text and progress
                // changes happen either way.
                if (bottomSheetView != null) {
                    // set the error color
                    val color = PermissionCompat.ColorResolver.resolveColor(bottomSheetView.getContext(),
                            R.color.core_error_color
                    )
                    bottomSheetView.setBackgroundColor(color)
                }
                val progressView: View = bottomSheet.progressBar
                progressView.setVisibility(View.GONE)
                val textView: TextView = bottomSheet.savingText
                textView.setText(R.string.account_preferences_save_failed)
                // Dismiss the saving sheet after a delay
                Handler(Looper.getMainLooper()).postDelayed(
                        { if (bottomSheet.isAdded) bottomSheet.dismissAllowingStateLoss() }, 2500L
                )
            }
        }
    }
    // endregion

    // region dialog callbacks
    override fun onStatusChanged(status: Int) {
        // Only status 1 triggers back navigation. Every other value is ignored.
        if (1 == status) {
            this.onBackPressed()
        }
    }
    // endregion

    // region account callbacks
    override fun onAccountAdded(account: AccountItem) {
        // After finish has cleared presenter, added accounts are dropped silently. The same holds
        // for the removal and loaded-accounts forwarders.
        val service: AccountPreferencesService? = presenter
        if (service != null) {
            service.onAccountAdded(account)
        }
    }

    override fun onAccountRemoved(account: AccountItem) {
        val service: AccountPreferencesService? = presenter
        if (service != null) {
            service.onAccountRemoved(account)
        }
    }

    override fun onErrorCode(errorCode: Int) {
    }
    // endregion

    // region loaded accounts
    /**
     * Passes the loaded accounts on to the presenter.
     */
    override fun onAccountsLoaded(accounts: ArrayList<*>) {
        val service: AccountPreferencesService? = presenter
        if (service != null) {
            // The list is passed on as received, without a copy.
            service.onAccountsLoaded(accounts)
        }
    }
    // end region

    override fun onCancel(code: Int) {
        // As in onExit, the overridden finish releases the service before the base cancel handling
        // runs.
        this.finish()
        super.onCancel(code)
    }

    override fun finish() {
        val service: AccountPreferencesService? = presenter
        if (service != null) {
            // The service is reset before the reference is dropped. Only this activity's field is
            // cleared; the state manager keeps its own reference.
            service.reset()
        }
        presenter = null
        super.finish()
    }
    // endregion
}
