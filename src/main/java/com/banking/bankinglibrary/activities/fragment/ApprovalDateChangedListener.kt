package com.banking.bankinglibrary.activities.fragment

import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

/**
 * [DatePicker.OnDateChangedListener] that writes the
 * picked date into the Approval Request Detail
 * view's date field.
 */
class ApprovalDateChangedListener(val fragment: ApprovalDetailFragment): DatePicker.OnDateChangedListener {

    override fun onDateChanged(picker: DatePicker?, year: Int, month: Int, day: Int) {
        // month is zero-based, as DatePicker reports it, so GregorianCalendar gets it unchanged,
        // and the field receives MM/dd/yyyy in English, for example 03/15/2025.
        GregorianCalendar(year, month, day).time.run {
            fragment.dateTxtView.text =
                SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(this)
        }
    }
}
