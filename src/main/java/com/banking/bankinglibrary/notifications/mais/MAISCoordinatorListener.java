/*
 * Receives MAISCoordinator reports of a request finishing or failing with its error.
 */
package com.banking.bankinglibrary.notifications.mais;

import results.MAISResponse;

public interface MAISCoordinatorListener {

    void onMAISComplete(MAISCoordinator.MAISEnum request, String subscriptionId);

    void onMAISError(MAISCoordinator.MAISEnum request, MAISResponse error);

}
