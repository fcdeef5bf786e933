/*
 * Runs the crypto registration screen. onCreate gets a state manager from a ViewModelProvider,
 * then builds or reuses a callbacks object kept on that manager and points its two handlers at
 * this activity. It observes four state streams, inflates the layout, and only then asks the
 * callbacks object to load the UI and eligibility, so the results have observers waiting. Dialog
 * button presses return through onStatusChanged and are routed by result code to closing the
 * screen or to onward navigation.
 */
package com.banking.obsarix.flow.registration.controller

import com.banking.nydig.flow.base.controller.BaseController
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import registrationstate.RegistrationCallbacks
import com.banking.accounts.controllers.ViewModelFactory
import com.banking.home.controllers.ControllerObserver
import com.banking.home.controllers.ControllerStateObserver
import com.banking.home.controllers.ControllerUpdateObserver
import com.banking.home.controllers.PromptObserver
import com.banking.obsarix.flow.registration.statemanager.CryptoRegistrationStateManager
import com.banking.obsarix.network.models.RoundedCornerDialogContents
import dagger.hilt.android.AndroidEntryPoint
import app.ui.bindings.CryptoRegistrationRoot
import app.registration.callbacks.CryptoRegistrationCallbacks
import java.lang.ref.WeakReference
import javax.inject.Inject
import navigation.ActivityNavigator
import presenter.StateManagerHolder
import obsarix.callbacks.ConfigurationCallbackHandler
import obsarix.callbacks.CryptoUserCallbackHandler

@AndroidEntryPoint(BaseController::class)
internal class CryptoRegistrationController : Hilt_CryptoRegistrationController(), RegistrationCallbacks {
    lateinit var stateManager: CryptoRegistrationStateManager
    lateinit var interactor: CryptoRegistrationCallbacks
    @Inject
    lateinit var routerInterface: ActivityNavigator
    lateinit var activityBinding: CryptoRegistrationRoot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A ViewModelProvider keeps the same state manager across activity recreation, so state
        // and the listener stored on it survive a rotation.
        stateManager = ViewModelProvider(this, ViewModelFactory(2)).get(CryptoRegistrationStateManager::class.java)
        // The listener is built only once per state manager; after recreation the existing one is
        // reused, and its handlers are rebound to the new activity below.
        if (stateManager.controllerListener == null) {
            // The presenter reaches the state manager only through a weak reference, so the
            // listener keeps no strong reference back to it.
            stateManager.controllerListener = CryptoRegistrationCallbacks().apply {
                presenter = StateManagerHolder()
                presenter.stateManager = WeakReference(stateManager)
            }
        }
        // This cannot be null here: the block above sets the listener whenever it was missing.
        interactor = stateManager.controllerListener!!
        // Both handlers are replaced on every onCreate so they target the current activity, not
        // one destroyed by recreation.
        interactor.repository = CryptoUserCallbackHandler(this@CryptoRegistrationController)
        interactor.configsRepository = ConfigurationCallbackHandler(this@CryptoRegistrationController)
        // Each observer is tied to this activity's lifecycle, so updates stop when it is
        // destroyed.
        stateManager.loadingState.value.observe(this, ControllerObserver(this, 3))
        stateManager.registrationWidgetState.value.observe(this, ControllerUpdateObserver(this, 2))
        stateManager.eligibilityResponseState.value.observe(this, ControllerStateObserver(this, 1))
        stateManager.createCryptoUserResponseState.value.observe(this, PromptObserver(this, 1))
        activityBinding = CryptoRegistrationRoot.inflate(layoutInflater)
        setContentViewWithoutNav(activityBinding.root)
        initViews()
        interactor.loadControllerUI()
        interactor.loadEligibility()
    }

    override fun finish() {
        // Loading and widget updates stop reaching this activity once it starts finishing.
        stateManager.loadingState.value.removeObservers(this)
        stateManager.registrationWidgetState.value.removeObservers(this)
        super.finish()
    }

    private fun initViews() {
        setupToolbar(activityBinding.toolbar)
        activityBinding.registrationView.setUpView(this)
    }

    // 1000 and 3000 close the screen; 4000 navigates onward before closing.
    override fun handleRouterResult(resultCode: Int) {
        // Any other code matches no branch and leaves the screen open.
        when (resultCode) {
            1000 -> finish()
            3000 -> finish()
            4000 -> {
                this.routerInterface.openCryptoTrade(this, false, false);
                finish()
            }
        }
    }

    fun finishAfterDelay() {
        // Posts finish to the main thread after 2000 ms; each call queues its own finish.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 2000)
    }

    /** The user may register: loading ends and the registration form is shown. */
    fun onUserEligible() {
        hideLoading()
        activityBinding.registrationView.visibility = View.VISIBLE
    }

    /**
     * Example: this dialog has id 2000, so if that id comes back through onStatusChanged it
     * matches no branch in handleRouterResult and the screen stays open.
     */
    override fun showDialog(title: String?, subtext: String?, buttonText: String?) {
        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                dialogId = 2000,
                title = title,
                summary = subtext,
                primaryButtonText = buttonText
            )
        )
    }

    /**
     * The request goes through the shared callbacks object, which lives on the state manager and
     * so outlives this activity.
     */
    override fun createCryptoUser() {
        interactor.createCrypto()
    }

    /** The registration dialogs report their id here when their button is pressed. */
    override fun onStatusChanged(status: Int) {
        // Example: status 4000 opens crypto trade and then finishes; 1000 or 3000 just finish.
        handleRouterResult(status)
    }

}
