/*
 * Gson deserializer that turns a token's payload object into a DecodedJwt. It rejects non-object
 * input, builds the audience list from the aud claim, and wraps every top-level entry as a
 * JsonClaimValue keyed by its name.
 */
package jwt;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Json deserializer implementation for the Jwt object. Extracts every standard and custom claim available.
 */
public final class JwtDeserializer implements JsonDeserializer<DecodedJwt> {

    /**
     * Returns null when the claim is absent. Otherwise the value is read as seconds and scaled to
     * milliseconds, so 60 becomes new Date(60000); getAsLong throws if the value is not numeric.
     */
    public static Date getDateClaim(final JsonObject payload, final String id) {
        if (!payload.has(id)) {
            return null;
        }
        final long seconds = payload.get(id).getAsLong();
        return new Date(seconds * 1000L);
    }

    /**
     * Returns null when the claim is absent; getAsString throws for objects and arrays.
     */
    public static String getStringClaim(final JsonObject payload, final String id) {
        if (!payload.has(id)) {
            return null;
        }
        return payload.get(id).getAsString();
    }

    @Override
    public final DecodedJwt deserialize(final JsonElement payloadJsonObj, final Type typeOfT,
                                        final JsonDeserializationContext context) throws JsonParseException {

        // Arrays, primitives and null payloads are rejected with a JsonParseException, which Gson
        // passes on to its caller.
        if (!payloadJsonObj.isJsonObject() || payloadJsonObj instanceof JsonNull) {
            throw new JsonParseException("The token's payload had an invalid JSON format.");
        }
        JsonObject payloadJson = payloadJsonObj.getAsJsonObject();

        getStringClaim(payloadJson, "iss");
        getStringClaim(payloadJson, "sub");
        getDateClaim(payloadJson, "exp");
        getDateClaim(payloadJson, "nbf");
        getDateClaim(payloadJson, "iat");
        getStringClaim(payloadJson, "jti");

        // A missing aud claim leaves an empty immutable list. A single string becomes a
        // one-element list, and an array keeps its elements in order, so ["a","b"] gives [a, b].
        List<String> audience = Collections.emptyList();
        if (payloadJson.has("aud")) {
            JsonElement aud = payloadJson.get("aud");
            if (aud.isJsonArray()) {
                JsonArray array = aud.getAsJsonArray();
                List<String> values = new ArrayList<>(array.size());
                for (int i = 0; i < array.size(); i++) {
                    values.add(array.get(i).getAsString());
                }
                audience = values;
            } else {
                audience = Collections.singletonList(aud.getAsString());
            }
        }

        final HashMap<String, ClaimValue> tempClaims = new HashMap<>();
        // Every top-level key, including standard ones such as aud and exp, is kept; nested
        // objects stay wrapped whole rather than flattened.
        for (Map.Entry<String, JsonElement> entry : payloadJson.entrySet()) {
            ClaimValue value = new JsonClaimValue(entry.getValue());
            tempClaims.put(entry.getKey(), value);
        }
        return new DecodedJwt(audience, tempClaims);
    }
}
