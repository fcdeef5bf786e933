package utils;

/** Value helpers of the Quick Balance parsers. */
public final class Utilities {

    private Utilities() {
    }

    /** The text of an XML element as stored in a balance: trimmed; null stays null. */
    public static String formatValue(String value) {
        return value == null ? null : value.trim();
    }
}
