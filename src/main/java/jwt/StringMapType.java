/*
 * Gson type token that captures Map<String, String> for generic deserialization.
 */
package jwt;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class StringMapType extends TypeToken<Map<String, String>> {}
