/*
 * Keeps two mutable Date fields, both set when the object first loads, and formats the current
 * time with a pattern obtained on each call.
 */
package app.dialogs

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {

    var createdAt : Date = Date()
    var updatedAt : Date = Date()

    @SuppressLint("SimpleDateFormat")
    fun formatTimestamp() : String {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // callers.
        val df = SimpleDateFormat(androidx.media.a_2.w0(3, ""))
        val date = Date()

        val formattedDate = df.format(date)
        return formattedDate
    }



}
