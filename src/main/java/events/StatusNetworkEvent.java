package events;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * Network event that carries {@code status}, {@code resultCode}.
 */
public final class StatusNetworkEvent extends NetworkEvent {

    /**
     * A network event that carries only the status and the result code.
     */
    public StatusNetworkEvent(final int resultCode, final NetworkEventListener.Status status) {
        super(resultCode, status);
    }
}
