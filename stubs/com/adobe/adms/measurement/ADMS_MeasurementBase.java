// Stand-in for the legacy web-analytics measurement library (com.adobe.adms.measurement), whose
// old release is not available from a public repository. It keeps the settings and the
// persistent props / eVars the app sets; it sends nothing.
package com.adobe.adms.measurement;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ADMS_MeasurementBase {

    public String reportSuiteIds;
    public String trackingServer;
    public boolean ssl;
    public boolean offlineTrackingEnabled;
    public boolean debugLogging;

    private final Map<Integer, String> persistentProps = new HashMap<>();
    private final Map<Integer, String> persistentEvars = new HashMap<>();
    private final Context context;

    public ADMS_MeasurementBase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Report suite ids as one comma-separated list without spaces or empty entries. */
    public static String normalizeReportSuiteIds(String ids) {
        if (ids == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (final String part : ids.split(",")) {
            final String id = part.trim();
            if (!id.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    public void setPersistentProp(int index, String value) {
        persistentProps.put(index, value);
    }

    public void setPersistentEvar(int index, String value) {
        persistentEvars.put(index, value);
    }
}
