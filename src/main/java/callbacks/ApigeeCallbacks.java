package callbacks;

import com.banking.apigeeconnectionmodule.api.AccountsCallback;

/** Receiver of the wear app's account results of the live connection; null until set. */
public final class ApigeeCallbacks {

    public static volatile AccountsCallback accountsCallback;

    private ApigeeCallbacks() {
    }
}
