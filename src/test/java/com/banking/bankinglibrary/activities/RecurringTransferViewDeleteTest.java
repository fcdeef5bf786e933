/*
 * Opens the first transfer listed on the Scheduled tab of the Transfers screen that
 * TransferMoneyTest.openTransfers reaches, checks the amount and memo its view screen shows, then
 * deletes it through the confirmation dialog and checks that the view screen finishes.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A recurring transfer of the Scheduled tab opens in its view screen; deleting it (after the confirmation) closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecurringTransferViewDeleteTest {

    @Test
    public void aRecurringTransferOpensAndIsDeleted() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        // Tab index 1 is the Scheduled tab; the wait gives its list time to fill before the first
        // row is tapped.
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        RecyclerView list = app.view(R.id.schedule_transfer_list);
        app.tap(list.getChildAt(0));
        // The screen is kept in a variable because the last check is made on this screen itself,
        // after the delete.
        SRTViewActivity view = app.waitForActivity(SRTViewActivity.class, 5);
        app.waitFor(1);
        assertEquals("$200.00", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
        assertEquals("Monthly savings", ((TextView) app.view(R.id.srt_view_memo)).getText().toString());

        app.tap(R.id.srt_view_delete_button);
        app.waitFor(1);
        // The latest dialog is the delete confirmation, and its positive button confirms the
        // delete.
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(2);
        assertTrue(view.isFinishing());
    }
}
