/*
 * Builds and shows a two-button alert dialog when run. Creating and showing it must happen on the
 * main thread. The constructor's title and message are used unless they are empty or equal a
 * ServiceLocator.decode string, in which case a fallback chosen by buttonType is used. The
 * positive button passes buttonType, the fragment and both launchers to DialogResultListener. The
 * negative button passes buttonType to FragmentPopClickListener, so it pops the fragment only for
 * type 2.
 */
package app.dialogs

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

class ShowConfirmDialogTask(private val buttonType: Int,
                            private val successCallback: ActivityResultLauncher<Intent>?,
                            private val cancelCallback: ActivityResultLauncher<String>?,
                            private val fragment: BridgeFragment,
                            private val title: String?,
                            private val message: String?,
                            private val positiveButtonText: String,
                            private val negativeButtonText: String) : Runnable {

    override fun run() {
        val builder = AlertDialog.Builder(fragment.requireContext())
        // title must be non-null, or !! throws. For example, with an empty title and type 4 the
        // title becomes decode(-59, ""), and types outside 3 to 6 leave it unset.
        if (title!!.isNotEmpty() && title != ServiceLocator.decode(27, "")) {
            builder.setTitle(title)
        } else {
            if (buttonType == 3) {
                builder.setTitle(ServiceLocator.decode(146, ""))
            } else if (buttonType == 4) {
                builder.setTitle(ServiceLocator.decode(-59, ""))
            } else if (buttonType == 5 || buttonType == 6) {
                builder.setTitle(ServiceLocator.decode(4, ""))
            }
        }
        // message must be non-null as well. Only fallback messages are parsed as HTML, while a
        // message from the caller is shown as plain text.
        if (message!!.isNotEmpty() && message != ServiceLocator.decode(-22, "")) {
            builder.setMessage(message)
        } else {
            if (buttonType == 3) {
                builder.setMessage(androidx.core.text.HtmlCompat.fromHtml(ServiceLocator.decode(6, ""), 63))
            } else if (buttonType == 4) {
                builder.setMessage(androidx.core.text.HtmlCompat.fromHtml(ServiceLocator.decode(5, ""), 63))
            } else if (buttonType == 5 || buttonType == 6) {
                builder.setMessage(androidx.core.text.HtmlCompat.fromHtml(ServiceLocator.decode(142, ""), 63))
            }
        }
        builder.setPositiveButton(positiveButtonText, DialogResultListener(buttonType, fragment, successCallback, cancelCallback))
        // The builder is passed along only so that listener can read its context.
        builder.setNegativeButton(negativeButtonText, FragmentPopClickListener(
            buttonType, fragment, builder))
        val dialog = builder.create()
        dialog.show()
    }
}
