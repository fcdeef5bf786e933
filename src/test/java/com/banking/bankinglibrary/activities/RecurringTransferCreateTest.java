package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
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

/**
 * A monthly transfer scheduled from the Scheduled tab: accounts and amount, the schedule chosen on the configuration
 * screen, the confirmation, then the saved transfer's screen; and a scheduled one edited from its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecurringTransferCreateTest {

    /** Taps the option of that text in the configuration screen's sheet. */
    static void choose(AppDriver app, String option) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.srt_config_sheet_list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.config_text);
            if (option.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                app.waitFor(1);
                return;
            }
        }
        throw new AssertionError("no option " + option + " in the sheet");
    }

    @Test
    public void aMonthlyTransferIsScheduled() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        ((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).select();
        app.waitFor(3);
        app.view(R.id.schedule_transfer_btn).performClick();
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(2);

        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        TransferMoneyTest.pick(app, R.id.tr_to_row, "Savings");
        TransferMoneyTest.enterAmount(app, "150.00");
        app.view(R.id.Btn_TransferAmt).performClick();

        // with no schedule yet the configuration screen opens: monthly, on the 1st
        app.waitForActivity(SRTCreateSubscriptionConfigurationActivity.class, 5);
        app.waitFor(1);
        app.view(R.id.repeat_frequency_row).performClick();
        app.waitFor(1);
        // the sheet lists the frequencies by their names
        choose(app, "MONTHLY");
        assertEquals("1st", ((TextView) app.view(R.id.repeat_on_value)).getText().toString());
        app.view(R.id.srt_config_done_button).performClick();
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(1);

        app.view(R.id.Btn_TransferAmt).performClick();
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertEquals("Everyday Checking", TransferMoneyTest.text(content, R.id.Txt_DialogFrom));
        assertEquals("Savings", TransferMoneyTest.text(content, R.id.Txt_DialogTo));
        assertEquals("$150.00", TransferMoneyTest.text(content, R.id.Txt_DialogAmount));
        assertEquals("Monthly", TransferMoneyTest.text(content, R.id.srt_frequency_value));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        app.waitForActivity(SRTViewActivity.class, 10);
        app.waitFor(1);
        assertEquals("$150.00", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Everyday Checking"));
    }

    /** A recurring transfer opened from the Scheduled tab is edited: a new amount, the update confirmed, its screen updated. */
    @Test
    public void aRecurringTransferIsEdited() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        ((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).select();
        app.waitFor(3);
        RecyclerView list = app.view(R.id.schedule_transfer_list);
        list.getChildAt(0).performClick();
        app.waitForActivity(SRTViewActivity.class, 5);
        app.waitFor(1);
        app.view(R.id.srt_view_edit_button).performClick();
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(2);
        // edit mode: the update button in place of the transfer button, no bottom navigation
        assertEquals(View.GONE, app.view(R.id.bottom_nav_include).getVisibility());

        TransferMoneyTest.enterAmount(app, "250.00");
        app.view(R.id.update_transfer_fab).performClick();
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("$250.00", TransferMoneyTest.text(confirm.getWindow().getDecorView(), R.id.Txt_DialogAmount));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        app.waitForActivity(SRTViewActivity.class, 10);
        app.waitFor(1);
        assertEquals("$250.00", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
    }
}
