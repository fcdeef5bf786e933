package app.labels;

/**
 * Formats a label configured by the institution for display as a row title: surrounding blanks
 * are dropped and each word starts with a capital letter; the rest of each word is kept as
 * configured.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    public static String format(String label) {
        if (label == null) {
            return "";
        }
        String trimmed = label.trim();
        StringBuilder builder = new StringBuilder(trimmed.length());
        boolean wordStart = true;
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                builder.append(c);
            } else if (wordStart) {
                builder.append(Character.toUpperCase(c));
                wordStart = false;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
