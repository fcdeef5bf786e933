package durations;

/**
 * Text of a remaining duration as the transfer cutoff message reads it: the milliseconds.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(long millis) {
        return String.valueOf(millis);
    }
}
