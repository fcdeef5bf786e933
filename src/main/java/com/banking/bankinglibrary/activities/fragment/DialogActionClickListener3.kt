package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import com.banking.bankinglibrary.components.DatePickerDialogFragment

/**
 * A dialog button whose action is chosen by actionId. 1: the OK button of a
 * DatePickerDialogFragment (target), which hands the date on the picker to the fragment's
 * dateChangedListener and closes the picker.
 */
class DialogActionClickListener3(val target: Any?, val actionId: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (actionId) {
            1 -> (target as DatePickerDialogFragment).let { fragment ->
                val picker = fragment.datePicker
                fragment.dateChangedListener?.onDateChanged(picker, picker.year, picker.month, picker.dayOfMonth)
                fragment.dismiss()
            }
        }
    }
}
