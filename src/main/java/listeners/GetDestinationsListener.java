/*
 * Reads the customer's destination list from a successful response and hands it on in a
 * GetDestinationsSuccessEvent. ResponseCallback calls onSuccess only after a 200, 201 or 204, and
 * turns any exception thrown here, such as a failed XML read, into a PARSE_ERROR event.
 */
package listeners;

import app.notifications.events.GetDestinationsSuccessEvent;
import app.notifications.sender.Sender;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.DestinationTask;

import java.lang.ref.WeakReference;

import org.simpleframework.xml.core.Persister;

/**
 * Parses the XML destination list of the customer; an empty body is an empty list.
 */
public final class GetDestinationsListener extends ResponseCallback {
    public GetDestinationsListener(Sender request, WeakReference<DestinationTask> owner) {
        super(request, owner);
    }

    @Override
    public void onSuccess(NetworkResponse response) throws Exception {
        DestinationList destinations;
        // A null or zero-length body yields an empty DestinationList instead of a parse attempt.
        if (null == response.data || 0 == response.data.length) {
            destinations = new DestinationList();
        } else {
            // Simple XML reads the UTF-8 body; the false argument turns strict mode off, so
            // elements the class does not map are skipped rather than failing the read.
            destinations = new Persister().read(DestinationList.class,
                    new String(response.data, "UTF-8"), false);
        }
        request.listener.onEvent(new GetDestinationsSuccessEvent(destinations));
    }
}
