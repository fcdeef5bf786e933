package listeners;

import com.banking.apigeeconnectionmodule.api.ApigeeMapListener;

/** Receiver of the wear app's transaction results of the live connection; null until set. */
public final class ListenerRegistry {

    public static volatile ApigeeMapListener mapListener;

    private ListenerRegistry() {
    }
}
