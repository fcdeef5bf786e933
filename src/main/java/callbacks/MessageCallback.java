package callbacks;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/** A session listener that handles the message it registered for in onSessionMessage. */
public interface MessageCallback extends NetworkEventListener {

    void onSessionMessage(Message msg);

    @Override
    default void onMessage(Message message) {
        onSessionMessage(message);
    }
}
