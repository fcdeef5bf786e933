package androidx.recyclerview.widget;

/**
 * Lost helper (name kept from the build that merged it): string building steps the compiler
 * had folded into shared methods.
 */
public final class a0_2 {

    private a0_2() {
    }

    /** Appends both texts and returns the whole. */
    public static String b(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** A builder holding the text followed by the suffix. */
    public static StringBuilder e(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }
}
