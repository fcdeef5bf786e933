package com.banking.bankinglibrary.events;

/**
 * The out-of-band verification answer could not be used. Posted by the polling fragment to its screen.
 */
public final class OOBInvalidResponseEvent implements java.io.Serializable {
}
