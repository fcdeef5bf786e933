package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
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
        AppDriver app = enrol();
        flingDown(app);
        app.waitForActivity(QuickBalanceActivity.class, 5);
        app.waitFor(1);

        ListView list = app.view(R.id.quick_balance_list_view);
        List<String> texts = AppDriver.texts(list);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(texts.toString(), texts.contains("Everyday Checking") && texts.contains("2,390.17"));
        assertTrue(texts.toString(), texts.contains("Rainy Day Savings") && texts.contains("12,008.55"));

        // the first card's (Everyday Checking's) balances: each amount on its label's line, the two lines apart
        int[][] blocks = {{R.id.text_available_credit, R.id.text_available_credit_val}, {R.id.text_outstanding, R.id.text_outstanding_val}};
        String[][] words = {{"Available balance", "2,390.17"}, {"Current balance", "2,450.17"}};
        Rect[] spans = new Rect[2];
        for (int i = 0; i < 2; i++) {
            TextView label = app.view(blocks[i][0]), amount = app.view(blocks[i][1]);
            AppDriver.seen(label);
            AppDriver.seen(amount);
            assertEquals(words[i][0], label.getText().toString());
            assertEquals(words[i][1], amount.getText().toString());
            Rect l = new Rect(), a = new Rect();
            label.getGlobalVisibleRect(l);
            amount.getGlobalVisibleRect(a);
            assertTrue(words[i][1] + " at " + a + " beside " + words[i][0] + " at " + l, a.centerY() > l.top && a.centerY() < l.bottom && a.left >= l.right);
            spans[i] = new Rect(l);
            spans[i].union(a);
        }
        assertTrue(spans[0] + " overlaps " + spans[1], !Rect.intersects(spans[0], spans[1]));
        // the card's name stands above its balances
        Rect name = new Rect();
        ((TextView) app.view(R.id.text_account_title)).getGlobalVisibleRect(name);
        assertTrue("Everyday Checking at " + name, name.bottom <= spans[0].top);

        // a row's recent transactions: a debit carries one minus sign
        app.tapText(app.current.getString(R.string.qb_show_transactions));
        app.waitFor(2);
        texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.contains("Corner Market") && texts.contains("-$42.18") && !texts.contains("--$42.18"));

        // the close button shows its cross and closes the balances
        android.widget.ImageView closeButton = app.tap(R.id.closeButtonImage);
        org.junit.Assert.assertNotNull(closeButton.getDrawable());
        app.waitForActivity(LoginActivity.class, 5);
    }

    @Test
    public void signingInAgainRenewsTheQuickBalanceToken() throws Exception {
        enrol();
        org.robolectric.shadows.ShadowLog.clear();
        // the enrolled user signs in again: the accounts screen asks for a new quick balance token
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.waitForActivity(AccountDetailActivity.class, 20);
        app.refuseUnlock().waitFor(2);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("/apigee-oauth2")));
    }

    @Test
    public void withoutEnrolmentTheFlingStaysOnTheLoginScreen() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        flingDown(app);
        app.waitFor(2);
        assertTrue(app.current instanceof LoginActivity);
    }

    /**
     * Signs in, switches Quick Balance on for this device in Settings and starts the app again: the login screen,
     * with the device enrolled.
     */
    public static AppDriver enrol() throws Exception {
        return enrol(false);
    }

    /** As {@link #enrol()}; with {@code watch}, Quick Access's Android wear switch lets the watch show the balances too. */
    public static AppDriver enrol(boolean watch) throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        openQuickBalanceSettings(app);
        app.tap(R.id.btn_qb_switch);
        app.waitFor(4);
        if (watch) {
            app.current.finish();
            app.waitForActivity(QuickAccessActivity.class, 3);
            app.tapText(app.current.getString(R.string.android_wear_text));
            app.waitForActivity(com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity.class, 5);
            app.waitFor(1);
            app.tap(R.id.btn_qb_switch);
            app.waitFor(2);
        }
        // the app is closed and started again
        app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 15);
        app.waitFor(1);
        return app;
    }

    /** From the signed-in screen: Settings, its Quick Balance row (Quick Access) and this device's Quick Balance settings. */
    public static void openQuickBalanceSettings(AppDriver app) throws Exception {
        app.navigate(com.banking.bankinglibrary.navigation.StaticNavigationItem.SETTINGS.getId());
        app.waitForActivity(SettingsActivity.class, 5);
        app.waitFor(1);
        app.tapText("Quick Balance");
        app.waitForActivity(QuickAccessActivity.class, 5);
        app.waitFor(1);
        app.tapText(app.current.getString(R.string.qb_current_device));
        app.waitForActivity(QuickBalanceSettingsActivity.class, 5);
        app.waitFor(1);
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
