package listeners;

import android.os.Message;

/**
 * Password reset screen: receives the configuration reply it waits for before resetting.
 * UnSecuredConfigService relays that reply as a ConfigResultListener.
 */
public interface PasswordResetCallback extends ConfigResultListener {
    void onConfigResponse(Message message);

    @Override
    default void onConfigMessage(Message message) {
        onConfigResponse(message);
    }
}
