package app.banking;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers shared by the screens: parsing the server's date strings, formatting dates for
 * display and for requests, and a few small string checks used next to them.
 * Server dates travel as {@link #SERVER_PATTERN} unless a pattern is given.
 */
public final class DateFormatter {

    /** Date format of the dates the server sends and expects. */
    public static final String SERVER_PATTERN = "yyyy-MM-dd";
    /** US display form ("MM/dd/yyyy"). */
    public static final String US_PATTERN = "MM/dd/yyyy";

    /** Other forms server dates come in; tried in order when the default pattern fails. */
    private static final String[] SERVER_PATTERNS = {
            SERVER_PATTERN,
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "MM/dd/yyyy",
            "MM-dd-yyyy",
            "MMM dd, yyyy"
    };

    private DateFormatter() {
    }

    // ---- formats --------------------------------------------------------------------------

    public static DateFormat createFormat(String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    public static DateFormat getDateFormat(String pattern) {
        return createFormat(getLocalizedPattern(pattern));
    }

    /** The best pattern for the device locale holding the fields of the given skeleton. */
    public static String getLocalizedPattern(String skeleton) {
        try {
            return android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
        } catch (RuntimeException e) {
            return skeleton;
        }
    }

    public static String localizePattern(String skeleton) {
        return getLocalizedPattern(skeleton);
    }

    // ---- parsing --------------------------------------------------------------------------

    /** Parses with the pattern; null when the text is empty or does not match. */
    public static Date parse(String text, String pattern) {
        if (isBlank(text) || pattern == null) {
            return null;
        }
        try {
            return createFormat(pattern).parse(text.trim());
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Parses a server date (default pattern first, then the other known forms). */
    public static Date parse(String text) {
        if (isBlank(text)) {
            return null;
        }
        final String trimmed = text.trim();
        Date partial = null;
        for (final String pattern : SERVER_PATTERNS) {
            final ParsePosition position = new ParsePosition(0);
            final Date date;
            try {
                date = createFormat(pattern).parse(trimmed, position);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (date != null && position.getIndex() == trimmed.length()) {
                return date;
            }
            if (partial == null) {
                partial = date;
            }
        }
        return partial;
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    // ---- formatting -----------------------------------------------------------------------

    /** Formats for a request, in the server pattern. */
    public static String format(Date date) {
        return date == null ? null : createFormat(SERVER_PATTERN).format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    /** Formats with the pattern; an unusable pattern gives the server form. */
    public static String format(String pattern, Date date) {
        if (date == null) {
            return null;
        }
        try {
            return createFormat(pattern).format(date);
        } catch (IllegalArgumentException | NullPointerException e) {
            return format(date);
        }
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String formatWithPattern(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String dateDisplayFormat(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String formatDate(Date date, DateFormat format) {
        return date == null || format == null ? null : format.format(date);
    }

    /** A server date string in the given display format; "" when it can't be read. */
    public static String format(String dateString, DateFormat format) {
        final Date date = parse(dateString);
        return date == null || format == null ? "" : format.format(date);
    }

    public static String formatDate(String dateString, DateFormat format) {
        return format(dateString, format);
    }

    /** A server date string shown with the pattern; "" when it can't be read. */
    public static String format(String dateString, String pattern) {
        final Date date = parse(dateString);
        return date == null ? "" : format(pattern, date);
    }

    public static String formatDate(String dateString, String pattern) {
        return format(dateString, pattern);
    }

    public static String formatDateString(String dateString, String pattern) {
        return format(dateString, pattern);
    }

    public static String reformat(String dateString, String pattern) {
        return format(dateString, pattern);
    }

    public static String reformatDate(String dateString, String pattern) {
        return format(dateString, pattern);
    }

    /** A server date string in US form (MM/dd/yyyy); the text itself when it can't be read. */
    public static String toUsDate(String dateString) {
        final Date date = parse(dateString);
        return date == null ? dateString : format(US_PATTERN, date);
    }

    public static String toUsDate(Date date) {
        return format(US_PATTERN, date);
    }

    // ---- calendar helpers -----------------------------------------------------------------

    /** Today at midnight. */
    public static Date getToday() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Today, the given number of years ahead. */
    public static Date getFutureDate(int years) {
        final Calendar c = Calendar.getInstance();
        c.setTime(getToday());
        c.add(Calendar.YEAR, years);
        return c.getTime();
    }

    /** Name of the month {@code offset} months from the current one, in the pattern (MMM/MMMM). */
    public static String getMonthName(int offset, String pattern) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    /** Whole days from {@code from} to {@code to} (negative when to is earlier). */
    public static long daysBetween(Date from, Date to) {
        final TimeZone zone = TimeZone.getDefault();
        return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime()
                + zone.getOffset(to.getTime()) - zone.getOffset(from.getTime()));
    }

    /** Calendar months from {@code from} to {@code to}. */
    public static int monthsBetween(Date from, Date to) {
        final Calendar a = Calendar.getInstance();
        a.setTime(from);
        final Calendar b = Calendar.getInstance();
        b.setTime(to);
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12
                + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    /** "N days left", or the expiry date when the offer ends today or has no days count. */
    public static String formatDaysLeft(int daysLeft, String expiryDate) {
        if (daysLeft > 1) {
            return daysLeft + " days left";
        }
        if (daysLeft == 1) {
            return "1 day left";
        }
        return formatExpiry(daysLeft, expiryDate);
    }

    /** "Expires MM/dd/yyyy" for an offer, or the days left when the date can't be read. */
    public static String formatExpiry(int daysLeft, String expiryDate) {
        final Date date = parse(expiryDate);
        if (date != null) {
            return "Expires " + format(US_PATTERN, date);
        }
        return daysLeft > 0 ? formatDaysLeft(daysLeft, null) : "Expires today";
    }

    /** Appends value as a zero-padded decimal of the given length. */
    public static void padInt(StringBuilder buffer, int value, int length) {
        final String digits = Integer.toString(value);
        for (int i = length - digits.length(); i > 0; i--) {
            buffer.append('0');
        }
        buffer.append(digits);
    }

    /**
     * Puts the time into a message at the placeholder; the placeholder's braces name the time
     * pattern ("${HH:mm}"). The time is read as "HH:mm" or "HH:mm:ss".
     */
    public static String replacePlaceholder(String message, String placeholder, String time) {
        if (message == null || placeholder == null) {
            return message;
        }
        String value = time == null ? "" : time;
        final int open = placeholder.indexOf('{');
        final int close = placeholder.lastIndexOf('}');
        if (time != null && open >= 0 && close > open) {
            final String pattern = placeholder.substring(open + 1, close);
            Date parsed = parse(time, "HH:mm:ss");
            if (parsed == null) {
                parsed = parse(time, "HH:mm");
            }
            if (parsed != null) {
                value = format(pattern, parsed);
            }
        }
        return message.replace(placeholder, value);
    }

    // ---- string checks --------------------------------------------------------------------

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
