/*
 * Holds a name and device type for a FIND_DESTINATION event. It passes null headers and builds no
 * apiCall, so both stay null.
 */
package app.notifications.sender;

import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class DestinationRequest extends Sender{
    public final String name;
    public final String deviceType;

    public DestinationRequest(String name, String deviceType, SenderListener listener) {
        super(NSEventEnum.FIND_DESTINATION, null, listener);
        this.name = name;
        this.deviceType = deviceType;
    }
}
