package capture;

import com.alvetec.rdcframework.model.DepositModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The automatic-capture countdown of the camera overlay: counts secondsLeft down once a second and
 * calls the callback when it reaches zero. timer.cancel() stops it.
 */
public final class CountdownTimer {

    public final Timer timer = new Timer("rdc-countdown", true);
    public volatile int secondsLeft = 3;

    public CountdownTimer(final DepositModel.DepositCallback callback) {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (--secondsLeft <= 0) {
                    timer.cancel();
                    callback.onComplete();
                }
            }
        }, 1000L, 1000L);
    }
}
