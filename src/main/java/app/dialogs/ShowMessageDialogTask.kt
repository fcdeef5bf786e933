/*
 * Shows a one-button alert dialog on the given activity when run. The title is set only if
 * non-empty, and clicks on the button go to DialogButtonListener with the builder and code 4.
 */
package app.dialogs

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.banking.bankinglibrary.activities.fragment.DialogButtonListener

class ShowMessageDialogTask(private val activity: FragmentActivity,
                            private val message: String, private val title: String,
                            private val buttonText: String
) : Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        builder.setPositiveButton(buttonText,
            DialogButtonListener(builder, 4)
        )
        val dialog = builder.create()
        dialog.show()
    }
}
