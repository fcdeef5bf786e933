package appevents;

/** Asks the cardless withdrawal screen to open its list of source accounts. */
public class OpenAccountListEvent {
}
