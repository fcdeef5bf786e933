package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Manage payees: the Payees tab lists the payees; a payee opens its options with its details and payment history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayPayeesTest {

    /** Opens Bill Pay and its Payees tab. */
    static AppDriver openPayees() throws Exception {
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay();
        TabLayout tabs = app.view(R.id.common_tab_layout);
        tabs.getTabAt(2).select();
        app.waitFor(2);
        return app;
    }

    /** Taps the payee whose row shows name in the Payees tab's list and waits for its options screen. */
    static AppDriver openPayee(AppDriver app, String name) throws Exception {
        ListView list = app.view(R.id.existing_payee_list);
        int position = 0;
        while (!AppDriver.texts(list.getChildAt(position)).toString().contains(name)) position++;
        list.performItemClick(list.getChildAt(position), position, position);
        app.waitForActivity(BillPayPayeeOptionsActivity.class, 5);
        app.waitFor(2);
        return app;
    }

    @Test
    public void payeesTabListsThePayeesAndAPayeeShowsItsHistory() throws Exception {
        AppDriver app = openPayees();
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Electric"));
        assertTrue(shown, shown.contains("Water"));
        assertTrue(shown, shown.contains("Gas"));
        openPayee(app, "Electric");
        shown = app.texts().toString();
        assertTrue(shown, shown.contains("Electric"));
        assertTrue(shown, shown.contains("$84.20"));
        assertTrue(shown, shown.contains("$79.65"));
    }
}
