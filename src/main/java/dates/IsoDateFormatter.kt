package dates

import com.google.gson.internal.bind.util.ISO8601Utils
import java.text.ParsePosition
import java.util.Date
import java.util.TimeZone

/**
 * ISO 8601 dates for the JSON APIs: parsing (with or without time and zone) and the pieces the
 * date adapter formats with.
 */
object IsoDateFormatter {
    /** The device's time zone, which written dates carry. */
    @JvmField
    val LOCAL_TIMEZONE: TimeZone = TimeZone.getDefault()

    /** Parses an ISO 8601 date from [position]; throws ParseException when it is not one. */
    @JvmStatic
    fun parse(date: String, position: ParsePosition): Date = ISO8601Utils.parse(date, position)

    /** Appends [value] left-padded with zeros to [length] digits. */
    @JvmStatic
    fun padInt(builder: StringBuilder, value: Int, length: Int) {
        val digits = value.toString()
        for (i in digits.length until length) {
            builder.append('0')
        }
        builder.append(digits)
    }
}
