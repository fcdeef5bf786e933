package listeners;

import com.banking.apigeeconnectionmodule.api.NavigationClickListener;
import com.banking.apigeeconnectionmodule.api.ResultListener;

/**
 * Receivers of the wear app's account and transaction results answered by the demo connection.
 * Set by the code that asked for the data; null until then.
 */
public final class ListenerHolder {

    public static volatile NavigationClickListener navigationListener;
    public static volatile ResultListener resultListener;

    private ListenerHolder() {
    }
}
