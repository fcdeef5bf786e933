package app.notifications.listener;

import app.notifications.events.NSEvent;

import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

/**
 * Receives the outcome of a notification service sender: an event on success, an error event on
 * failure.
 */
public interface SenderListener {
    void onEvent(NSEvent event);

    void onError(NSErrorEvent event);
}
