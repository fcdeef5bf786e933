package adobe;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_MeasurementBase;

/**
 * Holds the app's Adobe measurement instance (report suites, tracking server, persistent props)
 * and the queue its hits go through.
 */
public final class AdobeTracking {

    /** Hits wait here; they are sent only while the queue is enabled. */
    public static final RequestQueue requestQueue = new RequestQueue();

    private AdobeTracking() {
    }

    /** Creates the measurement instance of the app, once. */
    public static synchronized void configure(Context context) {
        if (Holder.instance == null) {
            Holder.instance = new ADMS_MeasurementBase(context.getApplicationContext());
        }
    }

    public static final class Holder {
        public static ADMS_MeasurementBase instance;

        private Holder() {
        }
    }

    public static final class RequestQueue {
        public boolean enabled;
    }
}
