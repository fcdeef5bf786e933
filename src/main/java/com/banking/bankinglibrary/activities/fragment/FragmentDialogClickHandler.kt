/*
 * Dispatches a dialog button press by action code: 0 clears a transfer screen's dialog state, 1
 * dismisses the dialog and reloads users, and any other code dismisses a date picker; the target
 * must match the type the code expects.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.banking.bankinglibrary.components.DatePickerDialogFragment

class FragmentDialogClickHandler(val target: Fragment, val action: Int) : DialogInterface.OnClickListener {

    @Override
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                val tf = target as TransferAmountFragment
                tf.clearDialogState()
            }

            1 -> {
                val uaf = target as UserAccessFragment
                dialog!!.dismiss()
                uaf.fetchUsers()
            }

            else -> (target as DatePickerDialogFragment).dismiss()
        }
    }
}
