/*
 * Reports a deleted push destination once ResponseCallback has accepted the HTTP status; the event
 * carries the id held by the sender, not anything from the response body.
 */
package listeners;

import app.notifications.events.DeleteDestinationSuccessEvent;
import app.notifications.sender.DeleteDestinationSender;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.DestinationTask;

import java.lang.ref.WeakReference;

/**
 * Reports the deletion of a push destination with its id.
 */
public final class DeleteDestinationListener extends ResponseCallback {
    /**
     * Takes a DeleteDestinationSender rather than any Sender, so the cast in onSuccess holds for
     * every instance built here.
     */
    public DeleteDestinationListener(DeleteDestinationSender request,
            WeakReference<DestinationTask> owner) {
        super(request, owner);
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        // Downcasts the inherited request field to read destinationId; the response body is
        // ignored.
        request.listener.onEvent(new DeleteDestinationSuccessEvent(
                ((DeleteDestinationSender) request).destinationId));
    }
}
