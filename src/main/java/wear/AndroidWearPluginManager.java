package wear;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.utils.Utils;

/** Wear plugin helpers of the phone app. */
public final class AndroidWearPluginManager {

    /** Action of the broadcast telling the screens that the wear permission changed. */
    public static final String ACTION_PEER_ENABLE = "com.banking.peer_enable";

    private AndroidWearPluginManager() {
    }

    public static final class UpdateNotifier {

        private UpdateNotifier() {
        }

        /** Broadcasts, inside this app only, that the wear permission setting changed. */
        public static void sendUpdateBroadcast() {
            Context context = Utils.appContext;
            if (context == null) {
                return;
            }
            Intent intent = new Intent(ACTION_PEER_ENABLE);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
