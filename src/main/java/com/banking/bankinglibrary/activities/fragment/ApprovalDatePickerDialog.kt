package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Picks a new delivery date for a payment waiting for approval; the picked date is written into
 * the detail screen's date field by [ApprovalDateChangedListener]. Dates before today can't be
 * picked.
 */
class ApprovalDatePickerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val picker = DatePicker(context)
        val today = Calendar.getInstance()
        picker.minDate = today.timeInMillis
        val detail = (parentFragment as? ApprovalDetailFragment)
            ?: activity?.supportFragmentManager?.fragments?.filterIsInstance<ApprovalDetailFragment>()?.firstOrNull()
        picker.init(
            today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
            detail?.let { ApprovalDateChangedListener(it) }
        )
        return AlertDialog.Builder(context)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}
