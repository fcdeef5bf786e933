package com.banking.bankinglibrary.events;

/**
 * The out-of-band verification got no answer in time. Posted by the polling fragment to its screen.
 */
public final class OOBTimeoutResponseEvent implements java.io.Serializable {
}
