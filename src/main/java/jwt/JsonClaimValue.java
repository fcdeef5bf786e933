/*
 * Wraps a Gson element; only primitives yield a string, so numbers and booleans come back as text,
 * while objects, arrays and JSON null give null.
 */
package jwt;

import com.google.gson.JsonElement;

/**
 * Json Node Claim implementation
 */
public final class JsonClaimValue extends EmptyClaimValue {

    public final JsonElement element;

    public JsonClaimValue(final JsonElement element) {
        this.element = element;
    }

    @Override
    public final String getValue() {
        if (!element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }
}
