package callbacks;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/** A session listener told, through onReady, that what it waited for is ready. */
public interface ReadyListener extends NetworkEventListener {

    void onReady(Message message);

    @Override
    default void onMessage(Message message) {
        onReady(message);
    }
}
