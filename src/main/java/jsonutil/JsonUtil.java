package jsonutil;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Helpers for writing JSON with a stringer.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** Writes "key": value into the open object; a null value is left out. */
    public static void writeValue(JSONStringer stringer, String key, Object value) throws JSONException {
        if (value != null) {
            stringer.key(key).value(value);
        }
    }
}
