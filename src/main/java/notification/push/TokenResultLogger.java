package notification.push;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * First listener of an FCM token request: notes the outcome in the debug log before the caller's
 * listener gets the token.
 */
public final class TokenResultLogger implements OnCompleteListener<String> {
    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            Utils.logIfEnabled();
        }
    }
}
