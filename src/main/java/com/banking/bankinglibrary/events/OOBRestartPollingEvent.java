package com.banking.bankinglibrary.events;

/**
 * The out-of-band verification polling starts over. Posted by the polling fragment to its screen.
 */
public final class OOBRestartPollingEvent implements java.io.Serializable {
}
