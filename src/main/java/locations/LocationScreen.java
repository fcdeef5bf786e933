package locations;

/** The locations screen hosted by LocationActivity (phone or tablet fragment). */
public interface LocationScreen {

    void resetToDefaultState();

    /** The host activity received a new intent (e.g. a new search from a link). */
    void handleNewIntent(android.content.Intent intent);
}
