package strings;

/**
 * Checks on configuration strings.
 */
public final class StringChecker {

    private StringChecker() {
    }

    /** True when {@code text} has at least one character that is not white space. */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
