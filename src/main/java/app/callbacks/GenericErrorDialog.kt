/*
 * Shows a fixed error dialog whose title and message are chosen from string resources by a numeric
 * error code, reusing the parent's layout, listener and style action. newGenericErrorDialog stores
 * only the dialog id and the code. The overriding bindDialogContent replaces the parent's binding
 * entirely: it hides the icon and subtext, picks the title and summary from the code and puts OK
 * text on the primary button.
 */
package app.callbacks

import android.os.Bundle
import android.view.View
import app.links.DialogAction
import com.banking.bankinglibrary.activities.fragment.DialogActionListener
import com.banking.core.R

class GenericErrorDialog : AlertDialogFragment() {
    companion object Factory {
        const val DEFAULT_VALUE = 0

        /**
         * The generic error dialog for errorCode (its texts are chosen by the code), with the
         * button style action; dialogId and the buttons' actions go back to listener.
         */
        @JvmStatic
        fun newGenericErrorDialog(dialogId: Int, errorCode: Int, action: DialogAction?, listener: ResponseCallback): GenericErrorDialog {
            // Only the id and the code are stored, so the parent's text and icon keys are absent;
            // the override below never reads them.
            val args = Bundle()
            args.putInt("KEY_DIALOG_ID", dialogId)
            args.putInt("KEY_GENERIC_ERROR_CODE", errorCode)
            val fragment = GenericErrorDialog()
            fragment.arguments = args
            fragment.listener = listener
            fragment.action = action
            return fragment
        }
    }

    /**
     * Does not call super, so none of the parent's other argument keys are read, and the secondary
     * button is not configured here.
     */
    override fun bindDialogContent() {
        this.dialogId = arguments?.getInt("KEY_DIALOG_ID") ?: 0
        val action = action
        action?.run { viewBinding.dialogPrimaryButton.setStyleProvider(this) }
        viewBinding.dialogIcon.visibility = View.GONE
        // A missing code reads as 0 from a present Bundle, or as -1 when arguments are null. Both
        // fall into else and show the application-error texts.
        when(arguments?.getInt("KEY_GENERIC_ERROR_CODE") ?: -1) {
            2001, 2004 -> {
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_tittle_application)
            }
            2005 -> {
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_title_logged_out)
            }
            2007 -> {
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_title_no_network)
            }
            // Codes 2010 and 2016 share this title but get different summaries below: 2010 gets
            // the unknown-host message and 2016 the unavailable one.
            2010 -> {
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_title_unavailable)
            }
            2009 -> {
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_title_unauthorized)
            }
            2016 -> {
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_title_unavailable)
            }
            else->{
                viewBinding.dialogTitle.text = resources.getString(R.string.generic_error_tittle_application)
            }
        }

        // A second switch over the same code, this time for the summary. A new code needs a branch
        // in both switches, or it gets the application-error text in whichever switch lacks it.
        when(arguments?.getInt("KEY_GENERIC_ERROR_CODE") ?: -1) {
            2001, 2004 -> {
                viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_application)
            }
            2005 -> {
                viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_logged_out)
            }
            2007 -> {
                viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_no_network)
            }
            2010 -> {
                viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_unknown_host)
            }
            2009 -> {
               viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_unauthorized)
            }
            2016 -> {
                viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_unavailable)
            }
            else->{
                viewBinding.dialogSummary.text =  resources.getString(R.string.generic_error_message_application)
            }
        }
        viewBinding.dialogSubtext.visibility = View.GONE
        // The primary button gets the OK text whatever the code is.
        viewBinding.dialogPrimaryButton.text = resources.getString(R.string.core_dialog_ok)
        viewBinding.dialogPrimaryButton.setOnClickListener(DialogActionListener(this, 5))
    }
}
