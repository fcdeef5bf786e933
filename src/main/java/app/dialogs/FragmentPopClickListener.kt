/*
 * Handles a dialog button press. Action code 2 removes the given fragment through its activity's
 * fragment manager, and every other code has no effect.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

class FragmentPopClickListener(private val actionCode: Int,
                               private val fragment: BridgeFragment,
                               private val dialogBuilder: AlertDialog.Builder
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (actionCode == 2) {
            // requireActivity throws IllegalStateException if the fragment is detached, and commit
            // schedules the removal instead of running it at once.
            fragment.requireActivity().supportFragmentManager.beginTransaction().remove(this.fragment).commit()
        } else {
            // Only reads the builder's context; nothing else happens for other codes
            dialogBuilder.context
        }
    }
}
