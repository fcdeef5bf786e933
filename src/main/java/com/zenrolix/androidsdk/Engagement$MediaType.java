package com.zenrolix.androidsdk;

/**
 * UNKNOWN covers a media type that matches none of the other constants.
 */
public enum Engagement$MediaType {
    TEXT,
    AUDIO,
    PHONE,
    VIDEO,
    UNKNOWN;
}
