package serialization;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A model that reads itself from a JSON object and writes its fields into a JSON stringer.
 */
public interface JsonSerializable {

    void read(JSONObject jsonObject) throws JSONException;

    void write(JSONStringer stringer) throws JSONException;
}
