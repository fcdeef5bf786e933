/*
 * Picks an action for a dialog button press from the action code fixed at construction. Codes 101
 * to 107 and 110 start a session through ServiceLocator with the success launcher. Code 108
 * launches that launcher with a new Intent. Codes 3 to 6 launch the error launcher, each with its
 * own string from ServiceLocator.decode. Any other code does nothing, and the index of the clicked
 * button is never read.
 */
package app.dialogs

import android.content.DialogInterface
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

class DialogResultListener(private val actionCode: Int,
                           private val fragment: BridgeFragment,
                           private val successCallback: ActivityResultLauncher<Intent>?,
                           private val errorCallback: ActivityResultLauncher<String>?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The launcher a code uses must be non-null, or its !! throws NullPointerException when
        // the button is pressed.
        when (actionCode) {
            110 -> {
                ServiceLocator.createSession(fragment, successCallback!!)
            }
            3 -> {
                errorCallback!!.launch(ServiceLocator.decode(6, ""))
            }
            4 -> {
                errorCallback!!.launch(ServiceLocator.decode(51, ""))
            }
            5 -> {
                errorCallback!!.launch(ServiceLocator.decode(2, ""))
            }
            6 -> {
                errorCallback!!.launch(ServiceLocator.decode(1475, ""))
            }
            101, 102, 103, 104, 105, 106, 107 -> {
                ServiceLocator.createSession(fragment, successCallback!!)
            }
            108 -> {
                successCallback!!.launch(Intent(androidx.media.a_2.w0(2565, "")))
            }
        }
    }
}
