package com.banking.bankinglibrary.activities;

/**
 * Receives the post-login conditions activity on its one-time dispatch.
 */
public interface PostLoginConditionsListener {

    void handlePostLoginConditions(PostLoginConditionsActivity activity);
}
