package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bill pay from the menu: the start-up requests run, the tabs appear and the Scheduled tab lists the scheduled payments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayScheduledPaymentsTest {

    /** Opens Bill Pay as the menu's Bill Pay entry does (MenuAdapter: an intent for BillPayActivity). */
    static AppDriver openBillPay() throws Exception {
        AppDriver app = AppDriver.login("demo", "secret", 20);
        app.current.startActivity(new Intent(app.current, BillPayActivity.class));
        app.waitForActivity(BillPayActivity.class, 5);
        app.waitFor(3);
        return app;
    }

    @Test
    public void scheduledTabListsTheScheduledPayments() throws Exception {
        AppDriver app = openBillPay();
        TabLayout tabs = app.view(R.id.common_tab_layout);
        assertTrue(tabs.isShown());
        tabs.getTabAt(1).select();
        app.waitFor(1);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Electric"));
        assertTrue(shown, shown.contains("$91.35"));
    }
}
