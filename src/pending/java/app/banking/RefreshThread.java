package app.banking;

import android.os.Bundle;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Records every callback event with RequestTracker; event types 1 to 6 also log, and any other
 * type is only recorded.
 */
public final class RefreshThread extends kotlinx.coroutines.x_2 {
    @Override
    public final void b(int eventType, Bundle bundle) {
        RequestTracker.getInstance().recordEvent();
        switch (eventType) {
            case 1:
                Utils.logIfEnabled();
                return;
            case 2:
                Utils.logIfEnabled();
                return;
            case 3:
                Utils.logIfEnabled();
                return;
            case 4:
                Utils.logIfEnabled();
                return;
            case 5:
                Utils.logIfEnabled();
                return;
            case 6:
                Utils.logIfEnabled();
                return;
            default:
                return;
        }
    }
}
