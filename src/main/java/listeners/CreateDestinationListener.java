/*
 * Turns a successful create-destination response into a CreateDestinationEvent; status checks and
 * error reporting come from ResponseCallback, which calls onSuccess only for 200, 201 or 204.
 */
package listeners;

import app.notifications.events.CreateDestinationEvent;
import app.notifications.sender.Sender;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.DestinationTask;

import java.lang.ref.WeakReference;

/**
 * Reports a successful create of a push destination.
 */
public final class CreateDestinationListener extends ResponseCallback {
    public CreateDestinationListener(Sender request, WeakReference<DestinationTask> owner) {
        super(request, owner);
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        // The body is not read, so an empty 201 or 204 reply also counts as created.
        request.listener.onEvent(new CreateDestinationEvent());
    }
}
