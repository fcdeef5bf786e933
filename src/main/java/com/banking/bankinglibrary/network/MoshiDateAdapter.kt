/*
 * A Moshi adapter for Date. Reading parses ISO-8601 text, or a fixed SimpleDateFormat pattern in
 * demo mode, and returns null for a JSON null or any parse failure. Writing builds an ISO-8601
 * string, precise to the second, in IsoDateFormatter.LOCAL_TIMEZONE.
 */
package com.banking.bankinglibrary.network

import com.banking.bankinglibrary.utils.Utils
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import dates.IsoDateFormatter
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

class MoshiDateAdapter : JsonAdapter<Date>() {
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd" + "HH:mm:ss.SSS", Locale.getDefault())

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<Date>()
        return try {

            if (Utils.demoModeEnabled) {
                // SimpleDateFormat keeps mutable parse state, so calls on the shared instance are
                // serialized.
                synchronized(dateFormat) { dateFormat.parse(reader.nextString()) }
            } else {
                IsoDateFormatter.parse(reader.nextString(), ParsePosition(0))
            }
        } catch (e: Exception) {
            // A malformed date becomes null instead of failing the whole document.
            null
        }
    }

    // Writes the date as ISO-8601 in the formatter's time zone, e.g. 2020-01-31T10:15:00+02:00
    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        // A null date writes a JSON null for the field.
        if (null == value) {
            writer.nullValue()
            return
        }
        val timeZone = IsoDateFormatter.LOCAL_TIMEZONE
        val calendar: Calendar = GregorianCalendar(timeZone, Locale.US)
        calendar.time = value
        // Only a size hint: 19 characters for the date-time, plus 1 for Z or 6 for a ±hh:mm
        // offset. The builder grows if daylight saving makes the real suffix differ.
        val capacity = 19 + if (timeZone.rawOffset == 0) 1 else 6
        val builder = StringBuilder(capacity)
        IsoDateFormatter.padInt(builder, calendar.get(Calendar.YEAR), 4)
        builder.append('-')
        // Calendar.MONTH is zero-based, hence the +1.
        IsoDateFormatter.padInt(builder, calendar.get(Calendar.MONTH) + 1, 2)
        builder.append('-')
        IsoDateFormatter.padInt(builder, calendar.get(Calendar.DAY_OF_MONTH), 2)
        builder.append('T')
        IsoDateFormatter.padInt(builder, calendar.get(Calendar.HOUR_OF_DAY), 2)
        builder.append(':')
        IsoDateFormatter.padInt(builder, calendar.get(Calendar.MINUTE), 2)
        builder.append(':')
        IsoDateFormatter.padInt(builder, calendar.get(Calendar.SECOND), 2)
        val offset = timeZone.getOffset(calendar.timeInMillis)
        if (offset != 0) {
            // Converts milliseconds to minutes, then splits them with abs so the sign is written
            // only once: -12600000 ms gives -210 minutes, hours 3 and minutes 30, written as
            // -03:30.
            val offsetMinutes = offset / 60000
            val hours = abs(offsetMinutes / 60)
            val minutes = abs(offsetMinutes % 60)
            builder.append(if (offset >= 0) '+' else '-')
            IsoDateFormatter.padInt(builder, hours, 2)
            builder.append(':')
            IsoDateFormatter.padInt(builder, minutes, 2)
        } else {
            builder.append('Z')
        }
        writer.value(builder.toString())
    }

}
