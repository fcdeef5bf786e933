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
 * A weekly transfer scheduled from the Scheduled tab: accounts and amount, the schedule, its day (by name), start date
 * and end chosen on the configuration screen, the confirmation, then the saved transfer's screen; and a scheduled one
 * edited from its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecurringTransferCreateTest {

    /** Taps the option of that text in the configuration screen's sheet. */
    static void choose(AppDriver app, String option) throws Exception {
        app.tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.srt_config_sheet_list), option);
        app.waitFor(1);
    }

    /**
     * From the Scheduled tab, a transfer of that amount from Everyday Checking to Savings: with no schedule yet the
     * configuration screen opens, whose Repeats sheet lists the frequencies by their labels; the one of that label
     * is picked, and the Repeats row reads it.
     */
    static void schedule(AppDriver app, String amount, String frequency) throws Exception {
        app.tap(R.id.schedule_transfer_btn);
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(2);
        TransferMoneyTest.pick(app, R.id.tr_from_row, "Everyday Checking");
        TransferMoneyTest.pick(app, R.id.tr_to_row, "Savings");
        TransferMoneyTest.enterAmount(app, amount);
        app.tap(R.id.Btn_TransferAmt);
        app.waitForActivity(SRTCreateSubscriptionConfigurationActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.repeat_frequency_row);
        app.waitFor(1);
        choose(app, frequency);
        assertEquals(frequency, ((TextView) app.view(R.id.repeat_frequency_value)).getText().toString());
    }

    /** Done on the configuration screen, then the transfer's button: the confirmation it shows. */
    static AlertDialog submit(AppDriver app) throws Exception {
        app.tapText("Done");
        app.waitForActivity(SRTEditSubscriptionActivity.class, 5);
        app.waitFor(1);
        app.tap(R.id.Btn_TransferAmt);
        app.waitFor(2);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWeeklyTransferIsScheduled() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        schedule(app, "137.45", "Weekly");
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
        // the On sheet lists the days by their names; Thursday is picked
        app.tap(R.id.repeat_on_row);
        app.waitFor(1);
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.srt_config_sheet_header);
        AppDriver.seen(header);
        AppDriver.readsOn(header, header.getBackground());
        choose(app, "Thursday");
        assertEquals("Thursday", ((TextView) app.view(R.id.repeat_on_value)).getText().toString());
        // the bank refuses a day sent by its name instead of its code
        AppDriver.answerFirst("REQUEST POST */srt-create-subscription* WITH >Thursday</\nSTATUS 500\n");
        // it ends after a number of transfers of one's own, which the Ends row reads in words
        app.tap(R.id.end_configuration_row);
        app.waitForActivity(SRTCreateSubscriptionEndsConfigurationActivity.class, 5);
        app.waitFor(1);
        BillPayAutomaticPaymentTest.endAfter(app, app.current.getString(R.string.srt_number_of_transfers_label), "7");
        app.waitForActivity(SRTCreateSubscriptionConfigurationActivity.class, 5);
        assertEquals("After 7 transfers", ((TextView) app.view(R.id.ends_value)).getText().toString());
        AlertDialog confirm = submit(app);
        View content = confirm.getWindow().getDecorView();
        assertEquals("Everyday Checking", TransferMoneyTest.text(content, R.id.Txt_DialogFrom));
        assertEquals("Savings", TransferMoneyTest.text(content, R.id.Txt_DialogTo));
        assertEquals("$137.45", TransferMoneyTest.text(content, R.id.Txt_DialogAmount));
        assertEquals("Weekly", TransferMoneyTest.text(content, R.id.srt_frequency_value));
        assertEquals("On Thursday, for 7 transfers", TransferMoneyTest.text(content, R.id.srt_life_type_value));
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        // the saved transfer's screen shows what was entered, the first transfer on the start date
        app.waitForActivity(SRTViewActivity.class, 10);
        app.waitFor(1);
        assertEquals("$137.45", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(start.getTime()), ((TextView) app.view(R.id.srt_view_date)).getText().toString());
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Everyday Checking"));
        assertEquals("Every week on Thursday, for 7 transfers", ((TextView) app.view(R.id.srt_view_frequency)).getText().toString());
    }

    /**
     * A monthly and a twice-a-month transfer, picked by their labels, are sent with the bank's frequency and confirmed:
     * the saved transfer the bank answers with (the schedule it was sent) reads monthly on the 1st, twice a month on
     * the 1st and the 15th.
     */
    @Test
    public void monthlyAndTwiceAMonthTransfersAreScheduled() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        String[][] cases = {{"Monthly", app.current.getString(R.string.srt_list_frequency_text_monthly_no_end_date, "1st")},
                {"Twice a month", app.current.getString(R.string.srt_list_frequency_text_monthly_twice_no_end_date, "1st", "15th")}};
        for (String[] c : cases) {
            schedule(app, "50.00", c[0]);
            AlertDialog confirm = submit(app);
            assertEquals(c[0], TransferMoneyTest.text(confirm.getWindow().getDecorView(), R.id.srt_frequency_value));
            app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
            app.waitForActivity(SRTViewActivity.class, 10);
            app.waitFor(1);
            assertEquals(c[1], ((TextView) app.view(R.id.srt_view_frequency)).getText().toString());
            app.back();
            app.waitFor(2);
        }
    }

    /**
     * Twice a month: the user opens the second day's sheet and closes it with Back, then picks the 5th on the first
     * day's row: the first day reads the 5th, the second keeps the 15th.
     */
    @Test
    public void theFirstDayIsPickedAfterTheSecondDaysSheetIsClosed() throws Exception {
        AppDriver app = TransferMoneyTest.openTransfers();
        app.tap(((TabLayout) app.view(R.id.common_tab_layout)).getTabAt(1).view);
        app.waitFor(3);
        schedule(app, "50.00", "Twice a month");
        app.tap(R.id.repeat_and_row);
        app.waitFor(1);
        app.back();
        app.tap(R.id.repeat_on_row);
        app.waitFor(1);
        choose(app, "5th");
        assertEquals("5th", ((TextView) app.view(R.id.repeat_on_value)).getText().toString());
        assertEquals("15th", ((TextView) app.view(R.id.repeat_and_value)).getText().toString());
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

        update(app, "263.40");
        assertEquals("$263.40", ((TextView) app.view(R.id.srt_view_amount)).getText().toString());
    }

    /** On the edit form: a new amount, update, the confirmation reads it, Yes: the transfer's screen again. */
    static void update(AppDriver app, String amount) throws Exception {
        TransferMoneyTest.enterAmount(app, amount);
        app.tap(R.id.update_transfer_fab);
        app.waitFor(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("$" + amount, TransferMoneyTest.text(confirm.getWindow().getDecorView(), R.id.Txt_DialogAmount));
        app.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        app.waitForActivity(SRTViewActivity.class, 10);
        app.waitFor(1);
    }
}
