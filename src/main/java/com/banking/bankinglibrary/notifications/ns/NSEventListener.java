package com.banking.bankinglibrary.notifications.ns;

/**
 * Listener of NS destination operations, notified by {@link NSCoordinator} when an operation ends.
 */
public interface NSEventListener {

    /** The operation ended without an error. */
    void onNsEvent(NSCoordinator.NSEnum op);

    /** The operation ended with an error recorded for it. */
    void onNsRefresh(NSCoordinator.NSEnum op);
}
