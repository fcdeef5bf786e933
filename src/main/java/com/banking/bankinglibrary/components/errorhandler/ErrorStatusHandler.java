package com.banking.bankinglibrary.components.errorhandler;

/**
 * A handler that turns a network status and its error data into the {@link ErrorStatus} (dialog
 * and action) a screen shows; the handlers are looked up by type through the ServiceLocator.
 */
public interface ErrorStatusHandler {
}
