package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Pay people (P2P): the menu entry opens the P2P screen of a registered demo user with its pay and activity tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayPeopleTest {

    /** No "Please wait" stays up once the data is there. */
    static void assertNotWaiting() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(DepositCheckTest.dialogTexts().toString(), d != null && d.isShowing());
    }

    @Test
    public void payPeopleOpensWithItsTabs() throws Exception {
        AppDriver app = SendMoneyTest.openPayPeople();
        assertTrue(app.current instanceof P2PActivity);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(app.current.getString(R.string.p2p_pay_tab_label)));
        assertNotWaiting();

        // the activity tab lists the demo's payments (1036) without a crash: the $40.00 sent to Jane Doe, and its wait ends too
        app.tapText(app.current.getString(R.string.p2p_activities_tab_label));
        app.waitFor(5);
        ListView payments = app.view(R.id.payment_history_list);
        assertTrue(String.valueOf(payments), payments != null && payments.isShown() && payments.getChildCount() > 0);
        List<String> row = AppDriver.texts(payments.getChildAt(0));
        assertEquals(row.toString(), "Jane Doe", row.get(0));
        assertTrue(row.toString(), row.get(1).startsWith("$40.00"));
        // its details name the address it went to, not the token's id
        app.tapRow(payments, "Jane Doe");
        app.waitFor(3);
        assertTrue(app.texts().toString(), app.texts().contains("jane.doe@example.com"));
        assertTrue(app.current instanceof P2PActivity);
        assertNotWaiting();
    }
}
