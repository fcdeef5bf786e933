package notification.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Receives the device's messaging token asked for by {@link PushTokenStore#registerFcmToken} and keeps it as the
 * notification service coordinator's identifier (the locally acquired device token the destinations are paired
 * with), so that later registrations don't ask for it again, and registers this device's push destination with it.
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
            NSCoordinator.getInstance().identifier = task.getResult();
            PushTokenStore.refreshDestination();
        }
    }
}
