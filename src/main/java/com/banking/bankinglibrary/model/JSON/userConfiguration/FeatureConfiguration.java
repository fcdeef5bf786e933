package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Marker for the per-feature sections of the user configuration (accounts, transfers, bill pay,
 * alerts...). Each section is parsed on its own and registered under its class.
 */
public interface FeatureConfiguration {
}
