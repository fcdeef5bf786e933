/*
 * Holds a token for a FIND_GCM_DESTINATION event, with null headers and no apiCall built.
 */
package app.notifications.sender;

import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class FindGcmDestinationSender extends Sender {

    public final String token;

    public FindGcmDestinationSender(String token, SenderListener listener) {
        super(NSEventEnum.FIND_GCM_DESTINATION, null, listener);
        this.token = token;
    }
}
