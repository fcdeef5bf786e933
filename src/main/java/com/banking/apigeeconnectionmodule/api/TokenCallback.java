package com.banking.apigeeconnectionmodule.api;

/**
 * Caller of an OAuth token request, passed along with the request.
 */
public interface TokenCallback {
}
