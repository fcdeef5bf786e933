package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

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

    @Test
    public void manageEBillShowsTheLatestBill() throws Exception {
        AppDriver app = BillPayPayeesTest.openPayee(BillPayPayeesTest.openPayees(), "Gas");
        app.current.findViewById(R.id.payee_details_ebill_status_container).findViewById(R.id.image_button).performClick();
        app.waitForActivity(BillPayManageEBillActivity.class, 5);
        app.waitFor(2);
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Gas"));
        assertTrue(shown, shown.contains("Jan 08, 2027"));
        assertTrue(app.view(R.id.ebill_pay_bill_button).isShown());
        assertTrue(app.view(R.id.file_ebill_button).isShown());
    }
}
