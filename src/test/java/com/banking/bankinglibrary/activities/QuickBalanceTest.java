package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import app.banking.PrefsStore;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quick balance before login: a downward fling on the login screen shows the enrolled demo user's balances. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickBalanceTest {

    @Test
    public void downwardFlingOnTheLoginScreenShowsTheDemoBalances() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        // what enrolling the demo user in Quick Balance (its settings screen) leaves on the device
        PrefsStore.putString("qb_enabled_id", app.current.getString(R.string.demo_user_quick_balance_guid));
        PrefsStore.putString("qb_oauth_token", "demo-quick-balance-token");
        PrefsStore.putBoolean("is_quickbalance_on", true);

        flingDown(app);
        app.waitForActivity(QuickBalanceActivity.class, 5);
        app.waitFor(1);

        ListView list = app.view(R.id.quick_balance_list_view);
        List<String> texts = AppDriver.texts(list);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(texts.toString(), texts.contains("Everyday Checking") && texts.contains("2,390.17"));
        assertTrue(texts.toString(), texts.contains("Rainy Day Savings") && texts.contains("12,008.55"));
    }

    @Test
    public void withoutEnrolmentTheFlingStaysOnTheLoginScreen() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        flingDown(app);
        app.waitFor(2);
        assertTrue(app.current instanceof LoginActivity);
        // enrolled but switched off in its settings
        PrefsStore.putString("qb_enabled_id", app.current.getString(R.string.demo_user_quick_balance_guid));
        PrefsStore.putBoolean("is_quickbalance_on", false);
        flingDown(app);
        app.waitFor(2);
        assertTrue(app.current instanceof LoginActivity);
    }

    /** A downward swipe across the screen. */
    static void flingDown(AppDriver app) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 200, 300, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            app.current.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, 180, ys[i], 0));
        }
    }
}
