package androidx.media;

/**
 * Preference keys of the "What's new" screen.
 */
public final class WhatsNewPrefs {

    private WhatsNewPrefs() {
    }

    /** Key of the last app version whose "What's new" screen the user has seen. */
    public static String getLastAppVersionSeenInShowWhatsNew() {
        return "lastAppVersionSeenInShowWhatsNew";
    }
}
