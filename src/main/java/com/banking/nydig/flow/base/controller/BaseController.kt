/*
 * Base activity for screens that share a themed toolbar, a tagged non-cancelable loading dialog,
 * rounded-corner alert dialogs and link handling. Subclasses call setupToolbar before
 * setToolbarTitle, because the toolbar property is lateinit. Alert dialogs report back through
 * onStatusChanged with their dialog id, and ERROR_DIALOG_ID finishes the activity. onMessage
 * passes its action string to openLink.
 */
package com.banking.nydig.flow.base.controller

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.obsarix.flow.webview.controller.ObsarixWebViewController
import com.banking.obsarix.network.models.RoundedCornerDialogContents
import app.ui.bindings.ToolbarBinding
import app.links.ConfirmListener
import logging.AppLogger
import app.callbacks.AlertDialogFragment
import app.callbacks.ResponseCallback
import theme.DefaultDialogStyle
import theme.ThemeColors
import app.session.SessionManager

abstract class BaseController : IFSActivityController(), ResponseCallback, ConfirmListener {

    /**
     * Assigned only in setupToolbar; reading it earlier, for example through setToolbarTitle,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: ToolbarBinding

    fun dismissLoadingDialog() {
        // Does nothing when no fragment has the loading tag or when that fragment is not a
        // DialogFragment.
        supportFragmentManager.findFragmentByTag(LOADING_DIALOG)?.let { fragment ->
            if (fragment is DialogFragment) {
                fragment.dismiss()
            }
        }
    }

    fun setupToolbar(toolbarBinding: ToolbarBinding) {
        // Must be assigned before setToolbarTitle below, which reads it.
        toolbar = toolbarBinding
        setBackButtonVisible(true)
        setToolbarTitle(null)
        tabsView?.apply { visibility = View.VISIBLE }
        if (SessionManager.getInstance().loggedIn) {
            tabsView?.apply { visibility = View.VISIBLE }
            // Logged-in sessions reach handleRequest(0) twice during setup: once through
            // setToolbarTitle above and once here.
            handleRequest(0)
        }
    }

    fun setToolbarTitle(name: String?) {
        toolbar.toolbar.setBackgroundColor(ThemeColors.toolbarBackgroundColor())
        toolbar.toolbarTitle.apply {
            setTextColor(ThemeColors.toolbarForegroundColor())
            text = name ?: ""
        }
        // The back arrow is tinted with the same foreground colour as the title.
        toolbar.toolbar.navigationIcon = ColorConfig.tintUpIndicator(ThemeColors.toolbarForegroundColor())
        toolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
        handleRequest(0)
    }

    fun showRoundedCornerDialog(contents: RoundedCornerDialogContents) {
        // Each missing field falls back on its own. For example, contents with only a title set
        // show that title, the server error summary and the obsarix_dialog_ok button text. Because
        // the dialog id defaults to ERROR_DIALOG_ID, closing that dialog finishes the activity.
        val dialogId = contents.dialogId ?: ERROR_DIALOG_ID
        val dialogTitle = contents.title ?: getString(R.string.obsarix_server_error_title)
        val dialogBody = contents.summary ?: getString(R.string.obsarix_server_error_summary)
        val primaryButtonText = contents.primaryButtonText ?: getString(R.string.obsarix_dialog_ok)
        val messageStyle = contents.style ?: DefaultDialogStyle
        AlertDialogFragment.newInstance(
            dialogId = dialogId,
            listener = this,
            type = contents.icon,
            iconResourceId = contents.customIconResId,
            iconSizeResourceId = contents.customIconSizeResId,
            title = dialogTitle,
            summary = dialogBody,
            primaryButtonText = primaryButtonText,
            action = messageStyle,
            secondaryButtonText = contents.secondaryButtonText
        ).show(supportFragmentManager, "RoundedCornerDialog")
    }

    /** Shows the given rounded-corner dialog (same as [showRoundedCornerDialog]). */
    fun showDialog(contents: RoundedCornerDialogContents) {
        showRoundedCornerDialog(contents)
    }

    /** Hides the loading dialog (same as [dismissLoadingDialog]). */
    fun hideLoading() {
        dismissLoadingDialog()
    }

    fun showLoadingDialog() {
        // The tag check keeps repeated calls from stacking a second loading dialog.
        if (supportFragmentManager.findFragmentByTag(LOADING_DIALOG) == null) {
            val dialogFragment = DialogFragment(R.layout.loading_dialog_fragment)
            // Back presses and outside touches cannot close it; only dismissLoadingDialog removes
            // it.
            dialogFragment.isCancelable = false
            dialogFragment.show(supportFragmentManager, LOADING_DIALOG)
        }
    }

    fun showServerError() {
        // Passes ERROR_DIALOG_ID explicitly, so onStatusChanged finishes the activity for this
        // dialog.
        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                dialogId = ERROR_DIALOG_ID,
                icon = IconDrawableType.ERROR_ICON,
                title = getString(R.string.obsarix_server_error_title),
                summary = getString(R.string.obsarix_server_error_summary),
                primaryButtonText = getString(R.string.obsarix_dialog_ok),

                )
        )
    }

    /**
     * Finishes the screen when the error dialog is closed.
     */
    override fun onStatusChanged(status: Int) {
        when (status) {
            ERROR_DIALOG_ID -> {
                this.finish()
            }
        }
    }

    override fun onErrorCode(errorCode: Int) {

    }

    /**
     * Final, so every subclass routes message actions through the same link handling.
     */
    final override fun onMessage(action: String) {
        openLink(action)
    }

    final override fun openLink(action: String) {
        try {
            // "tel:" links go to the system handler through ACTION_VIEW; anything else opens
            // ObsarixWebViewController with the string as the "URL" extra.
            if (action.startsWith("tel:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
                this.startActivity(intent)
            } else {
                val intent = Intent(this, ObsarixWebViewController::class.java)
                intent.putExtra("URL", action)
                this.startActivity(intent)
            }
        } catch (e: Exception) {
            // Failures such as a malformed string or no app to handle the intent are logged and
            // swallowed, so the screen stays open.
            AppLogger.logger.error(
                e,
                "There was an error parsing hyperlinks. Action is not an URL"
            )
        }
    }

    /**
     * Private, so these constants are visible only inside BaseController and not to its
     * subclasses.
     */
    private companion object Strings {
        private const val LOADING_DIALOG = "Loading_Dialog"
        private const val ERROR_DIALOG_ID = 1000
    }
}
