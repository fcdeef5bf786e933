package androidx.media;

/**
 * Holds the accessors of the code's hidden strings: the text accessor w0, its check value v0, and
 * the preference / vault key accessors (K ... k0). None of them is decoded here. Each key
 * accessor gives a stable key of its own so that what is stored under it is read back under it.
 */
public final class a_2 {

    private static final String KEY_PREFIX = "a_2.";

    private a_2() {
    }

    // ---- hidden strings (not decoded) -------------------------------------------------------

    /** Opaque check value used by the hidden-string call sites; never 0. */
    public static int v0() {
        return 1;
    }

    /** Hidden-string accessor: hands the given text back as it is (no decoding). */
    public static String w0(int id, String text) {
        return text;
    }

    public static String K() {
        return KEY_PREFIX + "K";
    }

    public static String L() {
        return KEY_PREFIX + "L";
    }

    public static String M() {
        return KEY_PREFIX + "M";
    }

    public static String N() {
        return KEY_PREFIX + "N";
    }

    public static String O() {
        return KEY_PREFIX + "O";
    }

    public static String X() {
        return KEY_PREFIX + "X";
    }

    public static String Z() {
        return KEY_PREFIX + "Z";
    }

    public static String a0() {
        return KEY_PREFIX + "a0";
    }

    public static String b0() {
        return KEY_PREFIX + "b0";
    }

    public static String d0() {
        return KEY_PREFIX + "d0";
    }

    public static String i0() {
        return KEY_PREFIX + "i0";
    }

    /** Name of the fingerprint vault: also its table's name, so it has no dot. */
    public static String k0() {
        return KEY_PREFIX.replace('.', '_') + "k0";
    }

    /** Key of one user's entry. */
    public static String Y(String userGuid) {
        return KEY_PREFIX + "Y." + userGuid;
    }

    /** Key of the primary (true) or secondary (false) user's entry. */
    public static String Y(boolean primary) {
        return KEY_PREFIX + "Y." + (primary ? "primary" : "secondary");
    }

    public static String e0(boolean primary) {
        return KEY_PREFIX + "e0." + (primary ? "primary" : "secondary");
    }

    public static String j0(boolean primary) {
        return KEY_PREFIX + "j0." + (primary ? "primary" : "secondary");
    }
}
