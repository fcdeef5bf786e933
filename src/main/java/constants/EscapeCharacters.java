package constants;

/**
 * The characters a merchant search term must have escaped before it is placed in the XML query.
 */
public final class EscapeCharacters {

    public static final String[] CHARACTERS = {"&", "<", ">", "\"", "'"};

    private EscapeCharacters() {
    }
}
