// Stand-in for the marketing-messaging SDK (com.obvora, "Pulsate") callback for actions that
// need a signed-in user.
package com.obvora.external.pulsate.listener;

public interface IPulsateUnauthorizedListener {
    /** A message action needs the user to sign in first. */
    void onUnauthorizedAction();
}
