package app.banking;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Network event listener that navigates to a destination that isn't in the static navigation map
 */

public final class DestinationNavigationListener implements NetworkEventListener {
    public final String destination;

    /**
     * The destination is kept exactly as given, with no check, lower-casing or null handling.
     */
    public DestinationNavigationListener(String destination) {
        this.destination = destination;
    }

    @Override
    public final void onMessage(Message message) {
        // Runs once the network request finishes; the message is ignored and the destination
        // string is passed as given, so matching it to a page is left to the navigation manager.
        NavigationManager.navigateToSsoLink(Utils.appContext, destination);
    }
}
