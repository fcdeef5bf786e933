/*
 * Runs as an IntentService that, on creation, builds a GoogleApiClient for the Wearable API,
 * registers itself for connection callbacks and starts connecting. Teardown goes through
 * stopService or onDestroy; both unregister this service's callbacks and disconnect the client.
 */
package di.com.commonmodule.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * A service to handle the sending of messages between the phone and the wearable.
 */
public class SendWearMessageIntentService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Public and null until onCreate assigns it.
     */
    public GoogleApiClient apiClient;

    public SendWearMessageIntentService() {
        super("SendWearMessageIntentService");
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).build();
        // connect() returns at once; the result arrives later through the callbacks.
        apiClient.connect();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent != null) {
            intent.getAction();
        }
    }

    @Override
    public final boolean stopService(Intent intent) {
        // Disconnects only if connected, then removes this service's callbacks from the client.
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
            if (apiClient != null) {
                apiClient.unregisterConnectionCallbacks(this);
            }
        }
        return super.stopService(intent);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onDestroy() {
        // Unlike stopService, this disconnects without checking isConnected, after removing the
        // callbacks.
        if (apiClient != null) {
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.disconnect();
        }
        super.onDestroy();
    }
}
