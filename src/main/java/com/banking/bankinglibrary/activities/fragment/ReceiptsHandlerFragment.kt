/*
 * Fetches receipts integration user info and token and passes them to the host activity through
 * ReceiptsCallbacks. onCreate keeps the host as callbacks if it implements the interface, and
 * requests the user info only when the receipts SDK is stopped. Responses come back through
 * onMessage, which reads the matching data container from the session store for each request type
 * or switches the screen to its error state. Callbacks are cleared on detach, and every use of
 * them is null-safe.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragment
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import com.priverio.core.CoreState
import com.priverio.core.SensibillSDK

class ReceiptsHandlerFragment : BankingFragment() {
    /**
     * Implemented by the host activity to receive the user id and token and to control content and
     * spinner visibility.
     */
    interface ReceiptsCallbacks {
        fun onInternalIdReceived(internalId:String?)
        fun onUserTokenReceived(token:String?)
        fun setContentVisibility(visibility:Int)
        fun setSpinnerVisibility(visibility: Int)
    }

    /**
     * Null when the host does not implement the interface, or after detach.
     */
    private var callbacks:ReceiptsCallbacks? = null

    /**
     * Result code 2002 is dispatched by request type in arg2; e.g. arg2 equal to the
     * get-integration-user request clears the dialog and passes the stored user id to the host.
     * 2007 shows the error state and defers to the base class.
     */
    override fun onMessage(msg: Message) {
        val requestCode = msg?.arg1
        requestCode.let {
            if (it==2002) {
                when (msg?.arg2) {
                    BaseRequestCreator.REQUEST_RECEIPTS_GET_INTEGRATION_USER -> { clearDialogState(); handleReceiptIntegrationUserInfoSuccess() }
                    BaseRequestCreator.REQUEST_RECEIPTS_GET_INTEGRATION_USER_TOKEN -> { clearDialogState(); onGetIntegrationUserToken() }
                    else -> super.onMessage(msg)
                }
            } else if (it==2007) {
                showErrorState()
                super.onMessage(msg)
            } else if (msg == null || msg.arg2 != 1099) {
                // Result code 1099 leaves the current state untouched
                showErrorState()
            }
        }
    }

    /**
     * A missing token container results in a null token being passed to the host.
     */
    private fun onGetIntegrationUserToken() {
        val data = SessionManager.getDataStore().getDataContainer(IntegrationUserTokenDataContainer::class.java.name) as IntegrationUserTokenDataContainer?
        val token = data?.integrationUserToken
        callbacks?.onUserTokenReceived(token)
    }

    /** The web UI is about to open over this screen: the error layout of an earlier try is hidden. */
    internal fun prepareForWebUi() {
        rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.GONE
    }

    /**
     * Makes the content visible and hides the spinner so the error layout can be seen, then clears
     * any dialog.
     */
    internal fun showErrorState() {
        callbacks?.setContentVisibility(View.VISIBLE)
        callbacks?.setSpinnerVisibility(View.GONE)
        rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.VISIBLE
        super.clearDialogState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity.let {
            if (it is ReceiptsCallbacks)
                callbacks = it
        }
        // No request is sent here when the SDK is in any other state.
        if (SensibillSDK.state == CoreState.STOPPED) {
            sendRequestOptional(IntegrationUserInfoObj(), false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container:ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.receipts_fragment_layout, container, false)
        return rootView
    }

    /**
     * Cleared so the detached host is no longer called.
     */
    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun clearDialogState() {
        super.clearDialogState()
    }

    private fun handleReceiptIntegrationUserInfoSuccess() {

        // If the container is missing, nothing happens: the error layout keeps its state and the
        // host is not called.
        val data = SessionManager.getDataStore().getDataContainer(IntegrationUserDataContainer::class.java.name) as IntegrationUserDataContainer?
        data?.apply {
            rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.GONE
            callbacks?.onInternalIdReceived(data.integrationUserId)
        }
    }
}
