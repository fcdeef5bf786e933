/*
 * Base event pairing a listener status with an integer result code; subclasses add payloads such
 * as a Message.
 */
package events;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

public class NetworkEvent {
    public final NetworkEventListener.Status status;
    public final int resultCode;

    public NetworkEvent(final int resultCode, final NetworkEventListener.Status status) {
        this.status = status;
        this.resultCode = resultCode;
    }
}
