package listeners;

import android.os.Message;

/**
 * Receives the result messages of the pre-login configuration request that
 * UnSecuredConfigService relays.
 */
public interface ConfigResultListener {
    void onConfigMessage(Message message);
}
