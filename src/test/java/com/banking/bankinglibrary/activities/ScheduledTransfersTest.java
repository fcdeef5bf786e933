package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Scheduled tab of Transfers lists the user's scheduled and recurring transfers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduledTransfersTest {

    @Test
    public void scheduledTabListsTheScheduledTransfers() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Jan 01, 2027"));
        assertTrue(shown, shown.contains("$200.00"));
        assertTrue(shown, shown.contains("Monthly savings"));
        assertTrue(shown, shown.contains("Dec 20, 2026"));
        assertTrue(shown, shown.contains("$75.50"));
    }
}
