/*
 * Carries a tracking id, timestamp and enabled flag for a SYNC_TRACKING event. It passes null
 * headers and builds no apiCall.
 */
package app.notifications.sender;

import app.notifications.listener.SenderListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class TrackingSyncRequest extends Sender {

    public final String trackingId;
    public final long timestamp;
    public final boolean enabled;

    public TrackingSyncRequest(String trackingId, long timestamp, boolean enabled, SenderListener listener) {
        super(NSEventEnum.SYNC_TRACKING, null, listener);
        this.trackingId = trackingId;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

}
