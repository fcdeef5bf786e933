package com.banking.landaro.controllers

import android.app.AlertDialog
import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MultiActionClickListener
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.landaro.LandaRoConfigurator
import databinding.CardHubBinding
import app.landaro.LandaRoContract
import app.landaro.LandaRoWiring
import listeners.DialogActionListener
import app.transactiondetail.presenter.TransactionDetailViewDelegate
import theme.ThemeColors
import app.banking.DialogFactory

/**
 * Activity that starts the card hub. The shared LandaRoConfigurator.isActive flag keeps the
 * interactor from starting twice while a hub is already running.
 */
internal class LandaRoController : IFSActivityController() , LandaRoView {

    companion object {
        const val NO_ID = 0


    }

    internal lateinit var interactor: LandaRoContract
    private lateinit var _binding: CardHubBinding
    private lateinit var mProgress : AlertDialog

    /**
     * Dialog action listener
     */
    private val dialogListener = object : DialogActionListener {

        override fun onButtonClicked(buttonId: Int) {

        }

        override fun onDialogClosed() {
            // The flag is released before finishing so that a later launch can start the hub
            // again.
            LandaRoConfigurator.isActive = false
            finish()
        }
    }

    private var firstResume = true

    private var ownsActiveFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen recreated after a configuration change keeps the flag of the one it replaces
        ownsActiveFlag = savedInstanceState?.getBoolean("ownsActiveFlag") == true

        _binding = CardHubBinding.inflate(layoutInflater)
        setContentViewWithoutNav(_binding.root)

        // Presenter, interactor and view are linked in both directions before start() runs, so
        // callbacks raised during start can reach this view.
        val presenter = TransactionDetailViewDelegate()
        val interactor = LandaRoWiring(this)
        interactor.presenter = presenter
        presenter.view = this
        this.interactor = interactor

        val myToolbar = _binding.layoutToolbarLandaRo.landaRoToolbar
        myToolbar.setBackgroundColor(ThemeColors.toolbarBackground())

        myToolbar.setNavigationIcon(ColorConfig.tintUpIndicator(ThemeColors.toolbarIconColor()))
        myToolbar.setNavigationOnClickListener(MultiActionClickListener(this, 5))

        // Start the card hub only if it is not already active
        if (!LandaRoConfigurator.isActive) {
            LandaRoConfigurator.isActive = true
            ownsActiveFlag = true
            interactor.start()
        }
    }

    override fun onResume() {
        super.onResume()

        // The first onResume follows onCreate. Any later resume releases the active flag and
        // closes this activity.
        if(firstResume){
            firstResume = false
        } else {
            // Release the active LandaRo flag
            LandaRoConfigurator.isActive = false
            finish()
        }
    }

    override fun showProgress() {
        // The dialog is built and shown only once per activity. After it has been cancelled, later
        // calls do not show it again.
        if(!this::mProgress.isInitialized) {
            mProgress = DialogFactory.buildProgressDialog(
                AlertDialog.Builder(this),
                getString(R.string.Please_wait), this
            )
            mProgress.show()
        }
    }

    override fun hideProgress() {
        if(::mProgress.isInitialized && mProgress.isShowing) {
            mProgress.cancel()
        }
    }

    override fun showError(error: String) {

        val dialog = DialogFactory.getInstance().getDialog(
            103,
            resources.getString(R.string.navigation_ondot),
            error,
            NO_ID,
            -1,
            false,
            -1,
            this
        )

        // The callback is set on the shared factory so that closing this dialog reaches
        // dialogListener and finishes the activity.
        DialogFactory.getInstance().callback = dialogListener
        dialog.show()
    }


    override fun onStop() {
        super.onStop()

        // The progress dialog is dismissed on stop so it is not left attached to a window that is
        // no longer visible.
        hideProgress()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("ownsActiveFlag", ownsActiveFlag)
    }

    override fun onDestroy() {
        // Release the active LandaRo flag if this screen set it and is leaving for good
        if (ownsActiveFlag && isFinishing) {
            LandaRoConfigurator.isActive = false
            ownsActiveFlag = false
        }
        super.onDestroy()
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.ONDOT
    }

    /**
     * After this call, the next onResume finishes the activity instead of being treated as the
     * first one.
     */
    override fun markFirstResumeDone() {
        firstResume = false
    }

    /** The card hub asked to go back: the hub is released and the screen closes. */
    override fun navigateBack() {
        LandaRoConfigurator.isActive = false
        finish()
    }

    /** The card hub's content changed (or failed): any progress shown for it ends. */
    override fun refresh() {
        hideProgress()
    }

    /** The card hub came back to the front: the next onResume closes this screen, as after the first one. */
    override fun resume() {
        markFirstResumeDone()
    }
}
