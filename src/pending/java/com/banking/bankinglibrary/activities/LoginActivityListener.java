package com.banking.bankinglibrary.activities;

/**
 * Receives the login activity once it has been dispatched.
 */
public interface LoginActivityListener {

    void handleLogin(LoginActivity activity);
}
