package strings;

/**
 * String helpers of the transfer screens.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** {@code text} with every {@code target} replaced by {@code replacement}; null text stays null. */
    public static String replace(String text, String target, String replacement) {
        if (text == null || target == null || target.isEmpty()) {
            return text;
        }
        return text.replace(target, replacement != null ? replacement : "");
    }

    /** Whether {@code text} is non-null and not empty. */
    public static boolean hasValue(String text) {
        return text != null && !text.isEmpty();
    }
}
