/*
 * Turns a successful update-destination response into an UpdateDestinationEvent; status checks and
 * error reporting come from ResponseCallback, which calls onSuccess only for 200, 201 or 204.
 */
package listeners;

import app.notifications.events.UpdateDestinationEvent;
import app.notifications.sender.Sender;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.DestinationTask;

import java.lang.ref.WeakReference;

/**
 * Reports a successful update of a push destination.
 */
public final class UpdateDestinationListener extends ResponseCallback {
    public UpdateDestinationListener(Sender request, WeakReference<DestinationTask> owner) {
        super(request, owner);
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        // The body is not read, so an empty 204 reply also counts as updated.
        request.listener.onEvent(new UpdateDestinationEvent());
    }
}
