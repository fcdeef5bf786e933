package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** eBills: a payee with active eBills opens Manage eBill from its options, which shows the latest eBill and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayManageEBillTest {

    /** Opens Manage eBill of Gas from its options. */
    static AppDriver openManageEBill() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayee(BillPayPayeesTest.openPayees(), "Gas");
        app.tap(app.current.findViewById(R.id.payee_details_ebill_status_container).findViewById(R.id.image_button));
        return BillPayScheduledPaymentsTest.opened(app, BillPayManageEBillActivity.class);
    }

    /** Pay bill goes back to bill pay's payment tab with the eBill's payee chosen. */
    @Test
    public void manageEBillShowsTheLatestBillAndPaysIt() throws Exception {
        AppDriver app = openManageEBill();
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Gas"));
        assertTrue(shown, shown.contains("Jan 08, 2027"));
        app.tap(R.id.ebill_pay_bill_button);
        BillPayScheduledPaymentsTest.opened(app, BillPayActivity.class);
        assertTrue(app.view(R.id.bill_pay_to_payee_name).isShown());
        assertTrue(app.texts().toString(), app.texts().contains("Gas"));
    }

    /** File the eBill (marked paid) sends it to the server and closes the screen. */
    @Test
    public void eBillIsFiled() throws Exception {
        AppDriver app = openManageEBill();
        app.tap(R.id.file_ebill_button);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(l -> l.contains("PUT") && l.contains("/get-ebills")));
        // the payee's options under it, stopped, take no part in the confirmation: the payee stays
        assertFalse(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(l -> l.contains("DELETE") && l.contains("/bill-pay-payee/")));
        assertTrue(String.valueOf(app.current), !(app.current instanceof BillPayManageEBillActivity));
    }

    /** Stop eBills (the screen's menu) asks the server to stop them for the payee and closes the screen. */
    @Test
    public void eBillsAreStopped() throws Exception {
        AppDriver app = openManageEBill();
        app.tapMenu(R.id.ebill_stop_bill_item);
        BillPayScheduledPaymentsTest.answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(l -> l.contains("DELETE") && l.contains("/stop-ebill/payee-503")));
        // the payee's options under it, stopped, take no part in the confirmation: the payee stays
        assertFalse(AppDriver.requests().toString(), AppDriver.requests().stream().anyMatch(l -> l.contains("DELETE") && l.contains("/bill-pay-payee/")));
        assertTrue(String.valueOf(app.current), !(app.current instanceof BillPayManageEBillActivity));
    }
}
