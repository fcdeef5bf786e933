/*
 * Value object holding two strings, localId and locale, that reads from and writes to JSON through
 * JsonSerializable. Equality and hashing compare both fields, and a null field equals only another
 * null.
 */
package localeinfo;

import jsonutil.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import serialization.JsonSerializable;

public final class LocaleInfo  implements JsonSerializable
{
    public String localId;

    @Override
    public void read(JSONObject jsonObject) {
        // The null fallback makes a missing key leave the field null instead of an empty string.
        this.localId = jsonObject.optString("localId", null);
        this.locale = jsonObject.optString("locale", null);
    }
    
    @Override
    public void write(JSONStringer stringer) throws JSONException {
        JsonUtil.writeValue(stringer, "localId", this.localId);
        JsonUtil.writeValue(stringer, "locale", this.locale);
    }
    
    public String locale;
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;

        if(obj == null || LocaleInfo.class != obj.getClass())
            return false;

        final LocaleInfo that = (LocaleInfo) obj;

        // Each field counts as equal when both are null or when equals holds between them.
        if(this.localId != null ? !this.localId.equals(that.localId) : that.localId != null)
            return false;

        return this.locale != null ? this.locale.equals(that.locale) : that.locale == null;
    }

    @Override
    public int hashCode() {
        int result = localId != null ? localId.hashCode() : 0;
        // Uses the same two fields as equals so equal objects hash alike. Both fields null hash to
        // 0.
        return 31 * result + (locale != null ? locale.hashCode() : 0);
    }
}
