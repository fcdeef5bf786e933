package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A weekly transfer scheduled from the Scheduled tab: accounts and amount, the schedule and start date chosen on the
 * configuration screen, the confirmation, then the saved transfer's screen; and a scheduled one edited from its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecurringTransferCreateTest {

    /** Taps the option of that text in the configuration screen's sheet. */
    static void choose(AppDriver app, String option) throws Exception {
        app.tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.srt_config_sheet_list), option);
        app.waitFor(1);
    }

    @Test
    public void aWeeklyTransferIsScheduled() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        app.tap(R.id.schedule_transfer_btn);
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(2);

        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        TransferMoneyTest.pick(app, R.id.tr_to_row, "Savings");
        TransferMoneyTest.enterAmount(app, "137.45");
        app.tap(R.id.Btn_TransferAmt);

        // with no schedule yet the configuration screen opens
        app.waitForActivity(SRTCreateSubscriptionConfigurationActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.repeat_frequency_row);
        app.waitFor(1);
        // the sheet lists the frequencies by their names
        choose(app, "WEEKLY");
        // the start date row opens the date picker (the session goes on): a week from today
        app.tap(R.id.srt_config_date_row);
        app.waitFor(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 7);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitFor(1);
        assertTrue(app.current instanceof SRTCreateSubscriptionConfigurationActivity);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(start.getTime()),
                ((TextView) app.view(R.id.srt_config_date_value)).getText().toString());
        app.tap(R.id.srt_config_done_button);
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(1);

        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = confirm.getWindow().getDecorView();
        assertEquals("Everyday Checking", TransferMoneyTest.text(content, R.id.Txt_DialogFrom));
        assertEquals("Savings", TransferMoneyTest.text(content, R.id.Txt_DialogTo));
        assertEquals("$137.45", TransferMoneyTest.text(content, R.id.Txt_DialogAmount));
        assertEquals("Weekly", TransferMoneyTest.text(content, R.id.srt_frequency_value));
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        // the saved transfer's screen shows what was entered, the first transfer on the start date
        app.waitForActivity(SRTViewActivity.class, 10);
        app.waitFor(1);
        assertEquals("$137.45", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(start.getTime()), ((TextView) app.view(R.id.srt_view_date)).getText().toString());
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Everyday Checking"));
        assertTrue(shown, shown.toLowerCase().contains("weekly"));
    }

    /** A recurring transfer opened from the Scheduled tab is edited: a new amount, the update confirmed, its screen updated. */
    @Test
    public void aRecurringTransferIsEdited() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        RecyclerView list = app.view(R.id.schedule_transfer_list);
        app.tap(list.getChildAt(0));
        app.waitForActivity(SRTViewActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.srt_view_edit_button);
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(2);
        // edit mode: the update button in place of the transfer button, no bottom navigation
        assertEquals(View.GONE, app.view(R.id.bottom_nav_include).getVisibility());

        TransferMoneyTest.enterAmount(app, "263.40");
        app.tap(R.id.update_transfer_fab);
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("$263.40", TransferMoneyTest.text(confirm.getWindow().getDecorView(), R.id.Txt_DialogAmount));
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        app.waitForActivity(SRTViewActivity.class, 10);
        app.waitFor(1);
        assertEquals("$263.40", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
    }
}
