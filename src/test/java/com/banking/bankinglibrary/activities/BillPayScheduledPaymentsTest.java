package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.EditBillPaymentFragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Bill pay from the tab bar: the start-up requests run, the tabs appear and the Scheduled tab lists the scheduled payments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayScheduledPaymentsTest {

    /** Signs in and opens Bill Pay from the app's navigation. */
    static AppDriver openBillPay() throws Exception {
        return openBillPay("demo");
    }

    static AppDriver openBillPay(String user) throws Exception {
        AppDriver app = AppDriver.signIn(user, "secret");
        app.navigate("BillPay");
        app.waitFor(3);
        return app;
    }

    /** Taps the bill pay tab at {@code index} (0 Payment, 1 Scheduled, 2 Payees). */
    static void openTab(AppDriver app, int index) throws Exception {
        TabLayout tabs = app.view(R.id.common_tab_layout);
        app.tap(tabs.getTabAt(index).view);
        app.waitFor(2);
        settle(app);
    }

    /** Lets the screen draw a few frames, as a device does while a pager scrolls to the page chosen (scrolls end on drawing). */
    static void settle(AppDriver app) throws Exception {
        View screen = app.current.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            screen.draw(canvas);
            app.waitFor(1);
        }
    }

    /** Waits for the screen {@code cls} that a tap opens and lets it load. */
    static AppDriver opened(AppDriver app, Class<? extends android.app.Activity> cls) throws Exception {
        app.waitForActivity(cls, 5);
        app.waitFor(2);
        return app;
    }

    /** Taps the button {@code which} of the dialog in front. */
    static void answerDialog(AppDriver app, int which) throws Exception {
        app.waitFor(1);
        app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
        app.waitFor(3);
    }

    /** Opens the scheduled payment to Electric ($91.35) from the Scheduled tab. */
    static AppDriver openScheduledPayment() throws Exception {
        AppDriver app = openBillPay();
        openTab(app, 1);
        app.tapRow(R.id.scheduled_payments_list_view, "$91.35");
        return opened(app, BillPayPaymentDetailsActivity.class);
    }

    @Test
    public void scheduledTabListsTheScheduledPaymentsAndOneShowsItsDetails() throws Exception {
        AppDriver app = openScheduledPayment();
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("BP-551870"));
        assertTrue(shown, shown.contains("Everyday Checking"));
        assertTrue(shown, shown.contains(app.current.getString(R.string.bill_pay_payment_details_to_label)));
    }

    /** The Scheduled tab after a failed load (a 500): its error and try again, which lists the payments, each row with its account number. */
    @Test
    public void aFailedLoadOffersTryAgainWhichListsThePayments() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        AppDriver.answerFirst("REQUEST POST */get-scheduled-bill\nSTATUS 500\nHEADER intuit_tid: {request:intuit_tid}\n");
        app.navigate("BillPay");
        app.waitFor(3);
        DepositCheckTest.closeDialog(app);
        openTab(app, 1);
        String error = app.current.getString(R.string.bill_pay_scheduled_payments_load_error);
        assertTrue(app.texts().toString(), app.texts().contains(error) && !app.texts().contains("$91.35"));
        AppDriver.answerFirst("");
        app.tap(R.id.bill_pay_try_again_icon);
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().contains(" *7788") && app.texts().contains("$91.35") && !app.texts().contains(error));
    }

    /** With no scheduled payments the tab says so; the tab, selected, reads on the strip. */
    @Test
    public void noScheduledPaymentsAreSaidSo() throws Exception {
        AppDriver app = AppDriver.signIn("demo", "secret");
        AppDriver.answerFirst("REQUEST POST */get-scheduled-bill\nSTATUS 200\nHEADER Content-Type: application/xml\nHEADER intuit_tid: {request:intuit_tid}\nBODY\n"
                + "<ScheduledPayments><Payments></Payments></ScheduledPayments>\nEND\n");
        app.navigate("BillPay");
        app.waitFor(3);
        openTab(app, 1);
        DepositCheckTest.selectedTabReads(app, "Scheduled");
        assertTrue(app.texts().toString(), app.texts().contains(app.current.getString(R.string.bill_pay_no_scheduled_payments)));
    }

    /** A scheduled payment's amount is edited (an amount of the user's own) and the details show it; then the payment is cancelled. */
    @Test
    public void aScheduledPaymentIsEditedThenCancelled() throws Exception {
        AppDriver app = openScheduledPayment();
        app.tapText("Edit payment");
        app.waitForActivity(BillPayEditPaymentActivity.class, 5);
        app.waitFor(3);
        EditBillPaymentFragment edit = null;
        for (Fragment f : ((BillPayEditPaymentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof EditBillPaymentFragment) edit = (EditBillPaymentFragment) f;
        }
        assertTrue(app.texts().toString(), app.texts().contains("Electric"));
        app.tap(edit.amountEntry).setText("102.45");
        app.tapText("Update payment");
        answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        app.waitForActivity(BillPayPaymentDetailsActivity.class, 5);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("$102.45"));

        app.tapText("Cancel payment");
        answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(l -> l.contains("DELETE") && l.contains("/cancel-payment/pmt-8001")));
        app.waitForActivity(BillPayActivity.class, 5);
        assertEquals(BillPayActivity.class, app.current.getClass());
    }
}
