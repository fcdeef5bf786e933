package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Marker for the sections of the financial institution configuration (login page, credentials,
 * colors, web view...). Each section is parsed on its own and registered under its class.
 */
public interface FIConfiguration {
}
