package decoding;

/**
 * Prepares a gateway response body for the XML pull parsers: drops a leading byte order mark and
 * the whitespace around the document.
 */
public final class ResponseDecoder {

    private ResponseDecoder() {
    }

    public static String decode(String body) {
        if (body == null) {
            return null;
        }
        String text = body;
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        return text.trim();
    }
}
