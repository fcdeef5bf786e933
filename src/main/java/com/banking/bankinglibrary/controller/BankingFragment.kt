/*
 * Runs the shared screen logic that concrete banking fragments extend: it sends requests, turns
 * their failures into error dialogs, and handles session timeouts, logout and redirects. A request
 * goes through sendRequest or executeCommand, which register this fragment with SessionManager
 * under a listener id. Results arrive in onMessage, which routes by message code to cleanup,
 * session expiry or handleNetworkError. handleNetworkError fills the errorStatus container, and
 * setErrorStatus picks which dialog id to hand to the host. When the activity is paused, the work
 * is recorded in pendingNotification or the companion-level pendingRedirect, and onResume replays
 * it before clearing both.
 */
package com.banking.bankinglibrary.controller

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.XSellActivity
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment
import com.banking.bankinglibrary.activities.fragment.ZelleFragment
import com.banking.bankinglibrary.activities.fragment.LoginFragment
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment
import com.banking.bankinglibrary.activities.fragment.LoginFlowFragment
import com.banking.bankinglibrary.meltatec.MeltaTecAction
import com.banking.bankinglibrary.meltatec.MeltaTecContext
import com.banking.bankinglibrary.components.AppRater
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.services.LogoutService
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.CacheManager
import com.banking.core.commands.PostMeltaTecCommand
import com.banking.core.models.request.MeltaTecRequestBody
import com.banking.core.models.response.MeltaTecResponseModel
import com.banking.core.models.response.ErrorResponse
import com.meltatec.client.android.sdk.MeltaTecClient
import com.google.android.material.snackbar.Snackbar

import tracking.AnalyticsTracker
import tracking.BioCatchSession
import vault.CacheCleaner
import app.errorhandler.SessionErrorHandler
import app.banking.AppNames
import app.banking.CustomTabsConnection
import app.banking.DeviceCapabilities
import app.banking.DialogFactory
import app.banking.PrefsStore
import helpers.RequestTracker
import host.DialogActionListener
import host.HostActivity
import app.session.SessionManager
import app.navigation2.AppState
import theme.ThemeColors
import views.ViewFactory

import java.net.HttpURLConnection
import java.util.Locale
import java.util.UUID

/**
 * Base fragment of the banking UI.
 *
 * It sends network requests, handles network and session errors, shows error dialogs,
 * handles session timeouts and performs logout.
 */
open class BankingFragment : InjectableFragment(), View.OnClickListener, NetworkEventListener, DialogActionListener {

    /**
     * Saved state instance variables
     */
    lateinit var hostContext: Context
    /**
     * Built by requestDialog with the timeout extras; logoutAndRedirect launches it when no
     * homeIntent is set, and otherwise falls back to a plain LoginActivity intent.
     */
    @JvmField var loginIntent: Intent? = null
    /**
     * When set, logoutAndRedirect starts this intent as it is, without the new-task flags used for
     * the login intent.
     */
    var homeIntent: Intent? = null
    /**
     * Holds the loading-message string id of the current request, not a request id; createDialog
     * passes it to the dialog factory, and logout sets it to the logout message.
     */
    var currentRequestId = 0
    /**
     * Set while the activity is paused, to PENDING_NOTIFICATION_REFRESH or
     * PENDING_NOTIFICATION_ALERT; onResume acts on it and then resets it to
     * PENDING_NOTIFICATION_NONE.
     */
    var pendingNotification = 0
    /**
     * Title, message, codes and flags of the error dialog being shown; it is saved and restored as
     * a Parcelable so the dialog survives recreation.
     */
    lateinit var errorStatus: ErrorStatusContainer

    /**
     * Set in onCreate from the attached activity; startActivity uses it to mark the controller as
     * running and to apply the fade transition.
     */
    var hostActivity: HostActivity? = null
    // The app component binds CacheManager to CacheManager.INSTANCE; no Hilt module provides it to fragments.
    var commandDispatcher: CacheManager = CacheManager.INSTANCE

    /**
     * Normal state instance variables
     */
    val requestTracker: RequestTracker = RequestTracker.getInstance()
    /**
     * SessionManager listener key of the last request sent; -1 means none, so onResume skips
     * re-registering.
     */
    var listenerId: Long = -1
    val dialogFactory: DialogFactory = DialogFactory.getInstance()

    // Shows the loading dialog when a message arrives
    val timeoutHandler: Handler = object : Handler() {
        // Every sendEmptyMessage(0) call (from sendRequestWithLoading, executeCommand and logout)
        // posts with no delay, so the loading dialog is requested on the next main-loop pass via
        // the overridable onRetryTimeout.
        override fun handleMessage(message: Message) {
            onRetryTimeout()
        }
    }

    override fun onClick(view: View) {}
    /**
     * Rebuilds saved state, colours the status bar from the theme, and binds the host controller
     * and analytics; the system bars need the activity window, so the fragment must already be
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var savedInstanceState = savedInstanceState
        // A bundle passed in the activity intent under "myBundle" stands in for saved state, but
        // only on a first creation; a real saved state always wins.
        if (getActivityIntent().getBundleExtra("myBundle") != null && savedInstanceState == null) savedInstanceState =
            getActivityIntent().getBundleExtra("myBundle")
        super.onCreate(savedInstanceState)
        hostContext = getAppContext()

        // Resolve the primary color from theme colors once.
        var statusBarColor = ThemeColors.primaryColor()
        // These are opaque white (0xFFFFFFFF) and opaque black (0xFF000000) in signed ARGB form,
        // compared exactly against the theme colour.
        val white = -0x1
        val black = -0x1000000

        // If the primary color is neither white nor black, adjust it for the status bar.
        if (statusBarColor != white && statusBarColor != black) {
            // Blends 12% toward black, so each RGB channel keeps about 88% of its value: a channel
            // of 200 ends near 176, and alpha stays opaque.
            statusBarColor = androidx.core.graphics.ColorUtils.blendARGB(statusBarColor, black, 12 / 100f)
        }

        val window: Window = getActivityWindow()

        // Clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor = statusBarColor

        // Add color that is white
        if (statusBarColor == white) {
            //Change the color of the items in the notification bar
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // We use full screen for the tablet.
        if (DeviceCapabilities.isTablet()) getActivityWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        Utils.appContext = hostContext // Make sure the utility class also has access to Context.
        // Restores the fields written by onSaveInstanceState under the same keys; pendingRedirect
        // is not part of this, since it lives in the companion object.
        if (savedInstanceState != null) {
            currentRequestId = savedInstanceState.getInt("CurrentRequestId")
            listenerId = savedInstanceState.getLong("CurrentListenerId")
            pendingNotification = savedInstanceState.getInt("CurrentPendingNotification")
            // The key is always present after onSaveInstanceState, but a bundle from the
            // "myBundle" intent extra may lack it; in that case the lateinit errorStatus stays
            // unset.
            if (savedInstanceState.containsKey("errorData")) errorStatus =
                savedInstanceState.getParcelable<Parcelable>("errorData") as ErrorStatusContainer
        } else {
            // A fresh screen starts with no listener, a zero loading-message id and an empty error
            // container.
            listenerId = -1
            currentRequestId = 0
            errorStatus = ErrorStatusContainer()
        }
        // The cast throws if the fragment sits in an activity that is not an
        // IFSActivityController; a null activity gives null.
        hostActivity = activity as IFSActivityController?
        AnalyticsTracker.init(requireActivity())
    }

    /**
     * Unregisters only the request listener; the logout listener under LOGOUT_LISTENER_ID stays in
     * SessionManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        SessionManager.getInstance().removeListener(listenerId)
        AnalyticsTracker.stop()
    }

    /**
     * The order is: re-register listeners, route dialog callbacks here, set the MeltaTec context,
     * then replay any work deferred while paused, and call super last.
     */
    override fun onResume() {
        val sessionManager = SessionManager.getInstance()

        // Stay registered for the logout listener while it is still present
        if (sessionManager.listeners.containsKey(LOGOUT_LISTENER_ID)) sessionManager.addListener(LOGOUT_LISTENER_ID, this)

        // Register for the events of the current request
        if (listenerId != -1L) sessionManager.addListener(listenerId, this)
        dialogFactory.callback = this

        // A timed-out host makes onResume run the retry redirect below, whatever redirect was
        // pending before.
        val timedOut = (activity as IFSActivityController).isTimedOut
        if (timedOut) {
            pendingRedirect = REDIRECT_ID_RETRY
        }

        // Set the MeltaTec context for the current screen
        val isLoginFragment = this is LoginFragment
        val isZelleFragment = this is ZelleFragment
        val isSsoBrowserFragment = this is SsoBrowserFragment
        // Login, Zelle and SSO screens each set their own context; every other screen switches to
        // LANDING only while logged in and only when a previous context exists that differs from
        // LANDING.
        if (isLoginFragment) {
            if (timedOut) {
                // A timeout on the login screen starts a fresh session id, so the next login is
                // not scored under the expired session.
                BioCatchSession.setSessionId(UUID.randomUUID().toString())
            }
            BioCatchSession.setContext(MeltaTecContext.LOGIN.contextName)
        } else if (isZelleFragment) {
            BioCatchSession.setContext(MeltaTecContext.ZELLE.contextName)
        } else if (isSsoBrowserFragment) {
            // When findSsoContextUrl returns null, the previous context is left in place.
            val ssoContext = (this as SsoBrowserFragment).findSsoContextUrl()
            if (ssoContext != null) {
                BioCatchSession.setContext(ssoContext)
            }
        } else {
            if (isSessionActive) {
                val pastContext = BioCatchSession.previousContext
                if (pastContext != null) {
                    if (pastContext != MeltaTecContext.LANDING.contextName) {
                        BioCatchSession.setContext(MeltaTecContext.LANDING.contextName)
                    }
                }
            }
        }

        // If we paused with any pending redirects, we execute them here.
        if (pendingRedirect > PENDING_REDIRECT_NONE) {
            // A pending redirect takes precedence: when both a redirect and a notification are
            // pending, the notification is dropped by the reset below.
            when (pendingRedirect) {
                REDIRECT_ID_LOGOUT -> logoutAndRedirect()
                REDIRECT_ID_RETRY -> onRetryRequested()
            }
        } else if (pendingNotification > PENDING_NOTIFICATION_NONE) {
            when (pendingNotification) {
                PENDING_NOTIFICATION_REFRESH -> onRefreshRequested()
                // A deferred error alert is shown from the errorStatus kept in the fragment, and
                // only if the subclass allows error dialogs.
                PENDING_NOTIFICATION_ALERT -> if (canShowErrorDialog()) sendResultToHost(DIALOG_ID_ERROR)
            }
        }
        // After the check is done, they are reset
        pendingNotification = PENDING_NOTIFICATION_NONE
        // Both flags are cleared after every resume, so deferred work runs at most once.
        pendingRedirect = PENDING_REDIRECT_NONE
        super.onResume()
    }

    /**
     * Returns `true` if an `ErrorDialog` is allowed to be displayed in the current `Activity`.
     */
    open fun canShowErrorDialog(): Boolean {
        // Subclasses return false to stop setErrorStatus and the deferred alert in onResume from
        // showing the error dialog.
        return true
    }

    /**
     * Metadata Methods
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The keys must match the ones read in onCreate.
        outState.putInt("CurrentRequestId", currentRequestId)
        outState.putLong("CurrentListenerId", listenerId)
        outState.putInt("CurrentPendingNotification", pendingNotification)
        outState.putParcelable("errorData", errorStatus)
        super.onSaveInstanceState(outState)
    }

    /**
     * When app ratings are enabled, a visible rating dialog is dismissed and a recorded rating
     * event is persisted once, with the flag cleared first so it is not saved twice; the `!!`
     * fails if no FISpecificConfiguration is registered.
     */
    override fun onStop() {
        super.onStop()
        //Check if appRatings is enabled
        val FIConfiguration = ServiceLocator.getService(FISpecificConfiguration::class.java) as FISpecificConfiguration?
        if (FIConfiguration!!.appRatings.isEnabled) {
            val rater = AppRater.getInstance(hostContext)
            val ratingDialog = rater.ratingDialog
            if (ratingDialog != null) {
                ratingDialog.dismiss()
            }
            // Clearing the flag before the save keeps a later onStop from queuing the same save
            // again.
            if (rater.eventRecorded) {
                rater.eventRecorded = false
                rater.SavePreferencesTask().execute()
            }
        }
    }

    /**
     * NetworkEventListener methods
     */
    override fun onMessage(message: Message) {
        // arg1 carries the result code: 2005 and 2002 have their own handling, and every other
        // code goes to handleNetworkError.
        when (message.arg1) {
            2005 -> {
                // Cleanup runs first, then the logout redirect, but only if SessionManager still
                // reports a logged-in user after reset().
                performCleanup()

                if (isSessionActive) logoutAndRedirect()
            }
            // onSessionExpired defaults to refreshAfterError(true), which subclasses can override.
            2002 -> onSessionExpired()
            else -> handleNetworkError(message)
        }
    }

    /**
     * Handles a session timeout by logging out and redirecting to the login screen.
     */
    final override fun requestDialog(id: Int): Boolean {
        // Always returns true. While paused it only queues a retry; otherwise it forces the login
        // flow when a user is logged in, an MFA step has started, or the FORCE_LOGOUT preference
        // is set.
        if (isActivityDetached) {
            pendingRedirect = REDIRECT_ID_RETRY
        } else {
            // With none of the three conditions true, nothing happens and the dialog request is
            // still reported as handled.
            if (SessionManager.getInstance().loggedIn || LoginFlowFragment.mfaStarted || PrefsStore.getBoolean("FORCE_LOGOUT")) {
                val intent =
                    Intent(hostContext, LoginActivity::class.java)
                loginIntent = intent
                intent.putExtra("timeout", true)
                intent.putExtra("keyRestartGroup", true)
                intent.putExtra("KEY_SESSION_TIMEOUT_TYPE", id)
                // With isTimeout true, logoutWithXSell skips the cross-sell offer and calls
                // logout(true, true), which starts LogoutService without a loading dialog or
                // logout listener.
                if (isSessionActive) logoutWithXSell(true, true)
                // Runs even when the session is already inactive; it clears local web and session
                // state, then starts loginIntent, which carries the timeout type passed in as id.
                logoutAndRedirect()
            }
        }
        return true
    }

    /**
     * Sending network requests and error handling
     */
    fun sendRequest(info: BaseInfoObj) {
        // Resets the request tracker and then starts it again for this request, before
        // registration.
        requestTracker.clearPending()
        requestTracker.startTracking()
        val sm = SessionManager.getInstance()
        // The request id doubles as the SessionManager listener key, which onResume and onDestroy
        // use to re-register and remove this fragment.
        listenerId = info.getRequestId()
        sm.status = info.getRequestType()
        sm.putInfoObj(info, info.getRequestId())
        sm.addListener(listenerId, this)
        // Only the id travels in the intent; the info object is stored in SessionManager under
        // that same id just above.
        val intent = Intent(hostContext, NetworkService::class.java)
        intent.putExtra("requestId", info.getRequestId())
        hostContext.startService(intent)
    }

    fun sendRequestWithLoading(info: BaseInfoObj) {
        sendRequest(info)
        // currentRequestId is set after sending, and before the loading dialog is requested, so
        // the dialog factory receives this request's loading message.
        currentRequestId = info.getLoadingStatusMessageId()
        // Start the timeout
        timeoutHandler.sendEmptyMessage(0)
    }

    fun sendRequestOptional(info: BaseInfoObj, hasProgress: Boolean) {
        if (hasProgress) sendRequest(info) else sendRequestWithLoading(info)
    }

    /**
     * True with no activity attached or while the host controller reports it is paused; callers
     * use it to defer dialogs and redirects to onResume.
     */
    val isActivityDetached: Boolean
        get() {
            if (activity == null) return true
            val controller = activity as IFSActivityController? ?: return true
            return controller.isPaused
        }

    /**
     * Counts only an HTTP 401 as expiry, and not when the code is the invalid-timestamp code or
     * resolves to a message. For example, a 401 whose code has a label is shown as an ordinary
     * error instead of logging out.
     */
    open fun isSessionExpiredError(errorInfo: ErrorDataContainer?): Boolean {
        var isSessionExpiredError = errorInfo != null && HttpURLConnection.HTTP_UNAUTHORIZED == errorInfo.httpStatusCode
        if (isSessionExpiredError) {
            val errorCode = errorInfo!!.errorCode
            // getString throws if the fragment is not attached to a context.
            if (!TextUtils.isEmpty(errorCode) && errorCode == resources.getString(R.string.invalid_time_stamp_error_code)) {
                isSessionExpiredError = false
            } else if (!TextUtils.isEmpty(resolveErrorMessage(errorCode))) {
                isSessionExpiredError = false
            }
        }
        return isSessionExpiredError
    }

    /**
     * Looks up a localized label first, then a string resource named "ER" plus the code; returns
     * an empty string when neither exists or no activity is attached.
     */
    fun resolveErrorMessage(errorCode: String?): String? {
        val error = Utils.getErrorMessageLabel(errorCode)
        val errorMessage: String?

        if (error != null) {
            errorMessage = error.string
        } else {
            var stringId = 0
            if (activity != null) {
                // For example, code "30045" resolves the resource named ER30045, the same one used
                // by the update-required dialog.
                stringId =
                    resources.getIdentifier("ER" + errorCode, "string", activity!!.packageName)
            }
            errorMessage = if (stringId != 0) getString(stringId) else ""
        }
        return errorMessage
    }

    /**
     * Shows the error dialog directly, bypassing setErrorStatus, so the paused check,
     * update-dialog selection and canShowErrorDialog are not applied.
     */
    fun showErrorWithDetails(
        message: String?,
        messageId: Int,
        httpResponseCode: Int,
        errorNumber: Int
    ) {
        errorStatus.message = message
        errorStatus.titleResId = messageId
        errorStatus.errorCode = resources.getString(messageId)
        errorStatus.httpStatus = httpResponseCode
        errorStatus.errorNumber =  errorNumber
        // Drops the previous dialog and callback before the host builds the new error dialog.
        clearDialogState()
        sendResultToHost(DIALOG_ID_ERROR)
    }

    /**
     * Puts the error code itself in the message slot, and marks errorNumber as absent with -1.
     */
    fun showErrorWithCode(
        messageId: Int,
        httpResponseCode: Int,
        errorCode: String?
    ) {
        errorStatus.message =  errorCode
        errorStatus.titleResId =  messageId
        errorStatus.errorCode = resources.getString(messageId)
        errorStatus.httpStatus =  httpResponseCode
        errorStatus.errorNumber =  -1
        clearDialogState()
        sendResultToHost(DIALOG_ID_ERROR)
    }

    /**
     * Uses Utils.getStringResource instead of resources, so it does not need the fragment's
     * resources; httpStatus and errorNumber become -1.
     */
    fun showErrorWithMessage(messageId: Int, errorMessage: String?) {
        errorStatus.message =  errorMessage
        errorStatus.titleResId =  messageId
        errorStatus.errorCode =  Utils.getStringResource(messageId)
        errorStatus.httpStatus =  -1
        errorStatus.errorNumber =  -1
        clearDialogState()
        sendResultToHost(DIALOG_ID_ERROR)
    }

    /** Same as the first [showErrorWithMessage]: title string resource and message. */
    fun showErrorMessage(titleResId: Int, errorMessage: String?) = showErrorWithMessage(titleResId, errorMessage)

    /** Same as [showErrorResource]: message and title string resources. */
    fun showErrorWithMessage(messageResId: Int, titleResId: Int) {
        showErrorResource(messageResId, titleResId)
    }

    /**
     * Note the order: this takes the message first and the title second, but passes the title
     * first to showErrorWithMessage(Int, String?).
     */
    fun showErrorResource(messageResId: Int, titleResId: Int) {
        showErrorWithMessage(titleResId, Utils.getStringResource(messageResId))
    }

    /**
     * Maps transport codes to fixed messages and code 2008 to the server's error data, then hands
     * off to setErrorStatus. For a code not listed here, the previous message and title stay
     * unchanged.
     */
    open fun handleNetworkError(message: Message) {
        // Clears the action and timestamp flags up front, so that only this error can set them.
        errorStatus.actionText = null
        errorStatus.timestampError = false
        when (message.arg1) {
            2004 -> {
                errorStatus.message = Utils.getStringResource(R.string.Network_Error)
                errorStatus.titleResId =  R.string.AlertTitle_BackendServerError

            }
            2010 -> {
                errorStatus.message =  Utils.getStringResource(R.string.AlertMessage_UnknownHostException)
                errorStatus.titleResId =  R.string.AlertTitle_Sorry

            }
            2016, 2999 -> {
                errorStatus.message =  Utils.getStringResource(R.string.Network_Error)
                errorStatus.titleResId =  R.string.AlertTitle_BackendServerError

            }
            2007 -> {
                errorStatus.message =  Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet)
                errorStatus.titleResId =  R.string.AlertTitle_Sorry

            }
            2008 -> {
                // arg2 is the request type that the error container was stored under;
                // handleErrorResponse relies on this when it posts a synthetic 2008.
                val info =
                    SessionManager.getInstance().getErrorContainer(message.arg2)
                if (info != null) {
                    val errorCode = info.errorCode.orEmpty()
                    // A session expiry becomes a forced login through requestDialog(2);
                    // errorStatus is still passed to setErrorStatus afterwards, with its earlier
                    // contents.
                    if (isSessionExpiredError(info)) {
                        requestDialog(2)
                    } else {
                        // An empty error code leaves the previous title and message as they were.
                        if(!TextUtils.isEmpty(info.errorCode)) {
                            errorStatus.titleResId =  R.string.AlertTitle_Sorry
                            val errorMessage: String? = resolveErrorMessage(errorCode.toString())
                            if (errorCode == Utils.getStringResource(R.string.maintenance_message_error_code)) {
                                errorStatus.message =  Utils.getStringResource(R.string.MAINTENANCE_27119)
                            } else if (errorCode == Utils.getStringResource(R.string.invalid_password_change_error) || (errorCode == Utils.getStringResource(R.string.invalid_params_error))){
                                errorStatus.message =  Utils.getStringResource(R.string.change_password_generic_error)
                            }
                            else if (errorCode == Utils.getStringResource(R.string.invalid_time_stamp_error_code)) {
                                    errorStatus.message =  Utils.getStringResource(R.string.Invalid_time_stamp)
                                    errorStatus.timestampError =  true
                            }
                            else if (!TextUtils.isEmpty(errorMessage)) {
                                errorStatus.message =  errorMessage
                                // actionText is set to the update code itself; setErrorStatus
                                // compares it again to choose the app- or OS-update dialog instead
                                // of the error dialog.
                                if (errorCode == Utils.getStringResource(R.string.app_update_error_code)){
                                    errorStatus.actionText = Utils.getStringResource(R.string.app_update_error_code)
                                }else{
                                    if (errorCode == Utils.getStringResource(R.string.os_update_error_code)){
                                        errorStatus.actionText = Utils.getStringResource(R.string.os_update_error_code)
                                    }
                                }
                            }
                            else {
                                // errorType must be non-null here. USER_ERROR shows the server
                                // text; other types show it only when their code appears in
                                // system_error_with_server_msg.
                                if (!info.errorType!!.equals("USER_ERROR", ignoreCase = true)) {
                                    // This is a substring test on one resource string, so any code
                                    // that occurs anywhere inside that text matches.
                                    if (!Utils.getStringResource(R.string.system_error_with_server_msg)
                                            .contains(errorCode)
                                    ) {
                                        errorStatus.titleResId =
                                            R.string.AlertTitle_BackendServerError
                                        errorStatus.message =  Utils.getStringResource(
                                            R.string.AlertMessage_BackendServerError
                                        )
                                    } else {
                                        errorStatus.message =  info.errorMessage
                                    }
                                } else {
                                    errorStatus.message =  info.errorMessage
                                }
                            }
                        }
                    }
                } else {
                    errorStatus.titleResId =  R.string.AlertTitle_BackendServerError
                    errorStatus.message =  Utils.getStringResource(R.string.AlertMessage_BackendServerError)
                }
            }
        }
        // Every branch ends here, so setErrorStatus decides whether the dialog is shown now,
        // deferred, or replaced by an update dialog.
        val showErrorMessage: String? = errorStatus.getMessage()
        setErrorStatus(errorStatus.titleResId, showErrorMessage)
    }

    /**
     * Unlike sendRequest, no listener is registered; the command reports back itself, and the
     * loading dialog is requested right after execute.
     */
    fun executeCommand(command: ApiCommand<*>, id: Int, status: Int) {
        currentRequestId = id
        SessionManager.getInstance().status = status
        command.execute()

        // start the timeout.
        timeoutHandler.sendEmptyMessage(0)
    }

    /**
     * Converts an ErrorResponse into the same 2008 path as network errors. A null response gives
     * code -1 with a fixed text; a non-empty localizedMessage replaces message.
     */
    fun handleErrorResponse(error: ErrorResponse?) {
        var errorCode = DEFAULT_ERROR_CODE
        var errorMessage: String? = null
        if (null == error) {
            errorMessage = BODY_IS_NULL
        } else {
            if (error.code != null) {
                errorCode = error.code!!
            }
            errorMessage = error.message
            if (!TextUtils.isEmpty(error.localizedMessage)) {
                errorMessage = error.localizedMessage
            }
        }

        val requestType: Int =
            SessionManager.getInstance().status
        // SYSTEM_ERROR means the 2008 handler shows the server text only when the code is listed
        // in system_error_with_server_msg; otherwise it shows the generic backend error.
        val errorData = ErrorDataContainer()
        errorData.errorType = "SYSTEM_ERROR"
        errorData.errorCode = "" + errorCode
        errorData.errorMessage = errorMessage
        val sm: SessionManager =
            SessionManager.getInstance()
        sm.putErrorContainer(requestType, errorData)
        val errorMessageStatus = Message()
        errorMessageStatus.arg1 = 2008
        errorMessageStatus.arg2 = requestType
        // The container is stored under the current SessionManager status, and the same value goes
        // in arg2, so handleNetworkError finds exactly this container.
        onMessage(errorMessageStatus)
    }

    /**
     * ErrorStatusReceiver Methods
     */
    override fun hasValidState(): Boolean {
        // Triggers the logout prompt as a side effect and always returns true.
        askLogout()

        //Select is always handled.
        return true
    }

    /** A logout icon's or button's request: the logout question while the session is active, else the logout. */
    fun askLogout() {
        // With an active session, this shows the timeout dialog and lets the user confirm; without
        // one, it redirects straight to login.
        if (isSessionActive) sendResultToHost(DIALOG_ID_TIMEOUT) else logoutAndRedirect()
    }

    /**
     * Confirming the timeout dialog logs out, through the cross-sell path if the session is
     * active. Acknowledging an error resets its HTTP status and error number.
     */
    override fun onDialogAction(id: Int) {
        if (id == DIALOG_ID_TIMEOUT) {
            if (isSessionActive) {
                logoutWithDefaults()
            } else {
                logoutAndRedirect()
            }
        } else if (id == DIALOG_ID_ERROR) {
            errorStatus.httpStatus =  -1
            errorStatus.errorNumber =  -1
        }
    }

    /**
     * Creating dialogs
     */
    override fun createDialog(id: Int): Dialog? {
        // The update ids get plain AlertDialogs built here; every other id goes to the dialog
        // factory, with this fragment set as callback.
        if (id == DIALOG_ID_UPDATE_REQUIRED) {
            return createUpdateRequiredDialog()
        } else if (id == DIALOG_ID_SYSTEM_UPDATE_REQUIRED) {
            return createSystemUpdateDialog()
        }
        dialogFactory.callback = this

        val resId = errorStatus.titleResId
        // A positive title resource wins; otherwise errorCode serves as the title text.
        val titleStr = if(resId > 0) Utils.getStringResource(resId) else errorStatus.errorCode

        return dialogFactory.buildDialog(
            id,
            titleStr,
            errorStatus.getMessage(),
            currentRequestId,
            errorStatus.httpStatus,
            errorStatus.timestampError,
            errorStatus.errorNumber,
            activity

        )
    }

    /**
     * Remembers the shown dialog id so clearDialogState can remove it later; the back key on the
     * dialog is routed through BackKeyListener.
     */
    override fun onDialogPrepared(id: Int, dialog: Dialog) {
        pendingDialogId = id
        dialogFactory.callback = this
        hideKeyboard()
        dialog.setOnKeyListener(BackKeyListener())
    }

    /**
     * Returns true when the back key was consumed. Login and check-image screens, and non-back
     * keys, return false and keep default handling.
     */
    override fun onKeyAction(id: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && activity is IFSActivityController) {
            // A locked host answers back with the timeout dialog unless AppState.suppressLock is
            // set.
            if ((activity as IFSActivityController?)!!.isLocked
                && !AppState.suppressLock
            ) {
                sendResultToHost(DIALOG_ID_TIMEOUT)
                return true
            } else if (this !is LoginFragment && this !is CheckImageDisplayFragment) {
                // a fragment shown with back (addFragmentWithBack) gives its place back to the one it replaced
                // (its container id is read before the pop, which clears the popped fragment's id)
                val host = activity as IFSActivityController
                val containerId = this.id
                // After a successful pop, the host's registry is updated to the fragment now in
                // that container, or the entry is removed if the container is empty.
                if (parentFragmentManager.popBackStackImmediate()) {
                    host.supportFragmentManager.findFragmentById(containerId)?.let { host.registerFragment(it, containerId) }
                        ?: host.removeFragment(containerId)
                    return true
                }
                // With nothing to pop, the activity closes; when the user is logged out, the
                // back-stack activity is started with CLEAR_TOP first.
                onPrepareUi()
                if (!SessionManager.getInstance().loggedIn) {
                    val intent: Intent = BackStackActivity.popBackIntent(hostContext)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                finishActivity()
                return true
            }
        }
        return false
    }

    /**
     * Called by timeoutHandler; drops the current dialog and asks the host for the loading dialog.
     * Subclasses can override it.
     */
    open fun onRetryTimeout() {
        clearDialogState()
        sendResultToHost(DIALOG_ID_LOADING)
    }

    /**
     * Returns true to block the transition. Only the two bill-pay screen ids are checked, and they
     * are blocked with an error when the shut-off switch is on.
     */
    override fun handleIntent(intent: Intent): Boolean {
        val screenId = intent.getIntExtra("screenId", 0)
        var allowTransition = true

        // If it was determined that we can’t go into bill pay, do not allow transitions to be made from parent classes.
        when (screenId) {
            R.drawable.icon_billpay, R.drawable.icons_bil_72_tab -> {
                val isShutOffSwitch = (ServiceLocator.getConfiguration(BillPayConfiguration::class.java) as BillPayConfiguration).isShutOffSwitch
                if (isShutOffSwitch) {
                    val message = Utils.getStringResource(R.string.AlertMessage_BillNotPresent)
                    showErrorWithMessage(R.string.AlertTitle_Sorry, message)
                }
                allowTransition = !isShutOffSwitch
            }
        }
        // true here means the screen is not allowed to open.
        return !allowTransition
    }

    /**
     * Stores the title and message, then shows the matching dialog, or defers it as an alert while
     * the activity is paused.
     */
    open fun setErrorStatus(i: Int, string: String?) {
        errorStatus.message =  string
        errorStatus.titleResId =  i
        errorStatus.errorCode = Utils.getStringResource(i)
        clearDialogState()

        val errorData = ErrorDataContainer()
        errorData.errorCode = errorStatus.actionText

        // While paused, only the notification flag is set; onResume shows the dialog, and update
        // actions are not replayed there.
        if (isActivityDetached) {
            pendingNotification = PENDING_NOTIFICATION_ALERT
        } else if (errorStatus.actionText != null && errorStatus.actionText == resources.getString(R.string.app_update_error_code)) {
            sendResultToHost(DIALOG_ID_UPDATE_REQUIRED)
        } else if (errorStatus.actionText != null && errorStatus.actionText == resources.getString(R.string.os_update_error_code)){
            sendResultToHost(DIALOG_ID_SYSTEM_UPDATE_REQUIRED)
        } else if (canShowErrorDialog()) {
            sendResultToHost(DIALOG_ID_ERROR)
        }
    }

    /**
     * Clears the dialog callback and removes the last shown dialog.
     */
    override fun clearDialogState() {
        // Removes the last prepared dialog and forgets its id; the callback is null until
        // onResume, createDialog or onDialogPrepared sets it again.
        dialogFactory.callback = null
        removeDialogSafe(pendingDialogId)
        pendingDialogId = -1
    }

    /**
     * Utility Methods
     */
    open fun refreshAfterError(shouldNotifyListener: Boolean) {
        // Defers the refresh to onResume while paused; otherwise it calls onRefreshRequested,
        // which does nothing here.
        if (shouldNotifyListener) clearDialogState()
        if (isActivityDetached) {
            pendingNotification = PENDING_NOTIFICATION_REFRESH
        } else {
            onRefreshRequested()
        }
    }

    open fun onRefreshRequested() {}
    /**
     * Called for message code 2002; by default it clears dialogs and refreshes the screen.
     */
    open fun onSessionExpired() {
        refreshAfterError(true)
    }

    /**
     * Neither forced nor a timeout, so the cross-sell offer may be shown instead of an immediate
     * logout.
     */
    open fun logoutWithDefaults() {
        logoutWithXSell(false, false)
    }

    fun logoutWithXSell(force: Boolean, isTimeout: Boolean) {
        // The offer is shown only when cross-sell is enabled and neither the host nor the caller
        // reports a timeout.
        if (Utils.isCrossSellEnabled() && !(activity as IFSActivityController).isTimedOut && !isTimeout) {
            val intent: Intent =
                Intent(getAppContext(), XSellActivity::class.java)
            // the offer (and the login after it) starts in a new task: no signed-in screen stays under it
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("keyRestartGroup", true)
            startActivity(intent)
        } else {
            // isTimeout is always passed as true here, so an unforced logout uses the logout
            // loading message.
            logout(force, true)
        }
    }

    /**
     * Starts the logout service, resets the selected menu and, unless forced,
     * shows the logout loading message and listens for the logout result.
     */
    fun logout(force: Boolean, isTimeout: Boolean) {
        // The service starts first; a forced logout stops there, with no loading dialog or
        // listener, and the caller redirects on its own.
        startBackgroundService(Intent(hostContext, LogoutService::class.java))

        // Reset the selected menu.
        PrefsStore.putInt(R.drawable.icon_log, "currentSelectedMenuId")
        if (!force) {
            if (isTimeout) {
                currentRequestId = R.string.Loading_Logout_Message
            }
            timeoutHandler.sendEmptyMessage(0)
            // The fixed LOGOUT_LISTENER_ID lets onResume re-register for the logout result after a
            // pause.
            SessionManager.getInstance().addListener(LOGOUT_LISTENER_ID, this)
        }
    }

    /**
     * Shows a short snackbar with the given string resource.
     */
    open fun showSnackbar(msg: Int) {
        // getString needs an attached fragment; with no view, nothing is shown.
        val str = getString(msg)
        val container = view
        if (container != null) {
            Snackbar.make(
                container,
                str, Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Clears caches, demo mode, cookies, web storage, the login flag and queued commands on every
     * call. The screen change is deferred as REDIRECT_ID_LOGOUT while paused, so onResume runs
     * this again in full.
     */
    open fun logoutAndRedirect() {

        // Cleanup cache on session expiry
        activity?.let { CacheCleaner.clearCache(
            it.application
        ) }

        //  Set the DEMO Mode to False
        Utils.setDemoMode(false)

        Utils.demoModeEnabled = false

        // Invalidate cookie
        if (null != activity) {
            // The sync call flushes the removal so a cookie-based session does not outlive the
            // logout.
            CookieSyncManager.createInstance(activity)
            CookieManager.getInstance().removeAllCookie()
            CookieSyncManager.getInstance().sync()
        }

        // Clear out web storage cache items
        if (null != activity) {
            WebStorage.getInstance().deleteAllData()
        }
        // From here on, isSessionActive is false, so later askLogout and onDialogAction calls
        // redirect directly.
        SessionManager.getInstance().setLoggedIn(false)
        commandDispatcher.clear()

        if (isActivityDetached) {
            pendingRedirect = REDIRECT_ID_LOGOUT
        } else {
            clearDialogState()
            requestTracker.stopTracking()
            onPrepareUi()
            val home = homeIntent
            // homeIntent is started without the new-task flags used for the login intent.
            if (home != null) {
                startActivity(home)
            } else {
                val login = loginIntent
                    ?: Intent(hostContext, LoginActivity::class.java).putExtra("keyRestartGroup", true)
                // the login starts in a new task: no signed-in screen stays under it
                startActivity(login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            // Records the icon_log drawable id as the current screen id.
            PrefsStore.putLong(
                R.drawable.icon_log.toLong(),
                "screenId"
            )
        }
        // The analytics resets run whether or not the redirect was deferred, so they may run twice
        // when onResume replays it.
        AnalyticsTracker.resetActivity(activity)
        AnalyticsTracker.setProductGuid(SessionManager.getInstance().productGuid)
        SessionManager.getInstance().pendingRequest = ""
        AnalyticsTracker.setPendingRequest(SessionManager.getInstance().pendingRequest)
        SessionManager.getInstance().tinAccountSelected = false
        AnalyticsTracker.setTinAccountSelected(SessionManager.getInstance().tinAccountSelected)
    }

    /**
     * The UPDATE button is handled by PlayStoreOpenListener, and OK by DialogDismissListener.
     */
    fun createUpdateRequiredDialog(): AlertDialog {
        val dialog: AlertDialog
        val updateListener: DialogInterface.OnClickListener = PlayStoreOpenListener(this)
        val dismissListener: DialogInterface.OnClickListener = DialogDismissListener(this)
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(Utils.getStringResource(R.string.ER30045))
            .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
            .setPositiveButton(R.string.AlertButton_UPDATE, updateListener)
            .setNegativeButton(R.string.AlertButton_OK, dismissListener)

        dialog = builder.create()
        return dialog
    }

    /**
     * A single OK button, handled by DialogCancelListener.
     */
    fun createSystemUpdateDialog(): AlertDialog {
        val dialog: AlertDialog
        val okListener: DialogInterface.OnClickListener = DialogCancelListener(this)

        val builder = AlertDialog.Builder(activity)
        builder.setMessage(Utils.getStringResource(R.string.ER30046))
            .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
            .setPositiveButton(R.string.AlertButton_OK, okListener)

        dialog = builder.create()
        return dialog
    }

    /**
     * Resets caches, the session, notification coordinators and navigation caches; the custom-tabs
     * connection is marked usable again if one exists.
     */
    open fun performCleanup() {
        CacheCleaner.clearAll()
        SessionManager.getInstance().reset()
        NSCoordinator.reset()
        MAISCoordinator.shutdown()
        val connection = CustomTabsConnection.sharedInstance
        if (connection != null) {
            connection.unavailable = false
        }
        NavigationManager.clearCaches()
    }

    /**
     * Final so every launch goes through this check: without an activity, nothing starts, but the
     * fade transition still applies when a host exists.
     */
    final override fun startActivity(intent: Intent) {
        if (hostActivity != null) IFSActivityController.isRunning = true
        if (activity != null) super.startActivity(intent)
        val host = hostActivity
        if (host != null) (host as IFSActivityController).overridePendingTransition(
            R.anim.activity_fade_in, R.anim.activity_fade_out
        )
    }

    /**
     * A request this screen ran has finished: its loading dialogs go; after a success the error
     * state of the screen is reset (as when its error dialog is acknowledged).
     */
    fun onRequestCompleted(success: Boolean) {
        // Removes both the loading dialog and the DIALOG_ID_LOADING dialog; a failure keeps the
        // error's HTTP status and error number.
        dismissLoadingDialog()
        removeDialogSafe(DIALOG_ID_LOADING)
        if (success) {
            errorStatus.httpStatus = -1
            errorStatus.errorNumber = -1
        }
    }

    /** Closes the screen this fragment is on. */
    open fun finishScreen() {
        finishActivity()
    }

    /** Shows [dialog] over this screen, tagged with its class name (not while the state is saved). */
    fun showDialog(dialog: androidx.fragment.app.DialogFragment) {
        // Skips showing once the state is saved, since a commit would then throw.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            dialog.show(parentFragmentManager, dialog.javaClass.simpleName)
        }
    }

    /**
     * On tablets, the cloned inflater gets a ViewFactory that creates the views; phones use the
     * inflater unchanged.
     */
    fun wrapInflater(localInflater: LayoutInflater): LayoutInflater {
        if (DeviceCapabilities.isTablet()) return (localInflater.cloneInContext(
            activity
        ) as LayoutInflater).also {
            it.setFactory(ViewFactory())
        } else return localInflater
    }

    open fun hideKeyboard() {
        // Hide the soft keyboard only while a keyboard is available
        if (resources.configuration.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            val imm =
                getSystemServiceSafe(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(getActivityWindow().decorView.windowToken, 0)
        }
    }

    override fun onPrepareUi() {}

    /** The fragment's root view (BaseFragment's view field), under the names the subclasses use. */
    var rootView: View?
        get() = mParentView
        set(value) { mParentView = value }

    val applicationContext: Context?
        get() = getAppContext()

    fun findViewById(id: Int): View? = findViewByIdSafe(id)

    fun findViewInParent(id: Int): View? = findViewByIdSafe(id)

    fun dismissLoading() = dismissLoadingDialog()
    fun requireIFSActivity(): IFSActivityController {
        // Throws IllegalStateException when the activity is missing or is not an
        // IFSActivityController.
        val localHostActivity = ( activity as? IFSActivityController) ?: error("base activity of fragment is not a instance of IFSActivityController")
        return localHostActivity
    }

    /**
     * MeltaTec
     */
    fun checkMeltaTecScore(meltaTecContext: String, callback: Runnable?) {
        // BioCatchSession is cleared before its context and session id are read into the request
        // below.
        BioCatchSession.clear()
        val context = requireContext()

        //Creating Listener passed to the command
        val postMeltaTecListener = object : PostMeltaTecCommand.PostMeltaTecListener {
            override fun onMeltaTecSuccess(meltaTecResponseModel: MeltaTecResponseModel) {
                // Any policy action other than ALLOW shows an error
                val policyAction = meltaTecResponseModel?.policyAction
                // A null or non-ALLOW policy blocks the flow, compared case-insensitively: "allow"
                // runs the callback, while "DENY" shows the dialog.
                if (meltaTecResponseModel != null && (policyAction == null || policyAction.uppercase(Locale.ROOT) != "ALLOW")
                ) {
                    // This local ErrorStatus shadows the fragment's errorStatus field, so the
                    // screen's own error state is not changed.
                    var errorStatus: ErrorStatus
                    val sessionErrorHandler =
                        ServiceLocator.get(SessionErrorHandler::class.java) as SessionErrorHandler
                    val errorMessage: LocalizationLabel? =
                        (ServiceLocator.getService(MeltaTecConfiguration::class.java) as MeltaTecConfiguration?)!!.displayErrorMessage
                    if (errorMessage != null) {
                        val tempErrorStatus = ErrorStatusContainer()
                        tempErrorStatus.titleResId =  R.string.AlertTitle_Sorry
                        tempErrorStatus.message = errorMessage.string
                        errorStatus = ErrorStatus(ErrorStatus.Action.DISMISS, tempErrorStatus)
                    } else {
                        errorStatus = ErrorStatus(
                            ErrorStatus.Action.DISMISS, ErrorStatusContainer()
                        )
                    }
                    // Without a controller, no dialog can be shown, so the activity is finished
                    // instead.
                    val controller: IFSActivityController? =
                        this@BankingFragment.activity as IFSActivityController?
                    if (controller != null) {
                        controller.showErrorDialog(errorStatus)
                    } else {
                        finishActivity()
                    }
                } else {
                    // Only an allowed score continues the flow; a failed call also runs the
                    // callback, so scoring errors do not block the user.
                    callback?.run()
                }
            }

            override fun onMeltaTecFailure(errorResponse: ErrorResponse) {
                callback?.run()
            }
        }
        // Scoring is skipped when MeltaTec is off or a TIN account is selected; the failure path
        // then runs the callback synchronously.
        if (Utils.isMeltaTecEnabled() && !SessionManager.getInstance().tinAccountSelected) {
            val meltaTecRequestBody = MeltaTecRequestBody(
                BioCatchSession.context ?: "",
                BioCatchSession.sessionId ?: "",
                meltaTecContext,
                meltaTecContext,
                AppNames.getAppName(),
                BiometricUtils.biometricsEnabled,
                MeltaTecClient.version
            )
            PostMeltaTecCommand(
                context,
                MeltaTecAction.GET_SCORE.actionName,
                meltaTecRequestBody,
                postMeltaTecListener
            ).execute()
        } else {
            postMeltaTecListener.onMeltaTecFailure(ErrorResponse(message = "MeltaTec is disabled"))
        }
    }

    /**
     * Dialog ids, redirect codes and pending codes share this object; pendingRedirect and
     * pendingDialogId are single static values shared by every BankingFragment instance.
     */
    companion object {
        protected const val PENDING_NOTIFICATION_NONE = -1
        protected const val PENDING_NOTIFICATION_REFRESH = 1003
        const val PENDING_NOTIFICATION_ALERT = 1004
        protected const val PENDING_REDIRECT_NONE = -1
        protected const val REDIRECT_ID_LOGOUT = 1002
        protected const val REDIRECT_ID_RETRY = 1001
        const val DIALOG_ID_TIMEOUT = 101
        const val DIALOG_ID_LOADING = 102
        const val DIALOG_ID_ERROR = 103
        private const val LOGOUT_LISTENER_ID = 21112L

        /**
         * Reads the login flag live from SessionManager each time, so it follows logoutAndRedirect
         * at once.
         */
        @JvmStatic
        val isSessionActive: Boolean
            get() = SessionManager.getInstance().loggedIn

        /**
         * Local member variables
         */
        @JvmField var pendingRedirect = 0
        /**
         * -1 means no dialog is recorded; it is set by onDialogPrepared and cleared by
         * clearDialogState.
         */
        @JvmField var pendingDialogId = -1
        private const val DEFAULT_ERROR_CODE = -1
        private const val BODY_IS_NULL = "Response object was null"
        const val DIALOG_ID_UPDATE_REQUIRED = 1005
        const val DIALOG_ID_SYSTEM_UPDATE_REQUIRED = 1006
    }
}
