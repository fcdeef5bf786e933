package requestqueue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

/** Started request queues for one-off requests such as file downloads. */
public final class RequestQueueFactory {

    private RequestQueueFactory() {
    }

    /** A started queue on the given HTTP stack, or on the default stack when it is null. */
    public static RequestQueue create(Context context, BaseHttpStack stack) {
        Context appContext = context.getApplicationContext();
        return stack == null ? Volley.newRequestQueue(appContext) : Volley.newRequestQueue(appContext, stack);
    }
}
