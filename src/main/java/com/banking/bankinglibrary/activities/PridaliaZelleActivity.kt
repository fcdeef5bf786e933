/*
 * Hosts the Zelle flow on an IFSActivityController screen. onCreate sets up the layout with its
 * fragment container, the locked state and the title. Later, onTokenReceived swaps a
 * ZelleSdkFragment into that container once ZelleFragment delivers an SSO token. The error
 * callbacks turn an ErrorDataContainer, either given directly or looked up by network event, into
 * a generic ErrorStatus and route it through showErrorDialog. Failures while building the endpoint
 * or the fragment take the same dialog path with an empty container.
 */
package com.banking.bankinglibrary.activities

import androidx.media.a_2
import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ZelleFragment
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorStatusHandler
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.userConfiguration.PridaliaZelleConfiguration
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import logging.AppLogger
import app.session.SessionManager
import app.model.ApiEndpoint
import zelleview.ZelleSdkFragment

/**
 * Hosts the Zelle SDK fragment; onTokenReceived, onErrorMessage and onZelleError are callbacks from ZelleFragment, and
 * every error dialog closes this activity when dismissed.
 */
class PridaliaZelleActivity : IFSActivityController(), ZelleFragment.ZelleCallbacks {

    // POPIN - VARIABLES ///////////////////////////////////////////////////////////////////////////////////////////////

    private val errorHandler = ServiceLocator.getService(DefaultErrorStatusHandler::class.java)

    // POPIN - LIFE CYCLE //////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupContentLayout(R.layout.activity_pridalia_zelle, false,
            R.id.pridalia_zelle_fragment
        )

        // When the screen is opened from the bottom navigation menu it is locked, and the back
        // button is disabled below.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)

        // Sets Action Bar title
        val navItem = NavigationManager.findItem("PridaliaZelle")
        val title = navItem?.label?.string
        // A missing, null or empty label leaves the action bar title as it was.
        if (!title.isNullOrEmpty()) {
            actionBarWrapper.setTitle(title)
        }
        actionBarWrapper.setBackButtonEnabled(!isLocked)
    }

    /**
     * Identifies this screen to the navigation code as FISERVZELLE.
     */
    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.FISERVZELLE
    }

    // POPIN - ZELLE FRAGMENT INTERFACE ////////////////////////////////////////////////////////////////////////////////

    override fun onErrorMessage(container: ErrorDataContainer) {
        // Report error any error the Zelle Fragment reports
        showErrorDialog(DefaultErrorStatusHandler.createGenericError(container))
    }

    // NetworkEventListener ///////////////////////////////////////////////////////////////////////////////////////////

    override fun onZelleError(networkEvent: Int, status: NetworkEventListener.Status?) {
        AppLogger.debug(status?.name)
        // The network event code selects the error container from the session; status is only
        // logged above.
        val errorContainer = SessionManager.getInstance().getErrorContainer(networkEvent)
        showErrorDialog(DefaultErrorStatusHandler.createGenericError(errorContainer))
    }

    // POPIN - METHODS /////////////////////////////////////////////////////////////////////////////////////////////////

    override fun showErrorDialog(errorStatus: ErrorStatus?) {
        // The dialog is tagged with its class name, and its callback calls finish.
        ErrorDialogFragment.createWithStatus(errorStatus) { finish() }
            .show(supportFragmentManager, ErrorDialogFragment::class.java.simpleName)
    }

    override fun onTokenReceived(sso: String?) {
        AppLogger.debug("Launching Pridalia Zelle")

        // The configuration supplies the application name, base URL, institution id and product,
        // and the token is the last ApiEndpoint argument.
        val conf = ServiceLocator.getConfiguration(PridaliaZelleConfiguration::class.java)
        // sso!! throws when the token is null. That exception, and any other thrown while building
        // the endpoint or the fragment, is handled by the catch below.
        try {
            val apiEndpoint = ApiEndpoint(conf.applicationName,
                    conf.baseURL, conf.institutionId, conf.product, sso!!)

            // Return values are not used
            val key = a_2.v0()
            a_2.w0(1323,
                    if (key * 4 % key == 0) "joygyyek"
                    else a_2.w0(3, "\ud83e\ude24"))
            val key1 = a_2.v0()
            a_2.w0(196,
                    if (key1 * 3 % key1 != 0) a_2.w0(64, "qvpmv}hv\u007f~dzty")
                    else "'*(!!.")

            // replace removes whatever fragment is already in the container, so a repeated token
            // swaps in a fresh ZelleSdkFragment instead of stacking a second one.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val zelleFragment = ZelleSdkFragment(this, apiEndpoint)
            fragmentTransaction.replace(R.id.pridalia_zelle_fragment, zelleFragment)
            fragmentTransaction.commit()

        } catch (e: Exception) {
            AppLogger.error("Error Launching Pridalia Zelle: $e")
            // An empty ErrorDataContainer produces the generic error, and its dialog then finishes
            // the activity.
            showErrorDialog(DefaultErrorStatusHandler.createGenericError(ErrorDataContainer()))
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
