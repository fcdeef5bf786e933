package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.HashMap;

/**
 * Base class for parsing the response body for name-value pairs.
 * <p/>
 * Response body must be in the form of `property1=value1, property2=value2, property3=value3`. Each
 * of the values has a leading and ending `"` removed and is trimmed.
 */
public abstract class KeyValueResponseHandler extends XmlResponseHandler {
    /**
     * Entries build up across calls on the same instance; repeated keys keep the last value.
     */
    public final HashMap<String, String> headers = new HashMap<>();

    /**
     * Stores all name-value pairs detected in the response body.
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        String body = new String(response.body);
        // Example: `a="1", b=2, c` gives a→1, b→2, c→"" (empty string).
        String[] split = body.split(", ");
        for (String keyValue : split) {
            // The limit of 2 keeps any '=' inside the value, as in base64 padding.
            String[] values = keyValue.split("=", 2);
            headers.put(values[0], values.length == 1 ? "" : values[1].replaceAll("^\"|\"$", "").trim());
        }

        return null;
    }
}
