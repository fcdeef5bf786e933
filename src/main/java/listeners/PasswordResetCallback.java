package listeners;

import android.os.Message;

/**
 * Password reset screen: receives the configuration reply it waits for before resetting.
 */
public interface PasswordResetCallback {
    void onConfigResponse(Message message);
}
