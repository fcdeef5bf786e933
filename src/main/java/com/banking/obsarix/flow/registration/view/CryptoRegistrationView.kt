/*
 * Custom layout for the crypto registration screen that inflates its binding into itself and opens
 * tapped links as a ConfirmListener. Actions starting with tel: go to whatever app handles
 * ACTION_VIEW for that URI, and all others open ObsarixWebViewController with the action in the
 * URL extra. setUpView must run before controllerListener is read, since it is lateinit.
 */
package com.banking.obsarix.flow.registration.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.links.ConfirmListener
import app.ui.bindings.RegistrationBinding
import com.banking.obsarix.flow.registration.controller.CryptoRegistrationController
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.webview.controller.ObsarixWebViewController
import logging.AppLogger
import registrationstate.RegistrationCallbacks

/**
 * View for the crypto registration flow
 *
 */
internal class CryptoRegistrationView : RelativeLayout, ConfirmListener {

    /**
     * Runs as a property initializer after the superclass constructor, so context is already set
     * and every constructor gets the inflated children with this layout as parent.
     */
    internal val viewBinding = RegistrationBinding.inflate(LayoutInflater.from(context), this)

    lateinit var controllerListener: RegistrationCallbacks

    var registrationWidgetModel: RegistrationWidgetModel? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Connects the view to its controller
     */
    fun setUpView(controller: CryptoRegistrationController) {
        // Data providers
        controllerListener = controller
    }

    override fun openLink(action: String) {
        // Any exception from starting the activity, such as no app able to handle the intent, is
        // caught and logged, so a bad link leaves the screen as it was.
        try {
            if (action.startsWith("tel:")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                val webViewIntent = Intent(context, ObsarixWebViewController::class.java)
                webViewIntent.putExtra("URL", action)
                context.startActivity(webViewIntent)
            }
        } catch (error: Exception) {
            AppLogger.logError(error, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }
}
