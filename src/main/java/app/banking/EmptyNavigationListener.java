package app.banking;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * Network event listener that performs no navigation
 */

public final class EmptyNavigationListener implements NetworkEventListener {
    /**
     * Used where a link log must be sent but no navigation should follow.
     */
    @Override
    public final void onMessage(Message message) {
    }
}
