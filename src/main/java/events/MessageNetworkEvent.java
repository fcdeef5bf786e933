package events;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * Network event that carries {@code status}, {@code resultCode} and {@code message}.
 */
public final class MessageNetworkEvent extends NetworkEvent {

    /**
     * The message is kept by reference, so later changes to it are visible here.
     */
    public final Message message;

    public MessageNetworkEvent(final int resultCode, final NetworkEventListener.Status status, final Message message) {
        super(resultCode, status);
        this.message = message;
    }
}
