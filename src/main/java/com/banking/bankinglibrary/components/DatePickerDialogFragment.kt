package com.banking.bankinglibrary.components

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.DatePicker.OnDateChangedListener
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.DialogActionClickListener3
import com.banking.bankinglibrary.activities.fragment.FragmentDialogClickHandler
import com.banking.bankinglibrary.utils.Utils
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Class that will handle the date picker dialog
 */
class DatePickerDialogFragment : DialogFragment() , OnDateChangedListener {
    /**
     * Unused by the code shown here.
     */
    companion object {
        const val INITIAL_VALUE = 0
    }

    var selectedDate: Date? = null
    var dateChangedListener: OnDateChangedListener? = null
    var allowWeekEnd = true
    lateinit var weekEndErrorMsg: String
    lateinit var datePicker: DatePicker
    lateinit var additionalWarning: TextView


    /**
     * Min, max and initial dates come from the argument keys; the selected date restored from
     * saved state takes priority over INITIAL_DATE_KEY.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val activity: FragmentActivity? = activity
        val dialogBuilder = AlertDialog.Builder(activity)

        // Inflate custom layout
        val layoutInflater = LayoutInflater.from(activity)
        val dialogView = layoutInflater.inflate(R.layout.custom_date_picker_layout, null)
        datePicker = dialogView.findViewById(R.id.date_picker_view)
        additionalWarning = dialogView.findViewById(R.id.date_picker_additional_warning)

        val cstView = dialogView.findViewById<TextView>(R.id.date_picker_additional_info_date)

        // Set the default calendar context from the saved state or from the data from the Arguments
        // or if there is no data to set the date choice to today.
        val calendarToUse = GregorianCalendar()
        val argumentBundle = arguments
        if (argumentBundle != null) {
            allowWeekEnd = argumentBundle.getBoolean("ALLOW_WEEK_END_KEY")
            // A missing message becomes the string "null", which is then shown as the weekend
            // warning.
            weekEndErrorMsg = argumentBundle.getString("WEEK_END_ERROR_MSG_KEY").toString()
            selectedDate = if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("EXTRA_SELECTED_DATE_KEY")) {
                    // Throws if the saved value is null, which happens when selectedDate was null
                    // at save time.
                    savedInstanceState.getSerializable("EXTRA_SELECTED_DATE_KEY") as Date
                } else {
                    Date()
                }
            } else {
                if (argumentBundle.containsKey("INITIAL_DATE_KEY")) {
                    argumentBundle.getSerializable("INITIAL_DATE_KEY") as Date
                } else {
                    Date()
                }
            }
        }

        if (selectedDate != null) {
            // Without arguments selectedDate stays null and the picker opens on today.
            calendarToUse.time = selectedDate
        }

        // Registering this as listener makes onDateChanged run for every later user change.
        datePicker.init(calendarToUse.get(Calendar.YEAR),
                calendarToUse.get(Calendar.MONTH),
                calendarToUse.get(Calendar.DATE),
                this)

        // Set the min and max dates for the date picker.
        // Check if the arguments had a minimum date.  If so use that otherwise set the minimum
        // date to now.
        val ts = Date().time
        // With no minimum given, dates before the current moment cannot be picked.
        datePicker.minDate = if (argumentBundle != null && argumentBundle.containsKey("MIN_DATE_KEY")) {
            argumentBundle.getLong("MIN_DATE_KEY")
        } else {
            ts
        }


        // Check if the arguments had a maximum date.  If so use that otherwise set the maximum
        // to be a year from now...
        val calendarRaNow: Calendar = GregorianCalendar()
        // Default maximum is one year from now, e.g. opened on 10 March, the last date is 10 March
        // of the next year.
        calendarRaNow.add(Calendar.YEAR, 1)
        val tomorrow: Long = calendarRaNow.time.time
        datePicker.maxDate = if (argumentBundle != null && argumentBundle.containsKey("MAX_DATE_KEY")) {
            argumentBundle.getLong("MAX_DATE_KEY")
        } else {
            tomorrow
        }
        // Both buttons are tied to this fragment by the numbers 1 and 2.
        dialogBuilder.setPositiveButton(Utils.getStringResource(R.string.AlertButton_OK),
                DialogActionClickListener3(this, 1))

        dialogBuilder.setNegativeButton(Utils.getStringResource(R.string.bill_pay_date_picker_cancel_button),
                FragmentDialogClickHandler(this, 2))

        dialogBuilder.setView(dialogView)
        // Not cancelable, so a button must be used to close the dialog.
        dialogBuilder.setCancelable(false)
        return dialogBuilder.create()
    }

    override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // With weekends allowed every change updates selectedDate.
        if (allowWeekEnd) {
            val cal = GregorianCalendar(year, month, dayOfMonth)
            cal.get(Calendar.DAY_OF_WEEK)
            selectedDate = cal.time
        } else {
            val cal = GregorianCalendar(year, month, dayOfMonth)
            val dt = cal.get(Calendar.DAY_OF_WEEK)
            // Weekends disable OK and show the warning; selectedDate is not updated on this path,
            // so it keeps its previous value.
            if (dt == Calendar.SATURDAY || dt == Calendar.SUNDAY) {
                (dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
                additionalWarning.visibility = View.VISIBLE
                additionalWarning.text = weekEndErrorMsg
                additionalWarning.setTextColor(Color.RED)
            } else {
                selectedDate = cal.time
                (dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
                additionalWarning.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Keep the selected date if there is one.
        if (selectedDate != null) {
            selectedDate = selectedDate
        }

        // Apply the weekend check to the date currently shown, as the buttons exist once shown.
        if (!allowWeekEnd) {
            onDateChanged(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so the picked date survives recreation and is read back in onCreateDialog.
        outState.putSerializable("EXTRA_SELECTED_DATE_KEY", selectedDate)
    }
}
