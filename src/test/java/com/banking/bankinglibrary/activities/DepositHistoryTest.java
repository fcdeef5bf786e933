package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertTrue;

import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deposit history: the history tab lists the demo deposits; a deposit opens its details with its images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DepositHistoryTest {

    @Test
    public void historyListsDepositsAndOpensOne() throws Exception {
        AppDriver app = DepositCheckTest.openDeposit();
        BillPayScheduledPaymentsTest.openTab(app, 1);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("$125.50"));
        assertTrue(shown.toString(), shown.contains("$48.00"));
        app.tapRow(R.id.list_check_history, "$48.00");
        app.waitForActivity(RDCHistoryDetailActivity.class, 10);
        app.waitFor(2);
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains("$48.00"));
        // the check's images (1052): the back side, then the image full screen
        app.tap(R.id.rdc_back_button);
        app.tap(R.id.Img_checkImage);
        app.waitForActivity(RDCHistoryDetailFullImageActivity.class, 10);
        app.waitFor(2);
        assertTrue(String.valueOf(app.current), app.current instanceof RDCHistoryDetailFullImageActivity);
    }
}
