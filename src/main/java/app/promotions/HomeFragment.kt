/*
 * Hosts the home page without a view of its own: it asks a background service for accounts on
 * first creation, shows the fingerprint prompt and answers it, and reacts to auth results and to
 * session flags on resume. The fragment is itself the fingerprint callback, so showing the prompt
 * in onActivityCreated is what leads to onResult opening the settings screen. Its accountsLoaded
 * flag survives recreation through onSaveInstanceState and onCreate under the same key.
 */
package app.promotions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils

import app.banking.QuickLinkUtils
import app.banking.WearDeepLinkHandler
import app.session.SessionManager
import app.biometric.FingerprintController
import views.ViewFinder
import notifications.NotificationHelper
import deeplink.DeepLinkHandler
import com.bumptech.glide.Glide

/**
 *
 * Home page fragment.
 * It extends [BankingFragment] and implements [QuickBalanceManager.AuthListener] and [FingerprintController.ResultCallback2]
 *
 */

class HomeFragment : BankingFragment(), QuickBalanceManager.AuthListener, FingerprintController.ResultCallback2 {
    /**
     * Set in onCreate, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var dataManager: NotificationHelper
    internal lateinit var pushNotifications: WearDeepLinkHandler
    private val tag = "HomeFragment"
    /**
     * Saved and restored under accountsLoadedKey, so a recreated fragment keeps the value instead
     * of resetting to false.
     */
    var accountsLoaded = false
    private val accountsLoadedKey = "ON_ACCOUNTS_LOADED_TASKS_DONE"
    // -1 means no pending request
    private var pendingRequest = -1
    internal val taskQueue = DeepLinkHandler()
    val requestCode = 1000
    internal val pushDialogShownKey = "PUSH_NOTIFICATIONS_DIALOG_SHOWN"


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a fresh creation requests accounts; a restored fragment does not start the login
        // service again.
        if (savedInstanceState == null) {
            val intent = Intent()
            intent.putExtra("KEY_GET_ACCOUNT", true)
            intent.setClass(appContext, LoginService::class.java)
            startBackgroundService(intent)
        }
        // Runs on every activity creation, restored or not, with this fragment as the result
        // callback.
        FingerprintController.showFingerprintPrompt(requireContext(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = ViewFinder.getNotificationHelper()
        pushNotifications = WearDeepLinkHandler(requireContext())
        if (savedInstanceState != null) {
            // Reads the same key that onSaveInstanceState writes; on a first creation the field
            // keeps its default of false.
            accountsLoaded = savedInstanceState.getBoolean(accountsLoadedKey)
        }
    }

    override fun onResume() {
        super.onResume()
        // When a request is pending, the marker is cleared first and put back only if the activity
        // is detached, so clearDialogState runs once on a later attached resume.
        if (pendingRequest == requestCode) {
            pendingRequest = -1
            if (isActivityDetached) {
                pendingRequest = requestCode
            } else {
                clearDialogState()
            }
        }
        if (SessionManager.getInstance().rdcEnabled) {
            // The flag is reset before the error is shown, so the next resume does not show it
            // again.
            SessionManager.getInstance().rdcEnabled = false
            QuickLinkUtils.showQuickLinkError(requireActivity() as IFSActivityController)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(accountsLoadedKey, accountsLoaded)
    }

    override fun onAuthResult(authResult: Int) {
        // Results 0 and 1 both log and persist the settings, and only 0 also clears Glide's memory
        // cache; any other value does nothing.
        if (authResult == 0) {
            Utils.logIfEnabled()
            QuickBalanceManager.persistDdSettings()
            Glide.get(requireContext()).clearMemory()
        }
        if (authResult == 1) {
            Utils.logIfEnabled()
            QuickBalanceManager.persistDdSettings()
        }
    }

    /**
     * Opens the fingerprint settings screen once the fingerprint prompt returns
     */
    override fun onResult(isEnabled: Boolean?) {
        requireActivity().invalidateOptionsMenu()
        val context = requireContext()
        val fingerPrintSettings = Intent(context, FingerPrintSettingsActivity::class.java)
        fingerPrintSettings.putExtra("fingerprint_prompt_enable", isEnabled)
        // Selects the last tab, for example index 4 when there are five tab items.
        fingerPrintSettings.putExtra("BOTTOM_NAV_SELECTION_ID", NavigationManager.getTabItems().size - 1)
        context.startActivity(fingerPrintSettings)
    }
}
