package webrequest;

import com.android.volley.DefaultRetryPolicy;

/** Retry policy with the given timeout and number of retries, and the default backoff. */
public class TimeoutRetryPolicy extends DefaultRetryPolicy {

    public TimeoutRetryPolicy(int timeoutMs, int maxRetries) {
        super(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
