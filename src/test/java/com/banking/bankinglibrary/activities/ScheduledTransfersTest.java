package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Scheduled tab of Transfers lists the user's scheduled and recurring transfers; the one-time transfer opens in its
 * screen (its frequency "Once") and is edited: the update sends the amount typed, which the bank's answer and the screen show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduledTransfersTest {

    @Test
    public void scheduledTabListsTheScheduledTransfersAndTheOneTimeOneIsEdited() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Jan 01, 2027"));
        assertTrue(shown, shown.contains("$200.00"));
        assertTrue(shown, shown.contains("Monthly savings"));
        assertTrue(shown, shown.contains("Dec 20, 2026"));
        assertTrue(shown, shown.contains("$75.50"));

        app.tapRow((RecyclerView) app.view(R.id.schedule_transfer_list), "$75.50");
        app.waitForActivity(SRTViewActivity.class, 5);
        app.waitFor(1);
        assertEquals("Once", ((TextView) app.view(R.id.srt_view_frequency)).getText().toString());
        app.tap(R.id.srt_view_edit_button);
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(2);
        RecurringTransferCreateTest.update(app, "318.27");
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(r -> r.startsWith("PUT /srt-create-subscription")));
        // the bank's answer echoes the subscription sent: the amount shown is the one the update carried
        assertEquals("$318.27", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
        assertEquals("Once", ((TextView) app.view(R.id.srt_view_frequency)).getText().toString());
    }
}
