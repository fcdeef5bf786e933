package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Enrolment and disclosures: a user whose bill pay start-up asks for the disclosures (demo user "demobillnew") is
 *  shown each disclosure that needs agreement under the agreement's name; declining tells what it takes and stays on
 *  it; once all are accepted bill pay opens again, with its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillPayDisclosuresTest {

    @Test
    public void disclosuresAreShownAndAcceptedThenBillPayOpens() throws Exception {
        AppDriver app = BillPayScheduledPaymentsTest.openBillPay("demobillnew");
        BillPayDisclosuresActivity screen = app.waitForActivity(BillPayDisclosuresActivity.class, 10);
        app.waitFor(2);
        WebView document = screen.findViewById(R.id.bp_disclosure_webview);
        assertEquals("https://localhost/billpay/disclosures/terms-of-service.html", shadowOf(document).getLastLoadedUrl());
        assertTrue(app.texts().contains("Bill Pay Agreement"));

        app.tap(R.id.bp_disclosure_decline);
        AlertDialog declined = (AlertDialog) AppDriver.front(screen);
        assertEquals(Arrays.asList("Bill Pay Agreement declined", "You need to accept the Bill Pay Agreement to use bill pay.", "OK"),
                AppDriver.texts(declined.getWindow().getDecorView()));
        app.tap(declined.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(declined.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("https://localhost/billpay/disclosures/terms-of-service.html", shadowOf(document).getLastLoadedUrl());

        app.tap(R.id.bp_disclosure_accept);
        app.waitFor(2);
        // the privacy notice needs no agreement and is passed over
        assertEquals("https://localhost/billpay/disclosures/electronic-communications.html", shadowOf(document).getLastLoadedUrl());

        app.tap(R.id.bp_disclosure_accept);
        app.waitFor(2);
        assertTrue(screen.isFinishing());
        app.waitForActivity(BillPayActivity.class, 5);
        app.waitFor(3);
        assertTrue(app.view(R.id.common_tab_layout).isShown());
    }
}
