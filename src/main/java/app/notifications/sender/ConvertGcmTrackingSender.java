/*
 * Carries a tracking id and timestamp for a CONVERT_GCM_TRACKING event. It passes null headers and
 * builds no apiCall, so that stays null.
 */
package app.notifications.sender;

import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class ConvertGcmTrackingSender extends Sender {

    public final String trackingId;
    public final long timestamp;

    public ConvertGcmTrackingSender(String trackingId, long timestamp, SenderListener listener) {
        super(NSEventEnum.CONVERT_GCM_TRACKING, null, listener);
        this.trackingId = trackingId;
        this.timestamp = timestamp;
    }

}
